/*
 * Exercise that mixes addition and subtraction on BaseActivity with typeid 3. Each goNext call
 * picks the operator at random, sets the operator image and the operands, and stores the choice in
 * isPlus. isAnswerRight reads isPlus to decide which operation to check.
 */
package zsz.com.enlighten;

import android.os.Bundle;

public class MixMathActivity extends BaseActivity {

    /**
     * Set by goNext for each question and read by isAnswerRight, so a question must be generated
     * before an answer is checked.
     */
    private Boolean isPlus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        typeid = 3;
        super.onCreate(savedInstanceState);
        scoreName = this.getString(R.string.mixmathscorename);
        this.tvScoreName.setText(scoreName);
    }

    protected void goNext(int maxnum) {
        super.goNext(maxnum);
        int temp = getRandom(1, 10);
        // The parity of a random number chooses the operator: an even value means plus and an odd
        // value means minus.
        if (temp % 2 == 0) {
            isPlus = true;
        } else {
            isPlus = false;
        }
        if (isPlus) {
            this.imgOperator.setImageResource(R.drawable.plus);
            // temp is the target sum and is split into firstNum and temp - firstNum. For example,
            // temp 8 and firstNum 3 show 3 + 5.
            temp = getRandom(1, maxnum);
            firstNum = getRandom(0, temp);
            this.imgFirst.setImageResource(R.drawable.d00 + firstNum);
            secondNum = temp - firstNum;
            this.imgSecond.setImageResource(R.drawable.d00 + secondNum);
        } else {
            this.imgOperator.setImageResource(R.drawable.minus);
            // Same choice as MinusActivity: the operands are end and end - start, so the correct
            // answer is start.
            int start = getRandom(0, maxnum - 1);
            int end = getRandom(start, maxnum);
            firstNum = end;
            this.imgFirst.setImageResource(R.drawable.d00 + end);
            secondNum = end - start;
            this.imgSecond.setImageResource(R.drawable.d00 + secondNum);
        }
        doAlphaAnimation();
    }

    protected Boolean isAnswerRight() {
        if (isPlus) {
            if (firstNum + secondNum == numSelected)
                return true;
            else
                return false;
        } else {
            if (firstNum - secondNum == numSelected)
                return true;
            else
                return false;
        }
    }

}
