/*
 * Dialog-style activity that asks a yes/no question supplied by the caller and reports the answer
 * as its result. The message, title and both button labels come from the "msg", "title", "yes" and
 * "no" intent extras. OK returns RESULT_OK. Cancel and the back key both return RESULT_CANCELED,
 * so a caller using startActivityForResult sees two outcomes.
 */
package zsz.com.commonlib;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import zsz.com.enlighten.R;

public class ConfirmActivity extends Activity {

	private Button btnOK;
	private Button btnCancel;
	private EditText edtMsg;

	private String strMsg;
	private String strTitle;
	private String strYes;
	private String strNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature is requested before setContentView, as the window requires.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.confirm);

		strMsg = super.getIntent().getStringExtra("msg");
		strTitle = super.getIntent().getStringExtra("title");
		strYes = super.getIntent().getStringExtra("yes");
		strNo = super.getIntent().getStringExtra("no");

		btnOK = (Button) findViewById(R.id.btnOk);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		edtMsg = (EditText) findViewById(R.id.edtMsg);
		
		btnOK.setText(strYes);
		btnCancel.setText(strNo);
		// The message is placed in an EditText from the confirm layout.
		edtMsg.setText(strMsg);
		
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		Window mWin = ConfirmActivity.this.getWindow();
		// The title is applied to the window on every resume, using the value read in onCreate.
		mWin.setTitle(strTitle);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is treated like Cancel, so dismissing the dialog never reads as a confirmation.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			setResult(RESULT_CANCELED);
			finish();
		}
			return super.onKeyDown(keyCode, event);
	}
}
