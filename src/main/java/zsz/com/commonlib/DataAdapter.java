/*
 * Adapts a list of BaseItem objects to rows from the dataitem layout, each with an icon and an
 * optional text. The image height scales with Configure.screenHeight. A row's text shows only when
 * its item's isShow flag is set. The adapter keeps the last-bound row's views in fields, which
 * showContent uses.
 */
package zsz.com.commonlib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import zsz.com.commonlib.model.BaseItem;
import zsz.com.commonlib.util.Configure;
import zsz.com.enlighten.R;

public class DataAdapter extends BaseAdapter {

	private ImageView imgPic;
	private TextView txtData;

	private Context context;
	private List<BaseItem> lstItem;

	public DataAdapter(Context context, List<BaseItem> lstItem) {
		this.context = context;
		this.lstItem = lstItem;
	}

	@Override
	public int getCount() {
		return lstItem.size();
	}

	@Override
	public Object getItem(int position) {
		return lstItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the row id.
		return position;
	}

	/**
	 * This only affects the text view of the most recently bound row.
	 */
	public void showContent() {
		txtData.setVisibility(TextView.VISIBLE);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {

			view = LayoutInflater.from(context).inflate(R.layout.dataitem, null);
			imgPic = (ImageView) view.findViewById(R.id.imgPic);
			txtData = (TextView) view.findViewById(R.id.txtData);

			// 图片高度按屏幕高度480的比例缩放
			LayoutParams lp = imgPic.getLayoutParams();
			// Integer arithmetic truncates, so a screen height of 800 gives 800*100/480 = 166
			// pixels. The same layout params are then applied to the text view, so both get that
			// height.
			lp.height = Configure.screenHeight * 100 / 480;

			imgPic.setLayoutParams(lp);
			txtData.setLayoutParams(lp);
		} else {
			// A recycled row is bound again to the item at this position.
			imgPic = (ImageView) view.findViewById(R.id.imgPic);
			txtData = (TextView) view.findViewById(R.id.txtData);
		}
		// The icon is set for every row before the visibility check below.
		imgPic.setImageResource(lstItem.get(position).getIconId());
		
		// Visibility is set on every bind, so a recycled row does not keep the text state of the
		// item it showed before.
		if (lstItem.get(position) != null && lstItem.get(position).getIsShow()){
			txtData.setVisibility(TextView.VISIBLE);
			txtData.setText(lstItem.get(position).getContent());
		} else
			txtData.setVisibility(TextView.GONE);
		return view;
	}
}
