/*
 * Runs a ten-question round of addition and subtraction problems whose answers stay below a chosen
 * maximum, answered with on-screen digit keys. onCreate fixes the window and fills the table of
 * allowed maxima, then calls init (sounds, views, listeners, saved tallies) before restart, which
 * begins a round; goNext poses each question. Digit keys and backspace keep resultNum and the
 * answer box in step, and clickOK judges them through isAnswerRight, plays feedback, updates the
 * smile and pentagon tallies through PlayResultDAO and the correct and wrong totals in the "score"
 * preferences, then advances or ends the round. Flags such as isSelected, isAgainAnswer,
 * isScoreCal and isOver carry per-question and per-round state between these handlers, and
 * onDestroy releases the players and closes the DAO.
 */
package zsz.com.enlighten;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;

import zsz.com.commonlib.MsgBox;
import zsz.com.enlighten.dao.PlayResultDAO;

public class BigNumActivity extends AdActivity {
    private TextView tvInfo, tvSmileCount, tvPentagonCount, tvScoreName;
    private Button btnStart, btnExit, btnOK, btnSetMax, btnOperator, btnEqual, btnScore, btnBackup;
    private Button btn10, btn11, btn12, btn13, btn14, btn15, btn16, btn17, btn18, btn19, btnResult, btnFirst, btnSecond;
    private String info1, info2, unitName;
    /**
     * topicCount is the 1-based number of the current question in the round and correctCount
     * counts first-try right answers in it; smileCount and pentagonCount are lifetime tallies
     * loaded from PlayResultDAO, and scoreCorrectCount/scoreWrongCount mirror the "score"
     * preferences.
     */
    private int topicCount, pentagonCount, smileCount, correctCount, firstNum, secondNum, resultNum, numMax, typeid, scoreCorrectCount, scoreWrongCount;
    private String scoreName;
    private HashMap<Integer, Integer> nummaxMap;
    private PlayResultDAO playResultDAO;
    private ImageView imgSmile;
    /**
     * Questions per round: clickOK ends the round once topicCount reaches it, and a pentagon needs
     * correctCount to equal it.
     */
    private static final int TOPICMAX = 10;

    /**
     * isOver blocks digit input after the round; isScoreCal lets a question add to the saved wrong
     * total at most once; isSelected says the answer box holds a typed value; isAgainAnswer marks
     * a question already missed, so a later right answer earns no smile.
     */
    private boolean isOver, isScoreCal, isSelected, isAgainAnswer;
    private int numSelected;
    private Boolean bShowOn, isPlus;
    private MediaPlayer mediaRight, mediaWrong, mediaSelect, mediaAfterWrong;
    private MediaPlayer mediaExamGood, mediaExamBest;
    private boolean isMusicOn;
    /**
     * Offset rows for setSelectValue: a row is added to a base value to make ten candidate labels,
     * and every row contains 0, so the base itself is always among them. Row 1 holds only offsets
     * of zero or less; row 8 runs from -1 to 21.
     */
    private static int[][] dataArrays = {
            {6, 7, 8, 0, 1, 2, 3, 4, 5, 9},
            {-5, -6, -7, 0, -1, -2, -3, -4, -8, -9},
            {-5, -4, -3, -2, -1, 0, 1, 2, 3, 4},
            {-5, -4, -3, -2, -1, 0, 10, 11, 12, 1},
            {-12, -11, -10, 1, 2, 10, 11, 0, 12, -2},
            {-12, -11, -10, -9, 0, 1, 2, 9, 10, 11},
            {-13, -11, -10, -9, 6, 2, 4, 0, 8, 11},
            {-13, -11, -6, -9, 0, 10, 17, 14, 1, 11},
            {-1, 0, 1, 2, 9, 10, 11, 12, 20, 21},
            {-15, -10, 0, 10, 20, 11, 21, 1, 2, 5}
    };
    /**
     * Working buffer of ten candidate values, filled by setSelectValue and shuffled in place by
     * randomButton.
     */
    private int[] buttonValues = new int[10];

