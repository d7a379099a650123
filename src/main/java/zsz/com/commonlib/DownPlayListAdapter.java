/*
 * Binds a list of BaseItem to rows of the downplay_item layout. Each row is numbered from 1 and
 * shows either download or delete controls, depending on whether the item is marked as downloaded.
 * Clicks on the text and image forms of the download, delete and play controls are passed on, with
 * the row position, to whichever of three listeners is set. Row views are looked up again on every
 * getView call and held in shared fields, so those fields refer only to the row bound most
 * recently.
 */
package zsz.com.commonlib;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

import zsz.com.commonlib.model.BaseItem;
import zsz.com.enlighten.R;

public class DownPlayListAdapter extends BaseAdapter {

	private List<BaseItem> mList;
	private Context mContext;
	private LayoutInflater inflater;
	  
	private TextView txtTitle;
	private TextView txtContact;
	private TextView txtBrowse;
	private TextView txtDown;
	private TextView txtDelete;
	private ImageView imgLogo;
	private ImageView imgDown;
	private ImageView imgDelete;
	private ImageView imgPlay;
	private TextView txtPlay;

	private BaseItem mBaseItem;
	
	/**
	 * Each listener is optional; clicks are dropped while it is null.
	 */
	private DownClickListerner mDownClickListerner;
	private PlayClickListerner mPlayClickListerner;
	private DeleteClickListerner mDeleteClickListerner;
	

	public void setPlayClickListerner(PlayClickListerner mPlayClickListerner) {
		this.mPlayClickListerner = mPlayClickListerner;
	}

	public void setDownClickListerner(DownClickListerner mDownClickListerner) {
		this.mDownClickListerner = mDownClickListerner;
	}

	public void setDeleteClickListerner(DeleteClickListerner mDeleteClickListerner) {
		this.mDeleteClickListerner = mDeleteClickListerner;
	}

	public DownPlayListAdapter(List<BaseItem> list, Context context) {
		this.mList = list;
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Walks the list with an iterator up to the index: for position 2 it skips items 0 and 1
		// and returns item 2. A position outside 0 to count minus 1 gives null.
		Object obj = null;
		int index = 0;
		if (position >= 0 && position < getCount() && mList != null) {
			Iterator<BaseItem> itr = mList.iterator();
			while (itr.hasNext()) {
				if (index == position) {
					obj = itr.next();
					break;
				} else
					itr.next();
				index++;
			}
		}
		return obj;
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int curPosition, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused as it is; only a new row is inflated, with no parent, so it is
		// not attached here.
		if (convertView == null) {
			view = inflater.inflate(R.layout.downplay_item, null);
		}
		imgLogo = (ImageView) view.findViewById(R.id.imgLogo);
		imgDown = (ImageView) view.findViewById(R.id.imgDown);
		txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		txtContact = (TextView) view.findViewById(R.id.txtContact);
		txtBrowse = (TextView) view.findViewById(R.id.txtBrowse);
		txtDown = (TextView) view.findViewById(R.id.txtDown);
		// setFlags replaces every paint flag with underline alone, so anti-aliasing has to be
		// turned back on in the next line.
		txtDown.getPaint().setFlags( Paint.UNDERLINE_TEXT_FLAG );
		txtDown.getPaint().setAntiAlias(true);
		txtDelete = (TextView) view.findViewById(R.id.txtDelete);
		imgDelete = (ImageView) view.findViewById(R.id.imgDelete);
		imgPlay = (ImageView) view.findViewById(R.id.imgPlay);
		txtPlay = (TextView) view.findViewById(R.id.txtPlay);
		// The views found above may come from a recycled row, so each branch below sets all four
		// visibilities to undo whatever that row showed before.
		mBaseItem = mList.get(curPosition);
		if (mBaseItem != null) {
			if(mBaseItem.getIsShow()){
				imgDelete.setVisibility(View.VISIBLE);
				txtDelete.setVisibility(View.VISIBLE);
				imgDown.setVisibility(View.GONE);
				txtDown.setVisibility(View.GONE);
				txtBrowse.setText("已下载");
			}else{
				imgDelete.setVisibility(View.GONE);
				txtDelete.setVisibility(View.GONE);
				imgDown.setVisibility(View.VISIBLE);
				txtDown.setVisibility(View.VISIBLE);
				txtBrowse.setText("未下载");
			}
			imgLogo.setImageResource(mBaseItem.getIconId());// 图标
			// Positions count from 0 but titles from 1, so row 0 reads "1. " followed by the
			// content.
			txtTitle.setText(String.valueOf(curPosition + 1) + ". " + mBaseItem.getContent());// 标题
			//删除按钮监听
			txtDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mDeleteClickListerner !=null)
						mDeleteClickListerner.onDeleteClickListerner(curPosition);
				}
			});
			//删除按钮监听
			imgDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mDeleteClickListerner !=null)
						mDeleteClickListerner.onDeleteClickListerner(curPosition);
				}
			});
			//下载按钮监听
			txtDown.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mDownClickListerner !=null)
						mDownClickListerner.onDownClickListerner(curPosition);
				}
			});
			//下载按钮监听
			imgDown.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mDownClickListerner !=null)
						mDownClickListerner.onDownClickListerner(curPosition);
				}
			});
			//播放按钮监听
			txtPlay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mPlayClickListerner !=null)
						mPlayClickListerner.onPlayClickListerner(curPosition);
				}
			});
			//播放按钮监听
			imgPlay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mPlayClickListerner !=null)
						mPlayClickListerner.onPlayClickListerner(curPosition);
				}
			});
		}
		return view;
	}
	
	/**
	 * Each callback receives the adapter position of the row that was clicked.
	 */
	public interface DownClickListerner{
		public void onDownClickListerner(int position);
	}
	
	public interface PlayClickListerner{
		public void onPlayClickListerner(int position);
	}
	
	public interface DeleteClickListerner{
		public void onDeleteClickListerner(int position);
	}

}
