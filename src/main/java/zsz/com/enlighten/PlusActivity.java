/*
 * Addition exercise on BaseActivity with typeid 1. goNext picks a sum and splits it into two
 * operands shown as digit images, and isAnswerRight checks the chosen number against their sum.
 */
package zsz.com.enlighten;

import android.os.Bundle;

public class PlusActivity extends BaseActivity {

    protected void goNext(int maxnum) {
        super.goNext(maxnum);
        // temp is the target sum. firstNum is drawn from 0 up to temp, and secondNum takes the
        // rest, so temp 6 with firstNum 2 shows 2 + 4 and the answer is 6.
        int temp = getRandom(1, maxnum);
        firstNum = getRandom(0, temp);
        this.imgFirst.setImageResource(R.drawable.d00 + firstNum);
        secondNum = temp - firstNum;
        this.imgSecond.setImageResource(R.drawable.d00 + secondNum);
        doAlphaAnimation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        typeid = 1;
        super.onCreate(savedInstanceState);
        this.imgOperator.setImageResource(R.drawable.plus);
        scoreName = this.getString(R.string.plusscorename);
        this.tvScoreName.setText(scoreName);
    }

    protected Boolean isAnswerRight() {
        if (firstNum + secondNum == numSelected)
            return true;
        else
            return false;
    }

}
