/*
 * Shows one app's page from an AppItem passed in the intent. Its browse URL is loaded into the
 * WebView and its title is shown in 《》 brackets. The download button hands the apk name, title and
 * download URL to UpdateManager.downLoad. Back closes the activity and refresh reloads the page.
 */
package zsz.com.commonlib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import zsz.com.commonlib.dao.AppItem;
import zsz.com.enlighten.R;

public class WebViewAcitivity extends Activity {
	private WebView webView1;
	private WebSettings mWebSettings;
	private AppItem mAppItem;
	private TextView txtTitle;
	private ImageButton btnDown;
	private ImageButton btnBack;
	private ImageButton btnRefresh;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除应用标题
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// 最大化
		super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.web_view);
		// The caller must put an AppItem under this key; without one the field is null and the
		// loadUrl call below fails.
		mAppItem = (AppItem) getIntent().getSerializableExtra("com.zsz.appitem");
		btnDown = (ImageButton) findViewById(R.id.btnDown);
		btnDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each press builds its own UpdateManager bound to this activity.
				UpdateManager updateManager = new UpdateManager(
						WebViewAcitivity.this);
				updateManager.downLoad(mAppItem.getAppApkName(), mAppItem.getAppTitle(), mAppItem.getAppDownUrl());
			}
		});
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnRefresh = (ImageButton) findViewById(R.id.btnRefresh);
		btnRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView1.reload();
			}
		});
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		webView1 = (WebView) findViewById(R.id.webView1);
		mWebSettings= webView1.getSettings();
		webView1.loadUrl(mAppItem.getAppBrowseUrl());
		txtTitle.setText("《"+mAppItem.getAppTitle()+"》");
	}
}
