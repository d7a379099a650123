/*
 * Binds BaseItem records to rows from the down_item layout, each with a numbered title, an icon
 * and a downloaded or not-downloaded state. An item's isShow flag picks the state: true shows the
 * delete controls, false shows the download controls. Delete and download clicks are not handled
 * here. They are forwarded with the row position to the DeleteClickListerner and
 * DownClickListerner set by the owner.
 */
package zsz.com.commonlib;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import zsz.com.commonlib.model.BaseItem;
import zsz.com.enlighten.R;

public class DownListAdapter extends BaseAdapter {

	private List<BaseItem> mList;
	private Context mContext;
	private LayoutInflater inflater;

	/**
	 * These fields are reassigned on each getView call and refer to the most recently bound row.
	 */
	private ImageView imgLogo;
	private TextView txtTitle;
	private TextView txtContact;
	private TextView txtBrowse;
	private ImageView imgDelete;
	private TextView txtDelete;
	private ImageView imgDown;
	private TextView txtDown;

	private BaseItem mBaseItem;

	/**
	 * Optional; while unset, download clicks are ignored.
	 */
	private DownClickListerner mDownClickListerner;
	public void setDownClickListerner(DownClickListerner mDownClickListerner) {
		this.mDownClickListerner = mDownClickListerner;
	}
	/**
	 * Optional; while unset, delete clicks are ignored.
	 */
	private DeleteClickListerner mDeleteClickListerner;
	public void setDeleteClickListerner(
			DeleteClickListerner mDeleteClickListerner) {
		this.mDeleteClickListerner = mDeleteClickListerner;
	}
	public DownListAdapter(List<BaseItem> mList, Context mContext) {
		this.mList = mList;
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range index returns null instead of throwing.
		if (position < 0 || position >= getCount())
			;
		else if (mList == null)
			;
		else {
			// Walks the list up to the index, so position 0 returns the first element.
			int i = 0;
			for (BaseItem cData : mList) {
				if (i == position) {
					return cData;
				}
				i++;
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int curPosition, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new row is inflated only when no recycled view is supplied.
			convertView = inflater.inflate(R.layout.down_item, null);
		}
		imgLogo = (ImageView) convertView.findViewById(R.id.imgLogo);
		imgDown = (ImageView) convertView.findViewById(R.id.imgDown);
		txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
		txtContact = (TextView) convertView.findViewById(R.id.txtContact);
		txtBrowse = (TextView) convertView.findViewById(R.id.txtBrowse);
		txtDown = (TextView) convertView.findViewById(R.id.txtDown);
		// Setting the flags leaves only the underline flag on this paint.
		txtDown.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txtDown.getPaint().setAntiAlias(true);
		txtDelete = (TextView) convertView.findViewById(R.id.txtDelete);
		imgDelete = (ImageView) convertView.findViewById(R.id.imgDelete);
		
		mBaseItem = mList.get(curPosition);
		if (mBaseItem != null) {
			// Both branches set all four controls and the status text. A recycled row switching
			// between states therefore never shows delete and download together.
			if(mBaseItem.getIsShow()){
				imgDelete.setVisibility(ImageView.VISIBLE);
				txtDelete.setVisibility(ImageView.VISIBLE);
				imgDown.setVisibility(ImageView.GONE);
				txtDown.setVisibility(ImageView.GONE);
				txtBrowse.setText("已下载");
			}else{
				imgDelete.setVisibility(ImageView.GONE);
				txtDelete.setVisibility(ImageView.GONE);
				imgDown.setVisibility(ImageView.VISIBLE);
				txtDown.setVisibility(ImageView.VISIBLE);
				txtBrowse.setText("未下载");
			}
			imgLogo.setImageResource(mBaseItem.getIconId());
			// Positions are zero-based, so the row at position 4 reads "5. <content>".
			txtTitle.setText((curPosition+1)+". "+mBaseItem.getContent());
			// The text and icon of each action report the same captured curPosition, so the owner
			// only needs the index to find the item in its list.
			txtDelete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mDeleteClickListerner != null)
						mDeleteClickListerner.onDeleteClickListerner(curPosition);
				}
			});
            
			imgDelete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(mDeleteClickListerner != null)
						mDeleteClickListerner.onDeleteClickListerner(curPosition);
				}
			});
			 
			txtDown.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mDownClickListerner != null)
						mDownClickListerner.onDownClickListerner(curPosition);
				}
			});
			
			imgDown.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mDownClickListerner != null)
						mDownClickListerner.onDownClickListerner(curPosition);
				}
			});
		}
		return convertView;
	}
	
	/**
	 * Notified with the zero-based position of the row whose delete control was clicked.
	 */
	public interface DeleteClickListerner{
		public void onDeleteClickListerner(int position);
	}
	
	/**
	 * Notified with the zero-based position of the row whose download control was clicked.
	 */
	public interface DownClickListerner{
		public void onDownClickListerner(int position);
	}
}
