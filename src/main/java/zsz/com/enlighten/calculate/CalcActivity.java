/*
 * Menu screen of the calculation game. One shared click listener dispatches each button by its
 * view id: it opens the demo, starts CalcGameActivity in one of two modes through the "passType"
 * extra, shows the rules read from an asset, shows the stored best scores, or closes the screen.
 * The best scores come from the "data" preferences, and the keys read here are the ones
 * CalcGameActivity writes when a round ends.
 */
package zsz.com.enlighten.calculate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.io.IOException;

import zsz.com.commonlib.MsgBox;
import zsz.com.commonlib.UpdateManager;
import zsz.com.enlighten.R;

public class CalcActivity extends Activity {
	Button btnExit, btnHelp, btnScore;
	Button btnDemo;
	Button btnCalcGame;
	Button btnCalcBeginer;
	private UpdateManager mUpdateManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.calc_menu);
		init();
	}

	private void init() {
		btnDemo = findViewById(R.id.btnDemo);
		btnCalcGame = findViewById(R.id.btnCalcGame);
		btnScore = findViewById(R.id.btnScore);
		btnHelp = findViewById(R.id.btnHelp);
		btnExit = findViewById(R.id.btnExit);
		btnCalcBeginer = findViewById(R.id.btnCalcBeginer);
		
		btnDemo.setOnClickListener(listener); 
		btnCalcGame.setOnClickListener(listener); 
		btnScore.setOnClickListener(listener); 
		btnHelp.setOnClickListener(listener); 
		btnExit.setOnClickListener(listener); 
		btnCalcBeginer.setOnClickListener(listener);
	}

	/**
	 * Shared by all six buttons; the builder and dialog fields are reused and hold whichever
	 * dialog was opened last.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		
		AlertDialog alert;
		AlertDialog.Builder builder;
		@Override
		public void onClick(View v) {
			// The clicked id is turned into decimal text, and each case label builds the same text
			// from an R.id constant, so a click matches its own button's case; any other id falls
			// to default.
			switch ((String.valueOf(v.getId()))) {
			case R.id.btnExit + "":
				CalcActivity.this.finish();
				break;

			case R.id.btnHelp + "":
				
				try {
					// The rules come from the asset named gamecalcrule; if opening or reading it
					// throws IOException, the trace is printed and no dialog appears.
					String msg = MsgBox.readFile(CalcActivity.this.getAssets().open("gamecalcrule"));
					builder = MsgBox.showAlert(
							R.string.prompt, 
							msg,
							R.drawable.message,
							  CalcActivity.this
							);
					// The OK handler does nothing, so the button only closes the dialog through
					// the standard AlertDialog behaviour.
					alert = builder.setPositiveButton(R.string.ok, 
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {

										}
									}).create();
					
					alert.show();   
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
				
			case R.id.btnDemo + "":
				Intent intent = new Intent();
				intent.setClass(CalcActivity.this, DemoActivity.class);
				CalcActivity.this.startActivity(intent);
				break;
				
			case R.id.btnCalcGame + "":
				intent = new Intent();
				intent.setClass(CalcActivity.this, CalcGameActivity.class);
				// passType 1 makes CalcGameActivity read and save its best under "score"; btnCalcBeginer
				// sends 2, which uses "beginerscore".
				intent.putExtra("passType", 1); 
				
				CalcActivity.this.startActivity(intent);

				break;
				
			case R.id.btnCalcBeginer + "":
				intent = new Intent();
				intent.setClass(CalcActivity.this, CalcGameActivity.class);
				intent.putExtra("passType", 2); 
				
				CalcActivity.this.startActivity(intent);

				break;
				
			case R.id.btnScore + "":
								
				// Either best reads as 0 until a round in that mode has stored a record.
				SharedPreferences preferences = CalcActivity.this.getSharedPreferences("data", Context.MODE_PRIVATE);   
				int scorelevel1 = preferences.getInt("score", 0);
				String str = "连线速算最高得分："+"[" + String.valueOf(scorelevel1) +"]\n\n"
						+ "速算入门最高得分："+"[" + String.valueOf(preferences.getInt("beginerscore", 0)) +"]\n\n";

				// This overload of MsgBox.showAlert also receives the alert drawable, unlike the
				// rules dialog above.
				builder = MsgBox.showAlert(
						R.string.hightscore, 
						str,
						R.drawable.message,
						  R.drawable.alert,
						  CalcActivity.this
						);
				alert = builder.setPositiveButton(R.string.ok, 
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

									}
								}).create();
				
				alert.show();   
				break;

			default:
				break;
			}
		}
	};

	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
}
