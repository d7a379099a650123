/*
 * Exercise screen: deals hands from the base class, and the answer button runs the solver on the
 * current four cards. It then shows every answer, or "无解", in a dialog with × and ÷ in place of *
 * and /.
 */
package zsz.com.enlighten.game24;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import zsz.com.commonlib.MsgBox;
import zsz.com.enlighten.R;

/**
 *	练习章节
 **/
public class Game24pointExerciseActivity extends BaseCalActivity {

	private Button btnReferAnswer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exercise);
		init();
		goNext();
		btnReferAnswer = (Button) findViewById(R.id.btnReferAnswer);
		btnReferAnswer.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				Cal24PointGame.doGameCal(new int[]{cardnum1, cardnum2, cardnum3, cardnum4});
				// This is the solver's own static list, so adding "无解" below changes it until the
				// next doGameCal clears it.
				dataLists = Cal24PointGame.getDataLists();
				if(dataLists.size() == 0){
					dataLists.add("无解");
				}
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < dataLists.size(); i++) {
					sb.append(dataLists.get(i)+"\n");
				}
				// Lines are joined with "\n" first, so the operator swap runs once over the whole
				// text.
				String strReferAnswer = sb.toString().replaceAll("\\*", "×").replaceAll("/", "÷");
				try {
					MsgBox.showAlert(R.string.refer_answer, strReferAnswer,
							R.drawable.info, Game24pointExerciseActivity.this)
							.setPositiveButton(R.string.ok,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).create().show();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		getWindow().setTitle("趣味算24点--练习章节");
	}

}
