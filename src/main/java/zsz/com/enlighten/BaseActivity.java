/*
 * Runs a quiz screen in rounds of TOPICMAX questions. init binds the layout's views and sounds and
 * loads saved totals, restart resets a round, and each tap on an answer button records a choice
 * that clickOK grades through the overridable isAnswerRight. A right answer on the first try adds
 * a smile that is saved through PlayResultDAO. After the last question the round ends, and a full
 * score adds a pentagon. The fields typeid, topicCount, isSelected, numSelected and isAgainAnswer
 * are state shared by these methods and by subclass hooks.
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

import com.umeng.analytics.MobclickAgent;

import zsz.com.enlighten.dao.PlayResultDAO;

public class BaseActivity extends AdActivity
{
	/**
	 * Must be set before init runs: it decides which views init looks up and keys the saved smile
	 * and pentagon totals.
	 */
	protected int typeid;
	protected int screenWidth;
	protected Button btnStart;
	protected Button btnExit;
	protected Button btnMusicOff;
	protected Button btnMusicOn;
	protected Button btnOK;
	private ImageButton btn00;
	private ImageButton btn01;
	private ImageButton btn02;
	private ImageButton btn03;
	private ImageButton btn04;
	private ImageButton btn05;
	private ImageButton btn06;
	private ImageButton btn07;
	private ImageButton btn08;
	private ImageButton btn09;
	private ImageButton btn10;
	/**
	 * Resource id of btn00. A button's number is its id minus this value, so btn00 to btn10 need
	 * consecutive ids to map to 0 to 10.
	 */
	private int btn00Id;
	protected TextView tvInfo;
	protected TextView tvScoreName;
	private TextView tvSmileCount;
	private TextView tvPentagonCount;
	protected String scoreName;
	private MediaPlayer mediaRight;
	private MediaPlayer mediaWrong;
	private MediaPlayer mediaExamGood;
	private MediaPlayer mediaExamBest;
	private MediaPlayer mediaAfterWrong;
	private MediaPlayer mediaSelect;
	/**
	 * True means sounds play; setMusicOn stores the opposite of its argument.
	 */
	private boolean isMusicOn;
	private String unitName;
	private String info1;
	private String info2;
	protected int TOPICMAX = 10;// 达到10题为一组
	protected int firstNum;
	protected int secondNum;
	/**
	 * Holds the chosen answer value. goNext sets it to -100 as the no-choice marker, and
	 * isSelected tells clickOK whether a choice exists.
	 */
	protected int numSelected;
	protected boolean isSelected;
	private boolean isOver;
	/**
	 * Set after a wrong answer on the current question, so a later right answer to the same
	 * question earns no smile.
	 */
	protected boolean isAgainAnswer;
	private int smileCount;
	private int pentagonCount;
	protected int topicCount;
	private int correctCount;
	protected ImageView imgFirst;
	protected ImageView imgSecond;
	protected ImageView imgResult;
	protected ImageView imgOperator;
	protected ImageView imgEqual;
	private ImageView imgSmile;
	private PlayResultDAO playResultDAO;
	
	/**
	 * Fade length in ms, and also the base for the staggered start offsets in doAlphaAnimation.
	 */
	private final static long  DURATIONMILLIS = 400;
	private View.OnClickListener listener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.btnStart:
				restart();
				break;
			case R.id.btnExit:
				finish();
				break;
			case R.id.btnMusicOff:
				setMusicOn(false);
				break;
			case R.id.btnMusicOn:
				setMusicOn(true);
				break;
			case R.id.btnOK:
				clickOK();
				break;
			}
		}

	};
	private View.OnClickListener imglistener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// Resets all buttons before highlighting the pressed one. The highlight happens even
			// after the round is over, but nothing else does.
			clearBackground();
			ImageButton imgButton = (ImageButton) findViewById(v.getId());
			imgButton.setBackgroundResource(R.drawable.btn_num_press);
			if (isOver)
				return;
			if (isMusicOn)
			{
				mediaSelect.setVolume(0.1f, 0.1f);
				mediaSelect.start();
			}
			isSelected = true;
			// For btn03 this gives 3, provided the ids are consecutive.
			numSelected = v.getId() - btn00Id;
			imgButtonSelected();
		}
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The window feature and flags must be requested before setContentView in setActivityView,
		// or requestWindowFeature throws.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Order matters: the layout must exist before init's findViewById calls, and restart uses
		// the views and totals that init loads.
		setActivityView();
		
		init();
		restart();
		
		AddAdView(EnlightenActivity.SHOW_AD);
	}

	/**
	 * Hook for supplying a different layout, which must still contain every view id that init
	 * looks up.
	 */
	protected void setActivityView() 
	{	
		setContentView(R.layout.base);
	}

	/**
	 * Advances to the next question: topicCount goes up by one, the result image shows the waiting
	 * picture, and the choice state is cleared.
	 */
	protected void goNext(int pageNum)
	{
		topicCount++;
		setInfo(topicCount);
		imgResult.setImageResource(R.drawable.btn_num_wait);
		isAgainAnswer = false;
		isSelected = false;
		numSelected = -100;
		clearBackground();
	}

	/**
	 * In this class this always returns false, so clickOK treats every selected choice as wrong
	 * unless an override supplies the check.
	 */
	protected Boolean isAnswerRight()
	{
		return false;
	}

	/**
	 * Returns an integer in [minNum, maxNum] by adding 0.5 and truncating, so the two end values
	 * get half the share of the inner ones. For (1, 3), rand*2+0.5 lies in [0.5, 2.5): below rand
	 * 0.25 it truncates to 0, up to 0.75 to 1, and above that to 2. So 1 and 3 each come 25% of
	 * the time and 2 comes 50%.
	 */
	protected int getRandom(int minNum, int maxNum)
	{
		double rand = Math.random();
		int difference = maxNum - minNum;
		rand = rand * difference + 0.5;
		return (int)rand + minNum;
	}

	/**
	 * Fades in the five equation views one after another. With 400 ms and integer division, the
	 * offsets are 0, 133, 266, 533 and 666 ms.
	 */
	protected void doAlphaAnimation()
	{
		AlphaAnimation aa = null;
		aa = new AlphaAnimation(0.0f, 1.0f);
		aa.setDuration(DURATIONMILLIS);
		aa.setStartOffset(0);
		imgFirst.setAnimation(aa);
		aa = new AlphaAnimation(0.0f, 1.0f);
		aa.setDuration(DURATIONMILLIS);
		aa.setStartOffset(DURATIONMILLIS/3);
		imgOperator.setAnimation(aa);
		aa = new AlphaAnimation(0.0f, 1.0f);
		aa.setDuration(DURATIONMILLIS);
		aa.setStartOffset(DURATIONMILLIS/3*2);
		imgSecond.setAnimation(aa);
		aa = new AlphaAnimation(0.0f, 1.0f);
		aa.setDuration(DURATIONMILLIS);
		aa.setStartOffset(DURATIONMILLIS + DURATIONMILLIS/3);
		imgEqual.setAnimation(aa);
		aa = new AlphaAnimation(0.0f, 1.0f);
		aa.setDuration(DURATIONMILLIS);
		aa.setStartOffset(DURATIONMILLIS + DURATIONMILLIS/3*2);
		imgResult.setAnimation(aa);
	}

	protected void setInfo(int num)
	{
		tvInfo.setText(info1 + String.valueOf(num) + info2);
	}

	/**
	 * Starts a new round: topicCount is zeroed and goNext raises it to 1, so the first question
	 * shows as number 1. The start button stays disabled until clickOK ends the round.
	 */
	protected void restart()
	{
		clearBackground();
		btnStart.setEnabled(false);
		correctCount = 0;
		tvSmileCount.setText(String.valueOf(smileCount) + unitName);
		tvPentagonCount.setText(String.valueOf(pentagonCount) + unitName);
		topicCount = 0;
		goNext(10);
		btnOK.setEnabled(true);
		isOver = false;
	}

	@Override
	protected void onDestroy()
	{
		// Each player is stopped and then released. The null checks matter because
		// MediaPlayer.create returns null when it cannot create the player.
		if (mediaRight != null)
		{
			while (mediaRight.isPlaying())
				mediaRight.stop();
			mediaRight.release();
		}
		if (mediaWrong != null)
		{
			while (mediaWrong.isPlaying())
				mediaWrong.stop();
			mediaWrong.release();
		}
		if (mediaExamGood != null)
		{
			while (mediaExamGood.isPlaying())
				mediaExamGood.stop();
			mediaExamGood.release();
		}
		if (mediaExamBest != null)
		{
			while (mediaExamBest.isPlaying())
				mediaExamBest.stop();
			mediaExamBest.release();
		}
		if (mediaAfterWrong != null)
		{
			while (mediaAfterWrong.isPlaying())
				mediaAfterWrong.stop();
			mediaAfterWrong.release();
		}
		if (mediaSelect != null)
		{
			while (mediaSelect.isPlaying())
				mediaSelect.stop();
			mediaSelect.release();
		}
		// The DAO is closed after the players and before the superclass tears down.
		if (playResultDAO != null)
			playResultDAO.Close();
		super.onDestroy();
	}

	/**
	 * Creates the six sound players, looks up views, wires listeners and loads the saved totals
	 * for typeid. It requires the content view to be set and typeid to be assigned.
	 */
	protected void init()
	{
		mediaRight = MediaPlayer.create(this, R.raw.right);
		mediaWrong = MediaPlayer.create(this, R.raw.wrong);
		mediaExamGood = MediaPlayer.create(this, R.raw.examgood);
		mediaExamBest = MediaPlayer.create(this, R.raw.exambest);
		mediaAfterWrong = MediaPlayer.create(this, R.raw.afterwrong);
		mediaSelect = MediaPlayer.create(this, R.raw.select);
		imgSmile =(ImageView) findViewById(R.id.imgSmile);
		// For typeid 100, the five equation image views are not looked up and stay null.
		if ( typeid != 100 ) 
		{
			imgFirst = (ImageView) findViewById(R.id.imgFirst);
			imgSecond = (ImageView) findViewById(R.id.imgSecond);
			imgResult = (ImageView) findViewById(R.id.imgResult);
			imgOperator = (ImageView) findViewById(R.id.imgOperator);
			imgEqual = (ImageView) findViewById(R.id.imgEqual);
		}
		btn00 = (ImageButton) findViewById(R.id.btn00);
		btn01 = (ImageButton) findViewById(R.id.btn01);
		btn02 = (ImageButton) findViewById(R.id.btn02);
		btn03 = (ImageButton) findViewById(R.id.btn03);
		btn04 = (ImageButton) findViewById(R.id.btn04);
		btn05 = (ImageButton) findViewById(R.id.btn05);
		btn06 = (ImageButton) findViewById(R.id.btn06);
		btn07 = (ImageButton) findViewById(R.id.btn07);
		btn08 = (ImageButton) findViewById(R.id.btn08);
		btn09 = (ImageButton) findViewById(R.id.btn09);
		btn10 = (ImageButton) findViewById(R.id.btn10);
		btn00.setOnClickListener(imglistener);
		btn01.setOnClickListener(imglistener);
		btn02.setOnClickListener(imglistener);
		btn03.setOnClickListener(imglistener);
		btn04.setOnClickListener(imglistener);
		btn05.setOnClickListener(imglistener);
		btn06.setOnClickListener(imglistener);
		btn07.setOnClickListener(imglistener);
		btn08.setOnClickListener(imglistener);
		btn09.setOnClickListener(imglistener);
		btn10.setOnClickListener(imglistener);
		tvInfo = (TextView) findViewById(R.id.tvInfo);
		tvSmileCount = (TextView) findViewById(R.id.tvSmileCount);
		tvPentagonCount = (TextView) findViewById(R.id.tvPentagonCount);
		tvScoreName = (TextView) findViewById(R.id.tvScoreName);
		btnStart = (Button) findViewById(R.id.btnStart);
		btnExit = (Button) findViewById(R.id.btnExit);
		btnMusicOff = (Button) findViewById(R.id.btnMusicOff);
		btnMusicOn = (Button) findViewById(R.id.btnMusicOn);
		btnOK = (Button) findViewById(R.id.btnOK);
		btnMusicOff.setOnClickListener(listener);
		btnMusicOn.setOnClickListener(listener);
		btnExit.setOnClickListener(listener);
		btnOK.setOnClickListener(listener);
		btnStart.setOnClickListener(listener);
		btn00Id = R.id.btn00;
		
		unitName = getResources().getString(R.string.unit);
		info1 = getResources().getString(R.string.info1);
		info2 = getResources().getString(R.string.info2);
		playResultDAO = new PlayResultDAO(this);
		// Totals are read with typeid as a string, while clickOK adds to them using the int value.
		smileCount = playResultDAO.getSmileCount(String.valueOf(typeid));
		pentagonCount = playResultDAO.getPentagonCount(String.valueOf(typeid));
		// Simulated tap on the off button: setMusicOn(false) hides that button, shows the on
		// button and leaves isMusicOn true.
		listener.onClick(btnMusicOff);
	}

	/**
	 * Grades the current choice. With no choice it only plays a reminder sound. A wrong answer
	 * sets isAgainAnswer and keeps the question. A right answer on the first try plays a random
	 * cheer, spins the smile and saves one smile. Any right answer then moves on, or ends the
	 * round after question TOPICMAX; a pentagon is saved only when all TOPICMAX answers were right
	 * on the first try.
	 */
	private void clickOK()
	{
		if (isSelected)
		{
			if (isAnswerRight())
			{
				if (!isAgainAnswer)
				{
					if (isMusicOn)
					{
						int tmp = getRandom(1, 3);// 随机播放不同的声音
						if (tmp == 1)
							mediaExamGood.start();
						else if (tmp == 2)
							mediaExamBest.start();
						else
							mediaRight.start();
					}
					RotateAnimation rotateAnimation = null;
					rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					rotateAnimation.setDuration(1000);
					imgSmile.setAnimation(rotateAnimation);
					smileCount++;
					correctCount++;
					tvSmileCount.setText(String.valueOf(smileCount) + unitName);
					playResultDAO.addSmileCount(typeid);
				}
				else
				{
					if (isMusicOn)
					{
						mediaRight.start();
					}
				}
				// Example with TOPICMAX 10: right answers to questions 1 to 9 move on, and a right
				// answer to question 10 ends the round.
				if (topicCount < TOPICMAX)
					goNext(10);
				else
				{
					btnOK.setEnabled(false);
					isOver = true;
					btnStart.setEnabled(true);
					if (correctCount == TOPICMAX)
					{
						pentagonCount++;
						tvPentagonCount.setText(String.valueOf(pentagonCount) + unitName);
						playResultDAO.addPentagonCount(typeid);
					}
				}
			}
			else
			{
				isAgainAnswer = true;
				if (isMusicOn)
					mediaWrong.start();
			}
		}
		else
		{
			if (isMusicOn)
			{
				mediaAfterWrong.start();
			}
		}
	}

	/**
	 * The flag becomes the opposite of isOn. btnMusicOff is the visible button when isOn is true,
	 * and btnMusicOn otherwise.
	 */
	private void setMusicOn(boolean isOn)
	{
		if (isOn)
		{
			btnMusicOff.setVisibility(View.VISIBLE);
			btnMusicOn.setVisibility(View.GONE);
		}
		else
		{
			btnMusicOff.setVisibility(View.GONE);
			btnMusicOn.setVisibility(View.VISIBLE);
		}
		isMusicOn = !isOn;
	}

	/**
	 * Resets all eleven answer buttons to the normal background. goNext, restart and every answer
	 * tap call it.
	 */
	protected void clearBackground()
	{
		btn00.setBackgroundResource(R.drawable.btn_num_normal);
		btn01.setBackgroundResource(R.drawable.btn_num_normal);
		btn02.setBackgroundResource(R.drawable.btn_num_normal);
		btn03.setBackgroundResource(R.drawable.btn_num_normal);
		btn04.setBackgroundResource(R.drawable.btn_num_normal);
		btn05.setBackgroundResource(R.drawable.btn_num_normal);
		btn06.setBackgroundResource(R.drawable.btn_num_normal);
		btn07.setBackgroundResource(R.drawable.btn_num_normal);
		btn08.setBackgroundResource(R.drawable.btn_num_normal);
		btn09.setBackgroundResource(R.drawable.btn_num_normal);
		btn10.setBackgroundResource(R.drawable.btn_num_normal);
	}

	/**
	 * Called after each answer tap, once numSelected is set, to show the chosen number in the
	 * result slot.
	 */
	protected void imgButtonSelected()
	{
		// digit images are consecutive resources starting at d00
		imgResult.setImageResource(numSelected + R.drawable.d00);
	}


	/**
	 * Reports the screen's resume to the Umeng analytics agent, paired with the pause report in
	 * onPause.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
