/*
 * Shows one of two bundled text documents, chosen by the ending of the url extra in the launching
 * intent. The title is built from the app name, links in the text are clickable, and the cancel
 * button closes the screen.
 */
package zsz.com.enlighten;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;

import zsz.com.commonlib.MsgBox;

public class ShowActivity extends Activity {

	private String strMsg;
	private TextView txtMsg;
	private TextView txtTitle;
	private Button btnCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
		setContentView(R.layout.show_activity);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		txtMsg = (TextView) findViewById(R.id.txtMsg);
		txtTitle = (TextView) findViewById(R.id.txtTitle);

		// Only the ending of the url is checked, and the text comes from the matching asset file
		// read with MsgBox.readFile. If neither ending matches or reading throws IOException,
		// strMsg stays null.
		try {
			 String url = getIntent().getStringExtra("url");
			 if (url.endsWith("yhxy.html")) {
				 txtTitle.setText(getString(R.string.app_name)+"用户协议");
	        	strMsg = MsgBox.readFile(getAssets().open("yhxy"));
			 }
			 else if (url.endsWith("yscl.html")) {
				 txtTitle.setText(getString(R.string.app_name)+"隐私政策");
		        strMsg = MsgBox.readFile(getAssets().open("yscl"));
			 }
		} catch (IOException e) {
			e.printStackTrace();
		}
        txtMsg.setText(strMsg);
        // LinkMovementMethod lets links in the loaded text respond to taps.
        txtMsg.setMovementMethod(LinkMovementMethod.getInstance());
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowActivity.this.finish();
			}
		});
	}

}
