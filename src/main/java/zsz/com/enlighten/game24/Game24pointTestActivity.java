/*
 * Timed test screen: each hand is redrawn until the solver finds an answer, and the player has 60
 * seconds to build a correct one. CounterHandler posts a tick every second to doCountdown. A
 * correct answer increments countRight and deals a new hand, which also resets the timer. At zero,
 * a better score is saved to the "data" preferences under a key chosen by testType.
 * ConfirmActivity is then opened with request code 1, and its result either restarts or finishes.
 */
package zsz.com.enlighten.game24;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import zsz.com.commonlib.ConfirmActivity;
import zsz.com.commonlib.MsgBox;
import zsz.com.enlighten.R;

/**
 *	测试章节
 **/
@SuppressLint("HandlerLeak")
public class Game24pointTestActivity extends BaseCalActivity {

	/**
	 * Seconds left on the current hand; goNext resets it to 60.
	 */
	private int countdown;
	/**
	 * Cleared in onDestroy so that doCountdown stops scheduling ticks.
	 */
	private Boolean isRun ;
	private Button btnScore ;
	private int scoreHight;
	private int countRight;	//正确的题目数量
	private int testType;	//测试类型
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		// 获取测试项目（1，十几点；2，十以内）
		Intent intent = getIntent();
		testType = intent.getIntExtra("testType", 1);
		init();
		btnScore = (Button) findViewById(R.id.btnScore);
		btnScore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 显示历史记录
				getScoreHight();				
				MsgBox.showAlert(R.string.hightscore, 
						"历史最高成绩："+ String.valueOf(scoreHight)+"题\n",
						R.drawable.message, R.drawable.alert, Game24pointTestActivity.this)
				.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
					}
				}).create().show();
			}
		});
	}

	/**
	 *	初始化，必须在setContentView调用之后调用！ 
	 **/
	@Override
	protected void init(){
		// Created first, because restart() below reaches goNext, which schedules ticks on this
		// handler.
		counterHandler = new CounterHandler();
		super.init();
		getScoreHight();
		isRun = true;		//开始计时
		restart();
	}

	private void restart(){
		countRight = 0;		//成绩清零
		goNext();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isRun = false;		//停止计时
	}

	@Override
	protected void doClickOk() {
		// A card image that is still visible means not all four cards are in the expression yet.
		if (imgCard01.getVisibility() == View.VISIBLE
				|| imgCard02.getVisibility() == View.VISIBLE
				|| imgCard03.getVisibility() == View.VISIBLE
				|| imgCard04.getVisibility() == View.VISIBLE) {
			txtResult.setText("错误！需要组合四张扑克牌！");
			return;
		}
		String strData;		//将拖出的表达式直接转换成字符串
		strData = strExpress;
		Rationals ans;
		// The expression gets a "#" appended before calc, and a result of -1 is reported as an
		// invalid expression.
		ans = RationalExpression.calc(strData+"#");
		if(ans.equal(-1)){
			txtResult.setText("输入的表达式错误！");
		}else if(ans.equal(24)){
			txtResult.setText("算法正确");		//计算
			countRight ++;
			goNext();
		}else{
			txtResult.setText("错误！修改后，再提交。");  
		}
	}

	@Override
	protected void goNext() {
		// 1 uses createNextCards; any other value uses createNextCardsLessTen.
		if(testType == 1){
			createNextCards();
		}else{
			createNextCardsLessTen();		
		}
		Cal24PointGame.doGameCal(new int[]{cardnum1, cardnum2, cardnum3, cardnum4});
		dataLists = Cal24PointGame.getDataLists();
		if(dataLists.size() == 0 ){
			// Draws again until a hand has at least one answer; each retry is a nested call.
			goNext();
		}
		else{
			clearContect();
			setCardInitBackground();
			refreshHandler.Sleep(300);
			// 重置倒计时
			setCountdown(60);
			// The first tick comes one second after the hand is shown.
			counterHandler.Sleep(1000);
		}
	}


	/**
	 * Only what == 0 messages trigger a tick. Sleep removes any pending tick before posting one,
	 * so at most one tick is ever queued, even when goNext runs mid-countdown.
	 */
	class CounterHandler extends Handler{
		public void handleMessage(Message msg) {
			if(msg.what == 0){
				doCountdown();
			}
		}
		public void Sleep(long delayMillis){
			// 删除未处理的消息
			this.removeMessages(0);
			//发送消息
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}
	
	// 设置倒计时提示
	private void setCountdown(int count){
		countdown = count;
		// The score appears only after the first correct answer.
		if(countRight > 0){
			txtShow.setText("成绩【"+String.valueOf(countRight) + "】题 \t\t倒计时："+ String.valueOf(countdown));
		}else
			txtShow.setText("倒计时："+ String.valueOf(countdown));
	}
	
	private CounterHandler counterHandler;

	@Override
	protected void onResume() {
		super.onResume();
		getWindow().setTitle("趣味算24点--测试章节");
	}

	protected void onPause() {
		super.onPause();
	}

	//	获取最高成绩
	private void getScoreHight(){
		// Preferences file "data", private. Each test type keeps its own record key.
		SharedPreferences settings = getSharedPreferences("data", MODE_PRIVATE);
		// 1 reads "score"; other types read "scoreLessTen", the same keys doCountdown writes.
		if(testType == 1){
			scoreHight = settings.getInt("score", 0);
		}else{
			scoreHight = settings.getInt("scoreLessTen", 0);
		}
	}

	//	处理结束提示框的选择结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 comes from doCountdown. Replay reloads the possibly updated record and
		// restarts the test; cancel closes the screen.
		if (resultCode == RESULT_OK && requestCode == 1) { //重玩
			getScoreHight();
			restart();
		}else if (resultCode == RESULT_CANCELED && requestCode == 1) { //退出
			finish();
		}
	}
	
	//	判断游戏时间是否结束
	private void doCountdown(){
		// At zero, no further tick is posted, so the timer stays stopped until restart calls
		// goNext.
		countdown -- ;
		if(countdown <= 0 ){//游戏时间结束
			//存档		
			if (countRight > scoreHight) {
				// 保存记录
				SharedPreferences settings = getSharedPreferences("data", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// The record is written only when this run beats it, using the key for the current
				// test type.
				if(testType == 1){
					editor.putInt("score", countRight);
					editor.commit();
				}else{
					editor.putInt("scoreLessTen", countRight);
					editor.commit();
				}
			}
			
			// Shows the answers for the hand that was left unsolved when time ran out.
			Cal24PointGame.doGameCal(new int[]{cardnum1, cardnum2, cardnum3, cardnum4});
			dataLists = Cal24PointGame.getDataLists();
			// 正确答案
			if(dataLists.size() == 0){
				dataLists.add("无解");
			}
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < dataLists.size(); i++) {
				sb.append(dataLists.get(i)+"\n");
			}
			String strReferAnswer = sb.toString().replaceAll("\\*", "×").replaceAll("/", "÷");
			// 显示历史记录
			String strTxt = "历史最高成绩："+ String.valueOf(scoreHight)+"题\n"
					+ "本次成绩：" + String.valueOf(countRight) + "题\n"
					+ "\n" + strReferAnswer;
			// Dialog text and button labels passed to ConfirmActivity: "yes" means replay and "no"
			// means exit.
			Bundle bundle = new Bundle();
			bundle.putString("msg", strTxt);
			bundle.putString("title", "游戏结束");
			bundle.putString("yes", "重玩");
			bundle.putString("no", "退出");
			Intent intent = new Intent();
			intent.setClass(this, ConfirmActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
		}else{
			setCountdown(countdown);		//设置倒计时
			// Rescheduling stops once onDestroy clears isRun.
			if(isRun)
				counterHandler.Sleep(1000);
		}
	}
}