    /**
     * Shared handler for the ten digit keys: the key's tag supplies the digit, which is appended
     * to the number in the answer box. Example: box shows 4, key 7 gives 47; a third digit is
     * refused with the after-wrong sound, so answers have at most two digits.
     */
    private View.OnClickListener numlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clearBackground();
            Button button = (Button) findViewById(v.getId());
            button.setBackgroundResource(R.drawable.btn_num_press);
            // The pressed-key highlight is still drawn after the round ends, but no digit is
            // taken.
            if (isOver)
                return;
            isSelected = true;
            numSelected = Integer.parseInt(button.getTag().toString());
            // An empty box fails to parse and counts as 0, so the first digit starts a new number;
            // a lone 0 is likewise replaced by the next digit rather than kept as a leading zero.
            try {
                resultNum = Integer.parseInt(btnResult.getText().toString());
            } catch (Exception e) {
                resultNum = 0;
            }
            btnResult.setBackgroundResource(R.drawable.btn_num_press);
            if (resultNum == 0) {
                resultNum = numSelected;
            } else if (resultNum >= 10) {
                if (isMusicOn)
                    mediaAfterWrong.start();
                return;
            } else
                resultNum = resultNum * 10 + numSelected;
            btnResult.setText(String.valueOf(resultNum));
            if (isMusicOn) {
                mediaSelect.setVolume(0.1f, 0.1f);
                mediaSelect.start();
            }
        }
    };
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnOK:
                    clickOK();
                    break;
                case R.id.btnStart:
                    restart();
                    break;
                case R.id.btnSetMax:
                    // Offers the maxima as a single-choice list, preselecting the row nummaxMap
                    // gives for the current numMax.
                    new AlertDialog.Builder(BigNumActivity.this)
                            .setIcon(R.drawable.p2)
                            .setTitle("设置最大值")
                            .setSingleChoiceItems(R.array.nummaxitems, nummaxMap.get(numMax),

                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Reverse lookup from the chosen row to its maximum;
                                            // restart runs only when the maximum changes, so
                                            // picking the current one just closes the dialog.
                                            // Example: row 3 maps to 70, numMax becomes 70 and a
                                            // fresh round starts.
                                            Iterator iter = nummaxMap.keySet().iterator();
                                            for (Integer key = 0; iter.hasNext(); ) {
                                                key = (Integer) iter.next();
                                                if (nummaxMap.get(key) == which) {      //the same to which in nummaxMap
                                                    if (numMax != key) {
                                                        numMax = key;
                                                        restart();
                                                    }
                                                    break;
                                                }
                                            }
                                            dialog.dismiss();
                                        }
                                    }
                            )
                            .setNegativeButton("取消", null)
                            .show();
                    break;
                case R.id.btnExit:
                    finish();
                    break;
            }
        }
    };

    /**
     * requestWindowFeature must come before setContentView; typeid is the key passed to
     * PlayResultDAO when loading and adding this screen's tallies.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.bignum);
        typeid = 8;
        numMax = 100;
        // Maps each allowed maximum to its row in the max-value dialog; numMax only ever holds one
        // of these keys, starting at 100.
        nummaxMap = new HashMap<Integer, Integer>();
        nummaxMap.put(100, 0);
        nummaxMap.put(90, 1);
        nummaxMap.put(80, 2);
        nummaxMap.put(70, 3);
        nummaxMap.put(60, 4);
        nummaxMap.put(50, 5);
        nummaxMap.put(40, 6);
        nummaxMap.put(30, 7);
        nummaxMap.put(20, 8);
        init();
        restart();
        AddAdView(EnlightenActivity.SHOW_AD);
    }

    // 初始化多种UI组件
    private void init() {
        // Must run before restart, because restart and goNext write to the views bound here and
        // show smileCount and pentagonCount read at the end; the players kept in fields are freed
        // in onDestroy.
        isMusicOn = true;
        mediaRight = MediaPlayer.create(this, R.raw.right);
        mediaWrong = MediaPlayer.create(this, R.raw.wrong);
        mediaExamGood = MediaPlayer.create(this, R.raw.examgood);
        mediaExamBest = MediaPlayer.create(this, R.raw.exambest);
        mediaAfterWrong = MediaPlayer.create(this, R.raw.afterwrong);
        mediaSelect = MediaPlayer.create(this, R.raw.select);
        imgSmile = (ImageView) findViewById(R.id.imgSmile);
        btnFirst = (Button) findViewById(R.id.btnFirst);
        btnSecond = (Button) findViewById(R.id.btnSecond);
        btnResult = (Button) findViewById(R.id.btnResult);
        btnOperator = (Button) findViewById(R.id.btnOperator);
        btnEqual = (Button) findViewById(R.id.btnEqual);
        btn10 = (Button) findViewById(R.id.btn10);
        btn11 = (Button) findViewById(R.id.btn11);
        btn12 = (Button) findViewById(R.id.btn12);
        btn13 = (Button) findViewById(R.id.btn13);
        btn14 = (Button) findViewById(R.id.btn14);
        btn15 = (Button) findViewById(R.id.btn15);
        btn16 = (Button) findViewById(R.id.btn16);
        btn17 = (Button) findViewById(R.id.btn17);
        btn18 = (Button) findViewById(R.id.btn18);
        btn19 = (Button) findViewById(R.id.btn19);
        btnBackup = (Button) findViewById(R.id.btnBackup);
        btnScore = (Button) findViewById(R.id.btnScore);
        // Tags carry each key's digit for numlistener; setSelectValue overwrites them with
        // candidate values.
        btn10.setTag(0);
        btn11.setTag(1);
        btn12.setTag(2);
        btn13.setTag(3);
        btn14.setTag(4);
        btn15.setTag(5);
        btn16.setTag(6);
        btn17.setTag(7);
        btn18.setTag(8);
        btn19.setTag(9);
        btn10.setOnClickListener(numlistener);
        btn11.setOnClickListener(numlistener);
        btn12.setOnClickListener(numlistener);
        btn13.setOnClickListener(numlistener);
        btn14.setOnClickListener(numlistener);
        btn15.setOnClickListener(numlistener);
        btn16.setOnClickListener(numlistener);
        btn17.setOnClickListener(numlistener);
        btn18.setOnClickListener(numlistener);
        btn19.setOnClickListener(numlistener);
        // Drops the last digit of the answer, keeping resultNum equal to the box. Example: 47
        // becomes 4; 4 becomes empty with resultNum 0. An already empty box fails to parse and
        // only plays the after-wrong sound.
        btnBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearBackground();
                btnBackup.setBackgroundResource(R.drawable.btn_num_press);
                try {
                    int num = Integer.parseInt(btnResult.getText().toString());
                    resultNum = num / 10;
                    if (num >= 10) {
                        num = num / 10;
                        btnResult.setText(String.valueOf(num));
                    } else {
                        // An emptied box is judged like an untouched one.
                        btnResult.setText("");
                        isSelected = false;
                    }
                } catch (Exception e) {
                    if (isMusicOn)
                        mediaAfterWrong.start();
                }
            }
        });
        // Re-reads the saved totals and shows the share answered right; with no answers yet the
        // rate shows 100. Example: 7 right and 3 wrong give 70.00%.
        btnScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getScoreHight();
                double dScore = 100;
                if (scoreCorrectCount + scoreWrongCount != 0) {
                    dScore = scoreCorrectCount * 100.0 / (scoreCorrectCount + scoreWrongCount);
                }
                //提示框
                MsgBox.showAlert(R.string.hightscore, "历史成绩\n\n正确: " + String.valueOf(scoreCorrectCount) + " 题\n"
                        + "错误: " + String.valueOf(scoreWrongCount) + " 题\n"
                        + "正确率： " + String.format("%.2f", dScore) + "%", R.drawable.message, R.drawable.alert, BigNumActivity.this)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        }).create().show();
            }
        });
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        tvSmileCount = (TextView) findViewById(R.id.tvSmileCount);
        tvPentagonCount = (TextView) findViewById(R.id.tvPentagonCount);
        tvScoreName = (TextView) findViewById(R.id.tvScoreName);
        btnStart = (Button) findViewById(R.id.btnStart);
        btnExit = (Button) findViewById(R.id.btnExit);
        btnOK = (Button) findViewById(R.id.btnOK);
        btnSetMax = (Button) findViewById(R.id.btnSetMax);
        btnExit.setOnClickListener(listener);
        btnOK.setOnClickListener(listener);
        btnStart.setOnClickListener(listener);
        btnSetMax.setOnClickListener(listener);
        unitName = getResources().getString(R.string.unit);
        info1 = getResources().getString(R.string.info1);
        info2 = getResources().getString(R.string.info2);
        playResultDAO = new PlayResultDAO(BigNumActivity.this);
        smileCount = playResultDAO.getSmileCount(String.valueOf(typeid));
        pentagonCount = playResultDAO.getPentagonCount(String.valueOf(typeid));
        // Totals start from the saved values so clickOK keeps adding to them across sessions.
        getScoreHight();
    }

    /**
     * Reads both totals from the "score" preferences file, defaulting to 0; clickOK writes the
     * same keys.
     */
    private void getScoreHight() {
        //读取历史成绩
        String name = "score";
        SharedPreferences preferences = getSharedPreferences(name, MODE_PRIVATE);
        scoreCorrectCount = preferences.getInt("CorrectCount", 0);
        scoreWrongCount = preferences.getInt("WrongCount", 0);
    }

    /**
     * Poses the next question: the box is cleared, per-question flags reset, and the operator
     * chosen with even odds, since getRandom(1, 10) gives 2, 4, 6, 8 and 10 together the same
     * weight as 1, 3, 5, 7 and 9. Every answer produced is at most maxnum - 1, so for the maxima
     * in nummaxMap it fits the two digits the keys allow.
     */
    private void goNext(int maxnum) {
        setInfo(++topicCount);
        btnResult.setBackgroundResource(R.drawable.btn_num_wait);
        btnResult.setText("");
        isAgainAnswer = false;
        isSelected = false;
        // -100 marks no answer yet; no generated answer is negative, so it cannot match.
        numSelected = -100;
        resultNum = -100;
        isScoreCal = false;
        clearBackground();
        if (getRandom(1, 10) % 2 == 0) {
            isPlus = true;
        } else {
            isPlus = false;
        }
        if (isPlus) {
            btnOperator.setText("+");
            int sum, num1;
            // The sum's lower bound rises with the range: 2 for 20, 8 for 30, 13 otherwise.
            // Example with 100: sum 57 and first operand 20 show 20 + 37; the second operand is at
            // least 1 because the first stays below the sum.
            if (maxnum == 20)
                sum = getRandom(2, maxnum - 1);
            else if (maxnum == 30)
                sum = getRandom(8, maxnum - 1);
            else
                sum = getRandom(13, maxnum - 1);
            num1 = getRandom(0, sum - 1);
            firstNum = num1;
            btnFirst.setText(String.valueOf(num1));
            num1 = sum - firstNum;
            secondNum = num1;
            btnSecond.setText(String.valueOf(num1));
        } else {
            btnOperator.setText("-");
            int sum, num1;
            // The answer is drawn first: k from [8, maxnum - 1], then the minuend from [k, maxnum
            // - 1], and the subtrahend is their difference, which can be 0. Example with 100: k 23
            // and minuend 60 show 60 - 37, answer 23.
            num1 = getRandom(8, maxnum - 1);
            sum = getRandom(num1, maxnum - 1);
            firstNum = sum;
            btnFirst.setText(String.valueOf(sum));
            num1 = firstNum - num1;
            secondNum = num1;
            btnSecond.setText(String.valueOf(num1));
        }
    }

    /**
     * Shuffles buttonValues by twenty random pair swaps; draws with equal indexes are skipped, so
     * fewer swaps may happen.
     */
    private void randomButton() {
        int i, m, n, temp;
        for (i = 0; i < 20; i++) {
            m = getRandom(0, 9);
            n = getRandom(0, 9);
            if (m != n) {
                temp = buttonValues[m];
                buttonValues[m] = buttonValues[n];
                buttonValues[n] = temp;
            }
        }
    }

    // 以给定数值为基准，为数字按钮生成候选值
    private void setSelectValue(int myRandom) {
        // Picks an offset row for base value myRandom, normally a random number mod 10. For
        // maximum 100, a base of 88 or more uses row 1, whose offsets keep every label at or below
        // the base, and 81 to 87 pick rows 1 to 6; maxima under 60 also pick rows 1 to 6. A base
        // of 20 or less overrides all this with row 8. The shuffled sums become the keys' labels
        // and tags.
        int index = getRandom(1, numMax) % 10, i;
        if(numMax == 100)
        {
            if (myRandom >= 88) {
                index = 1;
            } else if (myRandom > 80) {
                index =  getRandom(1, 6);
            }
        }
        else if(numMax < 60)
            index = getRandom(1, 6);
        if (myRandom <= 20)
            index = 8;
        for (i = 0; i < 10; i++)
            buttonValues[i] = dataArrays[index][i] + myRandom;
        randomButton();
        btn10.setText(String.valueOf(buttonValues[0]));
        btn10.setTag(buttonValues[0]);
        for (i = 0; i < 9; i++) {
            Button button = (Button) findViewById(R.id.btn11 + i);
            button.setText(String.valueOf(buttonValues[i + 1]));
            button.setTag(buttonValues[i + 1]);
        }
    }

    private void doAlphaAnimation() {
        // 从完全透明到完全显示，各部分依次错开开始时间(ms)
        int time = 400;
        // Integer division gives offsets of 0, 133, 266, 400 and 533 ms for first operand,
        // operator, second operand, equals sign and answer box, each fading in over 400 ms.
        AlphaAnimation aniAlpha = new AlphaAnimation(0.0f, 1.0f);
        aniAlpha.setDuration(time);
        aniAlpha.setStartOffset(0 * time / 3);
        btnFirst.setAnimation(aniAlpha);
        aniAlpha = new AlphaAnimation(0.0f, 1.0f);
        aniAlpha.setDuration(time);
        aniAlpha.setStartOffset(1 * time / 3);
        btnOperator.setAnimation(aniAlpha);
        aniAlpha = new AlphaAnimation(0.0f, 1.0f);
        aniAlpha.setDuration(time);
        aniAlpha.setStartOffset(2 * time / 3);
        btnSecond.setAnimation(aniAlpha);
        aniAlpha = new AlphaAnimation(0.0f, 1.0f);
        aniAlpha.setDuration(time);
        aniAlpha.setStartOffset(3 * time / 3);
        btnEqual.setAnimation(aniAlpha);
        aniAlpha = new AlphaAnimation(0.0f, 1.0f);
        aniAlpha.setDuration(time);
        aniAlpha.setStartOffset(4 * time / 3);
        btnResult.setAnimation(aniAlpha);
    }

    /**
     * A first-try right answer plays a sound, spins the smile image and adds to the smile tallies
     * and the saved correct total; a right answer after a miss only plays a sound. Any right
     * answer then advances or, at question TOPICMAX, ends the round, while a wrong one leaves the
     * question up for another try.
     */
    private void clickOK() {
        // Nothing typed, or the box emptied by backspace: only the after-wrong sound plays.
        if (!isSelected) {
            if (isMusicOn)
                mediaAfterWrong.start();
            return;
        }
        Boolean isOK = isAnswerRight();
        if (isOK) {
            if (!isAgainAnswer) {
                if (isMusicOn) {
                    // getRandom rounds, so 1 and 3 each come up a quarter of the time and 2 half:
                    // good sound 25%, best sound 50%, plain right sound 25%.
                    int ii = getRandom(1, 3);
                    if (ii == 1)
                        mediaExamGood.start();
                    else if (ii == 2)
                        mediaExamBest.start();
                    else
                        mediaRight.start();
                }
                RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(1000);
                imgSmile.setAnimation(rotateAnimation);

                smileCount++;
                correctCount++;
                tvSmileCount.setText(String.valueOf(smileCount) + unitName);
                playResultDAO.addSmileCount(typeid);
                // commit writes the new total to storage before returning.
                if (!isScoreCal) {
                    scoreCorrectCount++;
                    String name = "score";
                    SharedPreferences preferences = getSharedPreferences(name, MODE_PRIVATE);
                    Editor editor = preferences.edit();
                    // putInt()方法用于存放整型数据
                    editor.putInt("CorrectCount", scoreCorrectCount);
                    editor.commit();
                }
            } else {
                if (isMusicOn)
                    mediaRight.start();
            }
            // topicCount was raised in goNext, so the tenth right answer ends the round instead of
            // posing an eleventh question.
            if (topicCount < TOPICMAX)
                goNext(numMax);
            else {
                btnOK.setEnabled(false);
                isOver = true;
                btnStart.setEnabled(true);
                // A pentagon needs every question of the round answered right on the first try.
                if (correctCount == TOPICMAX) {
                    pentagonCount++;
                    tvPentagonCount.setText(String.valueOf(pentagonCount) + unitName);
                    playResultDAO.addPentagonCount(typeid);
                }
            }
        } else {   //回答错误
            // Marking the question as retried denies a smile for a later right answer; isScoreCal
            // stops repeated misses on one question from adding more than one wrong.
            isAgainAnswer = true;
            if (isMusicOn)
                mediaWrong.start();
            if (!isScoreCal) {
                scoreWrongCount++;
                String name = "score";
                SharedPreferences preferences = getSharedPreferences(name, MODE_PRIVATE);
                Editor editor = preferences.edit();
                // putInt()方法用于存放整型数据
                editor.putInt("WrongCount", scoreWrongCount);
                editor.commit();
            }
            isScoreCal = true;
        }
    }

    // 取随机数，此随机数取值范围为包括m,n，也就是范围[m,n]
    private int getRandom(int m, int n) {
        // Scales to [0, n - m], adds 0.5 and truncates, which rounds, so both ends are reachable
        // but each is half as likely as an inner value. Example: (1, 3) gives 1 for draws below
        // 0.25, 3 from 0.75 up, and 2 otherwise.
        return (int) ((n - m) * Math.random() + 0.5) + m;
    }

    // 判断答案是否正确
    private Boolean isAnswerRight() {
        // Compares resultNum with the sum or difference of the operands goNext chose, picked by
        // isPlus.
        Boolean isRight;
        // resultNum is the answer box's value, built by the digit keys and cut by backspace.
        if (isPlus)
            isRight = firstNum + secondNum == resultNum;
        else
            isRight = firstNum - secondNum == resultNum;
        return isRight;
    }

    /**
     * Resets the ten digit keys and backspace to the normal background; callers then highlight the
     * key just pressed.
     */
    private void clearBackground() {
        btn10.setBackgroundResource(R.drawable.btn_num_normal);
        btn11.setBackgroundResource(R.drawable.btn_num_normal);
        btn12.setBackgroundResource(R.drawable.btn_num_normal);
        btn13.setBackgroundResource(R.drawable.btn_num_normal);
        btn14.setBackgroundResource(R.drawable.btn_num_normal);
        btn15.setBackgroundResource(R.drawable.btn_num_normal);
        btn16.setBackgroundResource(R.drawable.btn_num_normal);
        btn17.setBackgroundResource(R.drawable.btn_num_normal);
        btn18.setBackgroundResource(R.drawable.btn_num_normal);
        btn19.setBackgroundResource(R.drawable.btn_num_normal);
        btnBackup.setBackgroundResource(R.drawable.btn_num_normal);
    }

    private void setInfo(int count) {
        tvInfo.setText(info1 + String.valueOf(count) + info2);
    }

    /**
     * Clears the round counters, shows the lifetime tallies and poses question 1; Start stays
     * disabled until clickOK ends the round and enables it again.
     */
    private void restart() {
        clearBackground();
        btnStart.setEnabled(false);
        correctCount = 0;
        tvSmileCount.setText(String.valueOf(smileCount) + unitName);
        tvPentagonCount.setText(String.valueOf(pentagonCount) + unitName);
        topicCount = 0;
        goNext(numMax);
        btnOK.setEnabled(true);
        isOver = false;
    }

    protected void onDestroy() {
        if (mediaRight != null) {
            // Each player is stopped until it reports not playing, then released; the DAO is
            // closed before the superclass call.
            while (mediaRight.isPlaying())
                mediaRight.stop();
            mediaRight.release();
        }
        if (mediaWrong != null) {
            while (mediaWrong.isPlaying())
                mediaWrong.stop();
            mediaWrong.release();
        }
        if (mediaExamGood != null) {
            while (mediaExamGood.isPlaying())
                mediaExamGood.stop();
            mediaExamGood.release();
        }
        if (mediaExamBest != null) {
            while (mediaExamBest.isPlaying())
                mediaExamBest.stop();
            mediaExamBest.release();
        }
        if (mediaAfterWrong != null) {
            while (mediaAfterWrong.isPlaying())
                mediaAfterWrong.stop();
            mediaAfterWrong.release();
        }
        if (mediaSelect != null) {
            while (mediaSelect.isPlaying())
                mediaSelect.stop();
            mediaSelect.release();
        }
        if (playResultDAO != null) {
            playResultDAO.Close();
        }
        super.onDestroy();
    }
}
