/*
 * Base screen for a four-card game. A click on Next draws four random cards, shows their backs,
 * and after a 300 ms delay on a Handler reveals the faces with staggered fade-ins. Each card keeps
 * two numbers: numN, its index in the deck, which picks the image, and cardnumN, the face value
 * derived from it. Subclasses must call init after setting their layout, because init looks up the
 * views and wires the buttons. Subclasses may override clearReferData and showReferData, which run
 * when the cards are hidden and when they are revealed.
 */
package zsz.com.enlighten.game24;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.List;

import zsz.com.enlighten.AdActivity;
import zsz.com.enlighten.EnlightenActivity;
import zsz.com.enlighten.R;

public class Base24Activity extends AdActivity{
	/**
	 * Used both as the fade length and as the delay before the faces are revealed.
	 */
	private static final long DURATIONMILLIS = 300;
	
	protected int num1;
	protected int num2;
	protected int num3;
	protected int num4;
	
	protected int cardnum1;
	protected int cardnum2;
	protected int cardnum3;
	protected int cardnum4;
	
	/**
	 * Deck size of the last draw, 52 or 40; setRealCard chooses the image mapping from it.
	 */
	private int cardsCount;
	protected List<String> dataLists;
	
	protected int nCard00;
	protected Button btnNext;
	protected Button btnExit;
	protected ImageView imgCard01;
	protected ImageView imgCard02;
	protected ImageView imgCard03;
	protected ImageView imgCard04;
	
	protected ListView cardList;
	protected RefreshHandler refreshHandler;
	
	protected int typeid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//强制竖屏显示
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	protected void init(){
		cardsCount = 52;
		nCard00 = R.drawable.card00;
		
		imgCard01 = (ImageView)findViewById(R.id.imgCard01);
		imgCard02 = (ImageView)findViewById(R.id.imgCard02);
		imgCard03 = (ImageView)findViewById(R.id.imgCard03);
		imgCard04 = (ImageView)findViewById(R.id.imgCard04);
		btnNext = (Button)findViewById(R.id.btnNext);
		btnExit = (Button)findViewById(R.id.btnExit);
		btnExit.setOnClickListener(listener);
		btnNext.setOnClickListener(listener);
		
		refreshHandler = new RefreshHandler();
		
		AddAdView(EnlightenActivity.SHOW_AD);
	}
	
	/**
	 * Rounds a uniform value in [0, max-min) to the nearest integer, so the result lies in
	 * min..max inclusive; getRandom(1, 52) gives 1 plus 0..51.
	 */
	protected int getRandom(int min,int max){
		return min + (int)(Math.random() * ( max - min) + 0.5);
	}
	
	/**
	 * Draws from a 40-card index whose values run 1 to 10: index 37 gives 7, and index 40 gives 0,
	 * which becomes 10. Cards may repeat, since each draw is independent.
	 */
	protected void createNextCardsLessTen(){
		cardsCount = 40;
		
		num1 = getRandom(1, cardsCount);
		cardnum1 = num1 % 10;
		
		if( cardnum1 == 0){
			cardnum1 = 10;    //0看作10
		}
		
		num2 = getRandom(1, cardsCount);
		cardnum2 = num2 % 10;
		
		if( cardnum2 == 0){
			cardnum2 = 10;    //0看作10
		}
		
		num3 = getRandom(1, cardsCount);
		cardnum3 = num3 % 10;
		
		if( cardnum3 == 0){
			cardnum3 = 10;    //0看作10
		}
		num4 = getRandom(1, cardsCount);
		cardnum4 = num4 % 10;
		
		if( cardnum4 == 0){
			cardnum4 = 10;    //0看作10
		}
	}
	
	protected void createNextCards(){
		cardsCount = 52;
		num1 = getRandom(1, cardsCount);
		// With 52 cards the value is the index modulo 13, giving 1 to 13: index 14 gives 1, and
		// index 26 gives 0, which is mapped to 13.
		cardnum1 = num1 % (cardsCount/4);
		if( cardnum1 == 0){
			cardnum1 = 13;    //0看作13
		}
		num2 = getRandom(1, cardsCount);
		cardnum2 = num2 % (cardsCount/4);
		if( cardnum2 == 0){
			cardnum2 = 13;    //0看作13
		}
		num3 = getRandom(1, cardsCount);
		cardnum3 = num3 % (cardsCount/4);
		if( cardnum3 == 0){
			cardnum3 = 13;    //0看作13
		}
		num4 = getRandom(1, cardsCount);
		cardnum4 = num4 % (cardsCount/4);
		if( cardnum4 == 0){
			cardnum4 = 13;    //0看作13
		}
	}
	
