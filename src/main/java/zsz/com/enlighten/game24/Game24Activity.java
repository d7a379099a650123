/*
 * Main menu screen: shows a portrait, full-screen, untitled layout with six buttons that share one
 * click listener. The listener opens the learn, exercise, tool or test screens. Both test buttons
 * open the same test activity and differ only in the "testType" extra. The introduce button shows
 * rule text read from an asset file. onResume and onPause report session start and end to
 * MobclickAgent.
 */
package zsz.com.enlighten.game24;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import zsz.com.commonlib.MsgBox;
import zsz.com.enlighten.R;

public class Game24Activity extends Activity {

	private Button btnLearn;
	private Button btnExercise;
	private Button btnTool;
	private Button btnTest;
	private Button btnTest2;
	private Button btnIntroduce;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题指令必须在setContentView之前
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window feature and the full-screen flags are set before setContentView, which the
		// feature request requires.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Window myWindow = this.getWindow();
		// 设置全屏
		myWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.game24main);
		btnLearn = (Button) findViewById(R.id.btnLearn);
		btnExercise = (Button) findViewById(R.id.btnExercise);
		btnTool = (Button) findViewById(R.id.btnTool);
		btnTest = (Button) findViewById(R.id.btnTest);
		btnTest2 = (Button) findViewById(R.id.btnTest2);
		btnIntroduce = (Button) findViewById(R.id.btnIntroduce);
		btnLearn.setOnClickListener(listener);
		btnExercise.setOnClickListener(listener);
		btnTool.setOnClickListener(listener);
		btnTest.setOnClickListener(listener);
		btnTest2.setOnClickListener(listener);
		btnIntroduce.setOnClickListener(listener);
	}

	/**
	 * Routes each click by view id. Ids that aren't listed fall through to default and do nothing.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnLearn:
				Intent intentLearn = new Intent();
				intentLearn.setClass(Game24Activity.this,
						Game24pointActivity.class);
				startActivity(intentLearn);
				break;
			case R.id.btnExercise:
				Intent intentExercise = new Intent();
				intentExercise.setClass(Game24Activity.this,
						Game24pointExerciseActivity.class);
				startActivity(intentExercise);
				break;
			case R.id.btnTool:
				Intent intentTool = new Intent();
				intentTool.setClass(Game24Activity.this,
						Game24pointToolActivity.class);
				startActivity(intentTool);
				break;
			case R.id.btnTest:
				Intent intentTest = new Intent();
				intentTest.setClass(Game24Activity.this,
						Game24pointTestActivity.class);
				// Game24pointTestActivity reads "testType": 1 draws cards with createNextCards,
				// and any other value uses createNextCardsLessTen.
				intentTest.putExtra("testType", 1);
				startActivity(intentTest);
				break;
			case R.id.btnTest2:
				Intent intentTest2 = new Intent();
				intentTest2.setClass(Game24Activity.this,
						Game24pointTestActivity.class);
				// Value 2 selects the createNextCardsLessTen draw in the test screen.
				intentTest2.putExtra("testType", 2);
				startActivity(intentTest2);
				break;
			case R.id.btnIntroduce:
				// 显示规则
				try {
					// Loads the "game24rule" asset as the dialog text. If the read throws
					// IOException, the trace is printed and no dialog appears. The OK button only
					// closes the dialog.
					MsgBox.showAlert(R.string.prompt,
							MsgBox.readFile(getAssets().open("game24rule")),
							R.drawable.message, Game24Activity.this).setPositiveButton(
							R.string.ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create().show();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	};

	protected void onResume() {
		super.onResume();
		// Paired with onPause so that each visible period is reported as one session.
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
