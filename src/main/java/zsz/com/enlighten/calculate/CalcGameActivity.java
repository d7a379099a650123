/*
 * Runs one timed round of the sum game and keeps its score. CalculateView reports the total of
 * each dragged chain through its listener. A match with the target mSumValue adds points and
 * raises the target. A miss redraws the same keyboard, or lowers the target after more than three
 * misses when the target is above 10. CounterHandler posts one message per second that calls
 * doCountdown and redraws the view. At zero, the best for the current passType is read from the
 * "data" preferences and replaced if beaten, and ConfirmActivity is opened; its result either
 * restarts the round or closes the screen.
 */
package zsz.com.enlighten.calculate;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import zsz.com.commonlib.ConfirmActivity;
import zsz.com.commonlib.MathTool;
import zsz.com.enlighten.AdActivity;
import zsz.com.enlighten.EnlightenActivity;
import zsz.com.enlighten.R;

public class CalcGameActivity extends AdActivity {
	private static final int SHOW_GAME_OVER = 1;   //游戏结束确认框的请求码
	private static final int FRESH_SHOW = 0;       //倒计时刷新消息
	
	CalculateView calView;
	TextView tvTime, tvTime2;
	TextView tvScore;
	EditText edtValue;
	
	/**
	 * Preference key for the best score when passType is 2; every other pass type uses "score".
	 */
	String BEGINERSCORE = "beginerscore";
	
	/**
	 * Seconds left in the round; each tick lowers it by one.
	 */
	int countdown;
	CounterHandler counterHandler;
	
	int mScoreValue, mScoreHight;
	int mSumValue;
	
	/**
	 * Start time of the current target, reset by doNextCalc and used to reward fast matches.
	 */
	long mBeginTime; 
	int mWrongCount;
	
