/*
 * Binds AppItem records to rows of the applist_view layout for a ListView. Each row shows a logo,
 * a numbered title and a description. It also has browse and download controls that act on that
 * row's app. Browse clicks open the item's browse URL in an ACTION_VIEW intent. Download clicks
 * hand the APK name, title and download URL to a new UpdateManager.
 */
package zsz.com.commonlib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import zsz.com.commonlib.dao.AppItem;
import zsz.com.enlighten.R;

public class AppListAdapter extends BaseAdapter {

	private List<AppItem> mList;
	private Context mContext;
	private LayoutInflater inflater;

	/**
	 * These view fields are reassigned on every getView call, so between calls they point at
	 * whichever row was bound last; click handlers do not rely on them.
	 */
	private ImageView imgLogo;
	private TextView txtTitle;
	private TextView txtDesc;
	private TextView txtContact;
	private TextView txtBrowse;
	private ImageView imgBrowse;
	private ImageView imgDown;
	private TextView txtDown;

	/**
	 * Also overwritten per row; the listeners re-read mList by position instead of using this
	 * field.
	 */
	private AppItem mAppItem;

	public AppListAdapter(List<AppItem> mList, Context mContext) {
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
		// An out-of-range position falls through to return null instead of throwing.
		if (position < 0 || position >= getCount())
			;
		else if (mList == null)
			;
		else {
			// The loop walks the list to the requested index, so position 2 returns the third
			// element.
			int i = 0;
			for (AppItem cData : mList) {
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
		// Rows are inflated only when the ListView has no recycled view to offer; otherwise the
		// old row is rebound in place.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.applist_view, null);
		}
		imgLogo = (ImageView) convertView.findViewById(R.id.imgLogo);
		imgBrowse = (ImageView) convertView.findViewById(R.id.imgBrowse);
		imgDown = (ImageView) convertView.findViewById(R.id.imgDown);
		txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
		txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);
		txtContact = (TextView) convertView.findViewById(R.id.txtContact);
		txtBrowse = (TextView) convertView.findViewById(R.id.txtBrowse);
		// Setting the flags replaces any earlier paint flags with just the underline, which gives
		// the browse and download texts a link-like look.
		txtBrowse.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txtBrowse.getPaint().setAntiAlias(true);
		txtDown = (TextView) convertView.findViewById(R.id.txtDown);
		txtDown.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txtDown.getPaint().setAntiAlias(true);

		mAppItem = mList.get(curPosition);
		if (mAppItem != null) {
			imgLogo.setImageResource(mAppItem.getAppLogoID());
			// Positions are zero-based, so the first row reads "1. <title>".
			txtTitle.setText((curPosition+1)+". "+mAppItem.getAppTitle());
			txtDesc.setText(mAppItem.getAppDesc());

			// Each listener captures the final curPosition and looks the item up at click time. It
			// therefore acts on the row it was bound to, even after the shared fields have moved
			// on.
			imgBrowse.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(mList.get(curPosition).getAppBrowseUrl());
					intent.setData(content_url);
					mContext.startActivity(intent);
				}
			});

			// The text and the icon share the same browse action, so either one opens the page.
			txtBrowse.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(mList.get(curPosition).getAppBrowseUrl());
					intent.setData(content_url);
					mContext.startActivity(intent);
				}
			});
			txtDown.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A fresh UpdateManager is built per click, using the adapter's context.
					UpdateManager updateManager = new UpdateManager(mContext);
					// 下载该应用
					updateManager.downLoad(mList.get(curPosition).getAppApkName(), mList.get(curPosition).getAppTitle(),mList.get(curPosition).getAppDownUrl());
				}
			});
			imgDown.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					UpdateManager updateManager = new UpdateManager(mContext);
					// 下载该应用
					updateManager.downLoad(mList.get(curPosition).getAppApkName(), mList.get(curPosition).getAppTitle(),mList.get(curPosition).getAppDownUrl());
				}
			});
		}
		return convertView;
	}
}
