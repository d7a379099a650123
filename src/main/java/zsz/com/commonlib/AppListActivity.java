/*
 * Shows the other apps in a full-screen, portrait list with a back button. onCreate reads the
 * "type" and "selfTitle" extras and wraps the title in an AppItem. It asks AppItemDAO for every
 * other entry, filtered by type when one is given, and hands that list to an AppListAdapter. The
 * header then reports how many apps were found.
 */
package zsz.com.commonlib;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import zsz.com.commonlib.dao.AppItem;
import zsz.com.commonlib.dao.AppItemDAO;
import zsz.com.enlighten.R;

public class AppListActivity extends Activity {

	private ListView appList;
	private TextView txtTitle;
	private int nType = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, so this runs ahead of the
		// layout inflation below.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// A missing "type" extra yields 0, which takes the unfiltered lookup branch below.
		nType = super.getIntent().getIntExtra("type", 0);
		super.setContentView(R.layout.app_more);
		appList = (ListView) findViewById(R.id.appList);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		AppItemDAO appDao = new AppItemDAO();
		AppItem appItem = new AppItem();

		String strTitle = super.getIntent().getStringExtra("selfTitle");
		// The DAO is given this item to compare against, so the caller's own title is what gets
		// excluded from the list.
		appItem.setAppTitle(strTitle);
		
		// 获取除当前应用之外的其他应用
		List<AppItem>  mList = null;
		// Type 0 means no category filter; any other value is passed through to the two-argument
		// overload.
		if(nType == 0)
			mList = appDao.getOtherItems(appItem);
		else
			mList = appDao.getOtherItems(appItem,nType);

		AppListAdapter appAdapter = new AppListAdapter(mList, this);
		appList.setAdapter(appAdapter);
		// The count comes from the returned list, so a list of 5 gives a header reading "…其他5个应用".
		txtTitle.setText("自主研发的其他"+String.valueOf(mList.size()) + "个应用");
		
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private ImageButton btnBack;
}