	protected void goNext() {
		
		createNextCards();
		
		// The faces are set only when the delayed message arrives, so the backs stay visible for
		// the delay.
		setCardInitBackground();
		
		//启动延时操作，延时300毫秒
		refreshHandler.Sleep(DURATIONMILLIS);
	}
	
	protected void setCardInitBackground(){
		imgCard01.setImageResource(R.drawable.card00);
		imgCard02.setImageResource(R.drawable.card00);
		imgCard03.setImageResource(R.drawable.card00);
		imgCard04.setImageResource(R.drawable.card00);
		
		// Runs the subclass hook each time the backs are shown.
		clearReferData();
	}
	
	//牌图片资源id = 基准资源id + 牌序号
	private void setRealCard(){
		// Relies on the card drawables having consecutive resource ids after card00, so index 5
		// shows the drawable five ids past it.
		if( cardsCount == 52){
			imgCard01.setImageResource( num1 + R.drawable.card00);
			imgCard02.setImageResource( num2 + R.drawable.card00);
			imgCard03.setImageResource( num3 + R.drawable.card00);
			imgCard04.setImageResource( num4 + R.drawable.card00);
		}
		else{
			// In shown code only createNextCardsLessTen sets a 40-card deck. Its index is first
			// mapped through getRealImage to a position in the same 52-image sequence.
			imgCard01.setImageResource(getRealImage(num1) + R.drawable.card00);
			imgCard02.setImageResource(getRealImage(num2) + R.drawable.card00);
			imgCard03.setImageResource(getRealImage(num3) + R.drawable.card00);
			imgCard04.setImageResource(getRealImage(num4) + R.drawable.card00);
		}
		
		doAlphaAnimation();
		
		showReferData();
	}
	
	/**
	 * Multiples of ten are special-cased; other values add three for each completed ten. For
	 * example, 15 gives 18, 23 gives 29, 20 gives 23 and 40 gives 49.
	 */
	private int getRealImage(int cardValue){
		if( cardValue == 10){
			return cardValue;
		}
		else if(cardValue == 20){
			return cardValue + 3;
		}
		else if(cardValue == 30){
			return cardValue + 6;
		}
		else if(cardValue == 40){
			return cardValue + 9;
		}
		else{
			return cardValue + (cardValue/10)*3;
		}
	}
	
	/**
	 * Each card fades in over 300 ms, with start offsets of 0, 100, 200 and 300 ms, so they appear
	 * in order from card 1 to card 4.
	 */
	protected void doAlphaAnimation(){
		AlphaAnimation anima1 = new AlphaAnimation(0.0f, 1.0f);
		anima1.setDuration(DURATIONMILLIS);
		anima1.setStartOffset(0);
		imgCard01.setAnimation(anima1);
		
		AlphaAnimation anima2 = new AlphaAnimation(0.0f, 1.0f);
		anima2.setDuration(DURATIONMILLIS);
		anima2.setStartOffset(100);
		imgCard02.setAnimation(anima2);
		
		AlphaAnimation anima3 = new AlphaAnimation(0.0f, 1.0f);
		anima3.setDuration(DURATIONMILLIS);
		anima3.setStartOffset(200);
		imgCard03.setAnimation(anima3);
		
		AlphaAnimation anima4 = new AlphaAnimation(0.0f, 1.0f);
		anima4.setDuration(DURATIONMILLIS);
		anima4.setStartOffset(300);
		imgCard04.setAnimation(anima4);
	}
	
	/**
	 * Empty hook called from setCardInitBackground, so that subclasses can clear their own display
	 * when a new hand starts.
	 */
	protected void clearReferData(){
		
	}
	
	/**
	 * Empty hook called at the end of setRealCard, after the faces and animations are set.
	 */
	protected void showReferData(){
		
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.btnExit:
				finish();
				break;
			case R.id.btnNext:
				goNext();
				break;
				
			}
		}
	};
	
	/**
	 * Built in init on the UI thread with the no-argument constructor, so its messages run on that
	 * thread; message 0 reveals the cards.
	 */
	class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
            	setRealCard();   	
            }
        }

        public void Sleep(long delayMillis) {
            // Removing any pending message 0 first means rapid clicks on Next produce one reveal
            // for the latest draw, not several.
            this.removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }
    }
}