	/**
	 * Text such as 01:59, rewritten on each tick and appended to the score line.
	 */
	public static String ShowTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);   //强制为竖屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);   //全屏
		
    	setContentView(R.layout.calc_main);
    	// A missing extra counts as pass type 1.
    	passType = this.getIntent().getIntExtra("passType", 1);
		
		calView = (CalculateView)findViewById(R.id.calView);
		
		tvTime = (TextView)findViewById(R.id.tvTime);   //时间
		tvTime.setTextColor(Color.BLACK);
		tvTime2 = (TextView)findViewById(R.id.tvTime2);   //时间
		tvTime2.setTextColor(Color.BLACK);
		
		edtValue = (EditText)findViewById(R.id.edtValue);   //数值

		tvScore = (TextView)findViewById(R.id.tvScore);  //得分
		
		calView.setActionUpListener(new CalculateView.ActionUpListener() {
			@Override
			public void onActionUphListener(int sumSelected) {
				if( sumSelected == mSumValue ){
					
					// Elapsed time in whole tens of seconds: 25 seconds gives 2, and anything
					// under 10 seconds gives 0.
					int deltaTime = (int)( (( System.currentTimeMillis() - mBeginTime ) / 1000/10) );
					
					// Integer division runs left to right: a target of 12 with deltaTime 0 and no
					// misses gives 72; with deltaTime 2 and one miss it gives 72/3 = 24, then 24/2
					// = 12.
					mScoreValue += mSumValue * 6/(deltaTime+1)/(mWrongCount+1);
					// The bonus grows with the square of the tens digit: a target of 12 adds 3,
					// and a target of 35 adds 3*3*3 = 27.
					mScoreValue += ( (mSumValue / 10) *(mSumValue / 10)  ) * 3;
					
					tvScore.setText("得分[" + String.valueOf(mScoreValue) +"]    [" + ShowTime +"]"  );
					if( passType == 1 ) {
						// Example: a target of 20 with a first draw of 2 becomes 20*1.2 = 24, then
						// the second draw is added.
						mSumValue = (int)((double)mSumValue * (1.0 + (double)(MathTool.getRandom(1,3))/10.0) ) + MathTool.getRandom(2,8);
					}else if( passType == 2 ){
						mSumValue += MathTool.getRandom(1, 4);
					}else{
						mSumValue = (int)((double)mSumValue * (1.0 + (double)(MathTool.getRandom(1,3))/10.0) ) + MathTool.getRandom(2,8);
					}
					// Targets above 100 are replaced by a fresh draw instead of growing further.
					if( mSumValue > 100 ) {
						mSumValue = MathTool.getRandom(101, 109);
					}

					setSumShow();
					doNextCalc();
				}else {
					//计算错误，有惩罚
					mWrongCount++;
					// Targets of 10 or less are never lowered; the same keyboard is offered again.
					if( mSumValue > 10 ){
						if( mWrongCount > 3 ) {
							//错误超过3次，降低累加值
							mSumValue = (int)((double)mSumValue * (1.0 - (double)(MathTool.getRandom(1,2) )/10.0) ) - MathTool.getRandom(1,2);
							setSumShow();
							doNextCalc();
						}else {
							calView.AnswerWrongToAgain();
						}
					}else {
						calView.AnswerWrongToAgain();
					}
				}
			}
		});
		
		init();
		
		AddAdView( EnlightenActivity.SHOW_AD );
	}
	
	private void setSumShow(){
		edtValue.setText("连线累加="+String.valueOf(mSumValue));
	}

	/**
	 * Any passType other than 2 reads "score", matching the key doCountdown writes.
	 */
	private void getScoreHight() {
		SharedPreferences preferences = this.getSharedPreferences("data", Context.MODE_PRIVATE);
		if( passType == 1 )
			mScoreHight = preferences.getInt("score", 0);
		else if( passType == 2 )
			mScoreHight = preferences.getInt(BEGINERSCORE, 0);
		else
			mScoreHight = preferences.getInt("score", 0);
	}
	
	/**
	 * Each new target gets a fresh miss count and start time, and the view builds a new keyboard
	 * for it.
	 */
	private void doNextCalc(){
		mWrongCount = 0;
		mBeginTime =  System.currentTimeMillis();
		calView.CalculateToNext(mSumValue,passType) ;

	}
	
	private int passType;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// doCountdown queues a tick only while counterHandler is not null, so clearing it stops
		// further ticks from being queued.
		counterHandler = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the game-over confirmation is handled here: OK replays and cancel leaves the
		// screen.
		if( ( resultCode == RESULT_OK ) && ( requestCode== SHOW_GAME_OVER ) ) {
				//重玩
           restart();
		}else if( ( resultCode == RESULT_CANCELED ) && ( requestCode== SHOW_GAME_OVER ) ) {

           //选择退出
           CalcGameActivity.this.finish();
		}
	}
	
	private void init(){
		getScoreHight();
		// The handler must exist before restart, because restart reaches doCountdown, which queues
		// the next tick through it.
		counterHandler = new CounterHandler(this);
		restart();
		
	}
	
	private void restart(){
		// The clock briefly shows 02:00; goNext then lowers it at once to 119, which shows as
		// 01:59.
		countdown = 120;
		setCountdown(countdown);
		mScoreValue = 0;
		tvScore.setText("得分：" + String.valueOf(mScoreValue));
		
		if( passType == 1 ) {
			mSumValue = MathTool.getRandom(5,10);
		}else if( passType == 2 ){
			mSumValue = MathTool.getRandom(5,7);
		}else{
			mSumValue = MathTool.getRandom(5,10);
		}
		
		setSumShow();
		doNextCalc();
		
	    goNext();
	}

	private void goNext(){
		doCountdown() ;
	}
	
	/**
	 * Called once when a round starts and then once per tick; at zero it ends the round and
	 * returns without queuing another tick.
	 */
	private void doCountdown() {
		countdown--;
		
		if( countdown <= 0 ) {
			//时间到，游戏结束
			setCountdown(countdown);
			
			getScoreHight();
			
			String str = "历史最高分："+"[" + String.valueOf(mScoreHight) +"]\n\n";
			str += "本次得分："+"[" + String.valueOf(mScoreValue) + "]\n\n";
						
			// A tie does not replace the stored best.
			if( mScoreValue > mScoreHight ) {
				str += "本次速算得分创了历史记录！\n";
				
				SharedPreferences preferences = CalcGameActivity.this.getSharedPreferences("data", Context.MODE_PRIVATE);    
				SharedPreferences.Editor editor = preferences.edit();
				if( passType == 1 )
					editor.putInt("score", mScoreValue);       //每局得分
				else if( passType == 2 )
					editor.putInt(BEGINERSCORE, mScoreValue);       //每局得分
				else
					editor.putInt("score", mScoreValue);       //每局得分
				editor.commit();
			}
			
			Bundle bundle = new Bundle();
			bundle.putString("msg", str);
			bundle.putString("title", "游戏结束");
			bundle.putString("yes", "重玩");
			bundle.putString("no", "退出");
			
			Intent intent = new Intent();
			intent.setClass(CalcGameActivity.this, ConfirmActivity.class);
			intent.putExtras(bundle);
			
			CalcGameActivity.this.startActivityForResult(intent, SHOW_GAME_OVER);  
			return;
		}
		
		setCountdown(countdown);		
		
		if( counterHandler != null )
			counterHandler.Sleep(1*1000);
	}

	/**
	 * Holds the activity only weakly, so a queued tick does nothing once the activity is gone.
	 */
	static class CounterHandler extends Handler {  
		WeakReference<CalcGameActivity> active;
		
	    public CounterHandler(CalcGameActivity activity) {  
	        active = new WeakReference<CalcGameActivity>(activity);
	    }  
	  
	    @Override  
	    public void handleMessage(Message msg) {
	        CalcGameActivity activity = active.get();
	        if(activity == null) {  
	            return;  
	        }  
	        switch (msg.what) {  
	        case FRESH_SHOW:  
	        	activity.doCountdown();  
	        	activity.upKeyBoard();
	            break;  
	        }  
	    }
	  
	    /**
	     * Clears any queued tick first, so at most one FRESH_SHOW message is pending at a time.
	     */
	    public void Sleep(long delayMillis) {
	        this.removeMessages(FRESH_SHOW);  
	        Message m = obtainMessage(FRESH_SHOW);  
	        sendMessageDelayed(m, delayMillis);
	    }  
	  
	}  


	private void upKeyBoard() {
		calView.invalidate();
	}
	
	/**
	 * Example: 75 gives 01:15 and 5 gives 00:05; the minutes stay one digit because a round starts
	 * at 120.
	 */
	private void setCountdown(int c) {

		int m = c/60;
		int s = c % 60;
		
		tvTime.setText( String.valueOf(m) + ":" + String.valueOf(s) );
		
		ShowTime = "0" + String.valueOf(m) + ":" ;
		if( s > 9 ) ShowTime += String.valueOf(s);
		else ShowTime += "0" + String.valueOf(s);
		
		tvTime.setText( ShowTime );
		tvTime2.setText( ShowTime );
		
		tvScore.setText("得分[" + String.valueOf(mScoreValue) +"]    [" + ShowTime +"]"  );
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	    // Analytics timing for this screen; it pairs with the onPause call below.
	    MobclickAgent.onResume(this);       //统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
	    MobclickAgent.onPause(this);
	}
	
}
