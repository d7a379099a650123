/*
 * Runs a subtraction round in which the minuend is always ten and the learner picks the
 * difference, with the minus image set as the operator. It overrides the BaseActivity hooks goNext
 * and isAnswerRight.
 */
package zsz.com.enlighten;

import android.os.Bundle;

public class TenDispartActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so it already holds 4 while the base class setup runs.
		typeid = 4;
		super.onCreate(savedInstanceState);
		imgOperator.setImageResource(R.drawable.minus);
		scoreName = getString(R.string.scorename);
		tvScoreName.setText(scoreName);
	}

	@Override
	protected void goNext(int n) {
		super.goNext(n);
		int numSuccessor = getRandom(0, n);
		// 被减数（数字图片的资源id按数字顺序连续排列）
		firstNum = 10;
		imgFirst.setImageResource(firstNum+R.drawable.d00);
		// 减数
		secondNum = firstNum - numSuccessor;
		imgSecond.setImageResource(secondNum+R.drawable.d00);
		doAlphaAnimation();
	}


	@Override
	protected Boolean isAnswerRight() {
		if ((firstNum-secondNum) == numSelected)
			return true;
		return false;
	}
}
