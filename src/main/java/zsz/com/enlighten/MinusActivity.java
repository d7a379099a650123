/*
 * Subtraction exercise built on BaseActivity. onCreate sets typeid 2, the minus sign and the score
 * label. goNext picks two operands, and isAnswerRight checks the chosen number against their
 * difference.
 */
package zsz.com.enlighten;

import android.os.Bundle;

public class MinusActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        typeid = 2;
        super.onCreate(savedInstanceState);
        this.imgOperator.setImageResource(R.drawable.minus);
        scoreName = this.getString(R.string.minusscorename);
        this.tvScoreName.setText(scoreName);
    }

    protected void goNext(int maxnum) {
        super.goNext(maxnum);
        int start = getRandom(0, maxnum - 1);
        int end = getRandom(start, maxnum);
        firstNum = end;
        // Digit images must be consecutive from d00.
        this.imgFirst.setImageResource(R.drawable.d00 + end);
        // secondNum = end - start, so the correct answer is always start. For example, start 3 and
        // end 7 show 7 − 4, and the answer is 3.
        secondNum = end - start;
        this.imgSecond.setImageResource(R.drawable.d00 + secondNum);
        doAlphaAnimation();
    }

    protected Boolean isAnswerRight() {
        if (firstNum - secondNum == numSelected)
            return true;
        else
            return false;
    }
}
