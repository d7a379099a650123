/*
 * Runs a ten-question drill of adding two single digits whose sum is 11 to 18, where the child
 * answers with buttons labelled 10 to 19. onCreate sets the exercise type, init binds views,
 * sounds and stored counts, and restart begins a round. goNext deals each question, the digit
 * listener records the choice, and clickOK grades it and then either advances or ends the round.
 * An optional hint row splits the sum through ten; the bShowOn flag controls both that row's
 * visibility and whether doAlphaAnimation fades it in.
 */
package zsz.com.enlighten;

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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import zsz.com.enlighten.dao.PlayResultDAO;

public class PlusAdvancedActivity extends AdActivity{

	/**
	 * Questions per round; clickOK ends the round once topicCount reaches this value.
	 */
	private static final int TOPICMAX = 10;
	/**
	 * Fade length for each image in doAlphaAnimation, and also the base of the start-offset step
	 * between images: a third of it, 133 ms by integer division.
	 */
	private static final long DURATIONMILLIS = 400;
	private ImageButton btn10;
	private ImageButton btn11;
	private ImageButton btn12;
	private ImageButton btn13;
	private ImageButton btn14;
	private ImageButton btn15;
	private ImageButton btn16;
	private ImageButton btn17;
	private ImageButton btn18;
	private ImageButton btn19;
	/**
	 * Handles the ten answer buttons: it highlights the pressed one and, unless the round is over,
	 * plays a quiet click and turns the button id into the units digit of the chosen answer.
	 */
	private View.OnClickListener imglistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
			// The highlight is drawn before the isOver check, so buttons still light up after the
			// round ends, but no choice is recorded.
			clearBackground();
        	((ImageButton) findViewById(v.getId())).setBackgroundResource(R.drawable.btn_num_press);
			if (isOver)
				return;
        	if (isMusicOn) {
            	mediaSelect.setVolume(0.1f, 0.1f);
            	mediaSelect.start();
        	}  
        	isSelected = true;
        	// btn10 maps to 0; every other button is counted from btn11, so btn11 gives 1 and
        	// btn19 gives 9, which relies on the ids btn11 to btn19 being consecutive.
        	numSelected = v.getId() - btn10Id;
    		if (numSelected != 0)
    			numSelected = v.getId() + 1 - R.id.btn11;	
    		// the selected digit images have consecutive resource ids starting here
    		imgResult.setImageResource(numSelected + R.drawable.d10); 
        }
    };
    
	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnShowOff:
				setShowOn(false);
				break;
			case R.id.btnShowOn:
				setShowOn(true);
				break;
			case R.id.btnOK:
				clickOK();
				break;
			case R.id.btnExit:
				finish();
				break;
			case R.id.btnStart:
				restart();
				break;

			}

		}
	};
	
    
	private ImageView imgFirst;
	private ImageView imgOperator;
	private ImageView imgSecond;
	private ImageView imgEqual;
	private ImageView imgResult;
	private ImageView imgFirst2;
	private ImageView imgSecond2;
	private ImageView imgThird2;
	private ImageView imgPlus2_1;
	private ImageView imgPlus2_2;

	private TextView tvSmileCount;
	private ImageView imgSmile;
	private String unitName;
	private TextView tvPentagonCount;
	private Button btnExit;
	private Button btnShowOff;
	private Button btnShowOn;
	private Button btnStart;
	/**
	 * Units digit of the picked answer (0 to 9), or -100 after goNext so that nothing can match
	 * before a button is pressed.
	 */
	private int numSelected;
	private int firstNum;
	private int secondNum;
	private boolean isSelected;

	/**
	 * Set on a wrong answer so that a later correct answer to the same question earns no smile and
	 * doesn't count toward correctCount.
	 */
	private boolean isAgainAnswer;
	/**
	 * True once the last question is answered correctly; it blocks digit input until restart.
	 */
	private boolean isOver;

	/**
	 * Number of the current question, from 1 to TOPICMAX; goNext increments it before showing the
	 * question.
	 */
	private int topicCount;
	private String info1, info2;
	private Button btnOK;
	/**
	 * First-try correct answers in the current round; reaching TOPICMAX earns a pentagon.
	 */
	private int correctCount;
	private PlayResultDAO playResultDAO;
	/**
	 * Running totals loaded from PlayResultDAO in init and incremented together with each DAO add
	 * call.
	 */
	private int smileCount;
	private int pentagonCount;
	private MediaPlayer mediaRight;
	private MediaPlayer mediaWrong;
	private MediaPlayer mediaExamGood;
	private MediaPlayer mediaExamBest;
	private MediaPlayer mediaAfterWrong;
	private MediaPlayer mediaSelect;
	private boolean isMusicOn;
	/**
	 * Key under which this screen's counts are read and added in PlayResultDAO.
	 */
	private int typeid;
	private TextView tvScoreName;
	private String scoreName;
	private TextView tvInfo;
	private int btn10Id;

	/**
	 * True when the hint row is visible. Because it is a Boolean, it must be set (init does this
	 * through listener.onClick) before doAlphaAnimation unboxes it, or that call throws
	 * NullPointerException.
	 */
	private Boolean bShowOn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    			WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	setContentView(R.layout.plusadvanced);
        // Set before init, which reads the stored counts for this typeid.
        typeid = 6;
    	init();
    	
        // restart must follow init, which binds the views and sets bShowOn; goNext and
        // doAlphaAnimation both use these.
        restart();     

 		//初始化广告条
		AddAdView(EnlightenActivity.SHOW_AD);
    }

    /**
     * Fades in the question images one after another, each starting 133 ms after the previous: the
     * sum row at 0, 133, 266, 400 and 533 ms, then, only while the hint row is visible, its five
     * images from 666 to 1200 ms.
     */
    private void doAlphaAnimation() {
		
		AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
		aa.setDuration(DURATIONMILLIS);
		aa.setStartOffset(0);
		imgFirst.setAnimation(aa);
		
		AlphaAnimation aa1 = new AlphaAnimation(0.0f, 1.0f);
		aa1.setDuration(DURATIONMILLIS);
		aa1.setStartOffset(DURATIONMILLIS/3);
		imgOperator.setAnimation(aa1);
			
		AlphaAnimation aa2 = new AlphaAnimation(0.0f, 1.0f);
		aa2.setDuration(DURATIONMILLIS);
		aa2.setStartOffset(DURATIONMILLIS/3*2);
		imgSecond.setAnimation(aa2);
		
		AlphaAnimation aa3 = new AlphaAnimation(0.0f, 1.0f);
		aa3.setDuration(DURATIONMILLIS);
		aa3.setStartOffset(DURATIONMILLIS*3/3);
		imgEqual.setAnimation(aa3);

		AlphaAnimation aa4 = new AlphaAnimation(0.0f, 1.0f);
		aa4.setDuration(DURATIONMILLIS);
		aa4.setStartOffset(DURATIONMILLIS*4/3);
		imgResult.setAnimation(aa4);
		
		if (bShowOn) {
			AlphaAnimation aa5 = new AlphaAnimation(0.0f, 1.0f);
			aa5.setDuration(DURATIONMILLIS);
			aa5.setStartOffset(DURATIONMILLIS*5/3);
			imgFirst2.setAnimation(aa5);
			
			AlphaAnimation aa6 = new AlphaAnimation(0.0f, 1.0f);
			aa6.setDuration(DURATIONMILLIS);
			aa6.setStartOffset(DURATIONMILLIS*6/3);
			imgPlus2_1.setAnimation(aa6);
				
			AlphaAnimation aa7 = new AlphaAnimation(0.0f, 1.0f);
			aa7.setDuration(DURATIONMILLIS);
			aa7.setStartOffset(DURATIONMILLIS*7/3);
			imgSecond2.setAnimation(aa7);
			
			AlphaAnimation aa8 = new AlphaAnimation(0.0f, 1.0f);
			aa8.setDuration(DURATIONMILLIS);
			aa8.setStartOffset(DURATIONMILLIS*8/3);
			imgPlus2_2.setAnimation(aa8);

			AlphaAnimation aa9 = new AlphaAnimation(0.0f, 1.0f);
			aa9.setDuration(DURATIONMILLIS);
			aa9.setStartOffset(DURATIONMILLIS*9/3);
			imgThird2.setAnimation(aa9);
			
			
		}
    	
	}
    /**
     * Creates the sound players, binds views and listeners, reads the label strings and loads the
     * stored totals.
     */
    private void init() {
    	isMusicOn=true;
		mediaRight = MediaPlayer.create(this, R.raw.right);
		mediaWrong = MediaPlayer.create(this, R.raw.wrong);
		mediaExamGood = MediaPlayer.create(this, R.raw.examgood);
		mediaExamBest = MediaPlayer.create(this, R.raw.exambest);
		mediaAfterWrong = MediaPlayer.create(this, R.raw.afterwrong);
		mediaSelect = MediaPlayer.create(this, R.raw.select);

        imgSmile = (ImageView) findViewById(R.id.imgSmile);

        imgFirst = (ImageView) findViewById(R.id.imgFirst);
        imgSecond = (ImageView) findViewById(R.id.imgSecond);
        imgResult = (ImageView) findViewById(R.id.imgResult);
        
        imgOperator = (ImageView) findViewById(R.id.imgOperator);
        imgEqual = (ImageView) findViewById(R.id.imgEqual);

        imgFirst2 = (ImageView) findViewById(R.id.imgFirst2);
        imgSecond2 = (ImageView) findViewById(R.id.imgSecond2);
        imgPlus2_1 = (ImageView) findViewById(R.id.imgPlus2_1);
        imgPlus2_2 = (ImageView) findViewById(R.id.imgPlus2_2);
        imgThird2 = (ImageView) findViewById(R.id.imgThird2);
        
        btn10 = (ImageButton) findViewById(R.id.btn10);
        btn11 = (ImageButton) findViewById(R.id.btn11);
        btn12 = (ImageButton) findViewById(R.id.btn12);
        btn13 = (ImageButton) findViewById(R.id.btn13);

        btn14 = (ImageButton) findViewById(R.id.btn14);
        btn15 = (ImageButton) findViewById(R.id.btn15);
        btn16 = (ImageButton) findViewById(R.id.btn16);
        btn17 = (ImageButton) findViewById(R.id.btn17);
        btn18 = (ImageButton) findViewById(R.id.btn18);
        btn19 = (ImageButton) findViewById(R.id.btn19);

        btn10.setOnClickListener(imglistener);
        btn11.setOnClickListener(imglistener);
        btn12.setOnClickListener(imglistener);
        btn13.setOnClickListener(imglistener);

        btn14.setOnClickListener(imglistener);
        btn15.setOnClickListener(imglistener);
        btn16.setOnClickListener(imglistener);
        btn17.setOnClickListener(imglistener);
        btn18.setOnClickListener(imglistener);
        btn19.setOnClickListener(imglistener);
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        tvSmileCount = (TextView) findViewById(R.id.tvSmileCount);
        tvPentagonCount = (TextView) findViewById(R.id.tvPentagonCount);
        tvScoreName = (TextView) findViewById(R.id.tvScoreName);

        btnStart = (Button) findViewById(R.id.btnStart);
        btnExit = (Button) findViewById(R.id.btnExit);
        btnShowOff = (Button) findViewById(R.id.btnShowOff);
        btnShowOn = (Button) findViewById(R.id.btnShowOn);
        
		btnOK = (Button) findViewById(R.id.btnOK);
        
    	
    	btnShowOff.setOnClickListener(listener);
    	btnShowOn.setOnClickListener(listener);
    	btnExit.setOnClickListener(listener);
    	btnOK.setOnClickListener(listener);
    	btnStart.setOnClickListener(listener);

    	// Kept for imglistener, which subtracts it from the pressed id to detect btn10.
    	btn10Id = R.id.btn10;

    	unitName = getResources().getString(R.string.unit);
    	info1 = getResources().getString(R.string.info1);
    	info2 = getResources().getString(R.string.info2);

		playResultDAO = new PlayResultDAO(this);
		smileCount=playResultDAO.getSmileCount(String.valueOf(typeid));
		pentagonCount=playResultDAO.getPentagonCount(String.valueOf(typeid));
    	
    	// Simulates a press on btnShowOn, which hides the hint row and sets bShowOn to false, so
    	// the screen opens with hints hidden and bShowOn no longer null.
    	listener.onClick(btnShowOn);
    	

    }

	/**
	 * Grades the selection. With no selection it plays a prompt sound and does nothing else. A
	 * correct answer scores on the first try or just plays a sound on a retry, then moves to the
	 * next question or ends the round. A wrong answer only marks the question as retried.
	 */
	private void clickOK() {
		if (!isSelected) {
			if (isMusicOn)
	    		mediaAfterWrong.start();
			return;
		}
		if (isAnswerRight()) { 
			if (!isAgainAnswer) {
				if (isMusicOn) {
				  // getRandom(1,3) gives 1, 2 and 3 with chances of 1/4, 1/2 and 1/4, so the
				  // second sound plays most often.
				  int nRan = getRandom(1,3);
				  if (nRan == 1)
		    	     mediaExamGood.start();
				  else if (nRan==2)
		    	     mediaExamBest.start();
				  else 
			    	 mediaRight.start();
				}
	    	    RotateAnimation animation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f); 
	    	    animation.setDuration(1000); 
	    		imgSmile.setAnimation(animation); 
	    		
		        smileCount+=1;
		        correctCount+=1;
		    	tvSmileCount.setText(String.valueOf(smileCount) + unitName);	
				playResultDAO.addSmileCount(typeid);
			} else {
				if (isMusicOn)
		    	     mediaRight.start();
			}
			// topicCount counts the questions already dealt, so after the tenth correct answer it
			// equals TOPICMAX and the round ends instead of dealing another.
			if (topicCount < TOPICMAX) {
				goNext(TOPICMAX);
			} else {
				// OK is disabled and start is enabled, so only restart can continue; a pentagon is
				// earned only when all ten answers were right on the first try.
				btnOK.setEnabled(false);
				isOver = true;
				btnStart.setEnabled(true);
				if (correctCount == TOPICMAX) {
					pentagonCount += 1;
					tvPentagonCount.setText(String.valueOf(pentagonCount) + unitName);
					playResultDAO.addPentagonCount(typeid);
				};
			}
			
		} else {
			// The same question stays up for another try; firstNum, secondNum and the selection
			// are kept.
			isAgainAnswer=true;
			if (isMusicOn)
    		    mediaWrong.start();
		}
		
	}
	
	/**
	 * Returns an integer from nMin to nMax inclusive by rounding a uniform value, so the two ends
	 * are half as likely as the inner values; for (11,18) the scaled value from 0 to 7 rounds to 0
	 * only below 0.5 and to 7 only from 6.5.
	 */
	private int getRandom(int nMin, int nMax) {
		return (int)(Math.random() * (nMax - nMin) + 0.5) + nMin;
	}

	/**
	 * Compares the selection with the units digit of the sum, since every sum is 11 to 18 and the
	 * buttons cover 10 to 19; for example, 8 + 5 = 13 needs numSelected 3.
	 */
	private Boolean isAnswerRight() {
		if (firstNum + secondNum - 10 == numSelected) {
			return true;
		} else 
			return false;
	}

	private void goNext(int topicMax) {
  	    topicCount++;
  	    setInfo(topicCount);
	    imgResult.setImageResource(R.drawable.btn_num_wait);
	    isAgainAnswer = false;
	    isSelected=false;
	    numSelected = -100;

    	clearBackground();
    	// firstNum is drawn from num - 9 to 9, so secondNum = num - firstNum also stays within num
    	// - 9 to 9; for num = 13, firstNum runs from 4 to 9 and secondNum from 9 down to 4.
    	int num = getRandom(11,18);
		firstNum = getRandom(num - 9,9);
		// the digit images have consecutive resource ids starting here
		imgFirst.setImageResource(firstNum + R.drawable.d00);
		secondNum = num - firstNum;
		imgSecond.setImageResource(secondNum + R.drawable.d00);
		
		// Hint row for 8 + 5: plus1 = 2 brings 8 up to 10, and the rest of the second number, 5 -
		// 2 = 3, is the third image, giving 8 + 2 + 3.
		int plus1 = 10 - firstNum;
		// plus2 is already a resource id (the digit offset added to d00), which is why imgThird2
		// takes it directly.
		int plus2 = secondNum + R.drawable.d00 - plus1;
		imgFirst2.setImageResource(firstNum + R.drawable.d00);
		imgSecond2.setImageResource(plus1 + R.drawable.d00);
		imgThird2.setImageResource(plus2);
		
		doAlphaAnimation();
	}
	
    /**
     * The argument is the opposite of the resulting state: true hides the hint row and shows
     * btnShowOff, false shows the row and btnShowOn. The field stores the negation, so it means
     * "row visible".
     */
    private void setShowOn(boolean bShowOn) {
    	if (bShowOn) {
    		btnShowOff.setVisibility(View.VISIBLE);
    		btnShowOn.setVisibility(View.GONE);
    		
    		imgFirst2.setVisibility(View.GONE);
    		imgSecond2.setVisibility(View.GONE);
    		imgThird2.setVisibility(View.GONE);
    		imgPlus2_1.setVisibility(View.GONE);
    		imgPlus2_2.setVisibility(View.GONE);
    	} else {
    		btnShowOff.setVisibility(View.GONE);
    		btnShowOn.setVisibility(View.VISIBLE);
    		
    		imgFirst2.setVisibility(View.VISIBLE);
    		imgSecond2.setVisibility(View.VISIBLE);
    		imgThird2.setVisibility(View.VISIBLE);
    		imgPlus2_1.setVisibility(View.VISIBLE);
    		imgPlus2_2.setVisibility(View.VISIBLE);
    	}
    	this.bShowOn = !bShowOn;
	}
	/**
	 * Resets all ten answer buttons to the unpressed background; called before one is highlighted
	 * and whenever a question is dealt.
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
	}

	private void setInfo(int topicCount) {
		tvInfo.setText(info1 + String.valueOf(topicCount)+info2);
	}
	
	/**
	 * Starts a round at question 1, keeping the smile and pentagon totals but zeroing
	 * correctCount; start stays disabled until the round ends.
	 */
	private void restart() {
		clearBackground();
		btnStart.setEnabled(false);
		correctCount=0;
    	tvSmileCount.setText(String.valueOf(smileCount) + unitName);	
    	tvPentagonCount.setText(String.valueOf(pentagonCount) + unitName);
		
		topicCount=0;
		goNext(TOPICMAX);
		btnOK.setEnabled(true);
		isOver = false;
		
	}

	@Override
	protected void onDestroy() {
		if(mediaRight != null) {
			// Loops on isPlaying until stop takes effect, then releases the player; the null
			// checks cover any player that MediaPlayer.create returned as null.
			while(mediaRight.isPlaying()){
				mediaRight.stop();
			 }
			mediaRight.release();
		}
		if(mediaWrong != null) {
			while(mediaWrong.isPlaying()){
				mediaWrong.stop();
			 }
			mediaWrong.release();
		}
		if(mediaExamGood != null) {
			while(mediaExamGood.isPlaying()){
				mediaExamGood.stop();
			 }
			mediaExamGood.release();
		}
		if(mediaExamBest != null) {
			while(mediaExamBest.isPlaying()){
				mediaExamBest.stop();
			 }
			mediaExamBest.release();
		}
		if(mediaAfterWrong != null) {
			while(mediaAfterWrong.isPlaying()){
				mediaAfterWrong.stop();
			 }
			mediaAfterWrong.release();
		}
		if(mediaSelect != null) {
			while(mediaSelect.isPlaying()){
				mediaSelect.stop();
			 }
			mediaSelect.release();
		}
		if (playResultDAO != null) {
			playResultDAO.Close();
		}
		super.onDestroy();
	}
	
}
