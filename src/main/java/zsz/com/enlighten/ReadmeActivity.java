package zsz.com.enlighten;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;

import zsz.com.commonlib.MsgBox;

/**
 * Help screen: shows the game rules read from the asset "gamerule".
 */
public class ReadmeActivity extends Activity {

	private TextView txtTitle;
	private TextView txtMsg;
	private Button btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must precede setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
		setContentView(R.layout.readme_activity);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtMsg = (TextView) findViewById(R.id.txtMsg);
		btnBack = (Button) findViewById(R.id.btnBack);

		txtTitle.setText(getString(R.string.app_name) + "帮助");
		// If the asset cannot be opened, the error is only printed and the text stays empty.
		try {
			txtMsg.setText(MsgBox.readFile(getAssets().open("gamerule")));
		} catch (IOException e) {
			e.printStackTrace();
		}
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReadmeActivity.this.finish();
			}
		});
	}

}
