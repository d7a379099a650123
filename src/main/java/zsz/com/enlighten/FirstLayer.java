/*
 * Runs a cocos2d shooting mini-game wrapped around an arithmetic question: the player drags a hero
 * sprite, bullets rise from it and coin sprites fall from the top. Ten bullets and ten coins are
 * created once, parked off screen and reused round-robin by the scheduled fire and createEnemy
 * callbacks. Each frame, update tests every coin against the hero, which reports game over through
 * the listener, and against every bullet, which scores a coin and draws a new question through
 * goNext. Firing stops after a ten-bullet volley and restarts only when setAnwserNum receives the
 * right answer.
 */
package zsz.com.enlighten;

import android.view.MotionEvent;

import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class FirstLayer extends CCLayer {
	/**
	 * The hero is also added under tag kTagSprite: the touch handlers and fire look it up by that
	 * tag, while update uses this field.
	 */
	private CCSprite hero;
	private int score=0;
	/**
	 * Hero speed in points per second for a touch-down move; a drag moves three times faster.
	 */
	final static int manSpeed=500;
	private CCSprite []fires;
	private CCSprite []enemys;
	private float heroWith;
	private float heroHeight;
	static final int kTagSprite=1;
	/**
	 * Index of the next pool slot to reuse; it wraps back to 0 after 9.
	 */
	private int numberOfFire;
	private int numberOfEnemy;

	/**
	 * The current question's operands, which together with isPlus define the result that
	 * isAnswerRight compares with anwserNum.
	 */
	protected int firstNum;
	protected int secondNum;
	private int anwserNum;
	private Boolean isPlus;
    protected String operator;
	private CCLabel lblQuestion;// 提问是一个a+b或a-b的算式
	private CCLabel lblInfo;
	private void init() {
		score = 0;
		fires = new CCSprite[10];
		enemys = new CCSprite[10];
		for (int i = 0; i < 10; i++) {
			fires[i] = CCSprite.sprite("ui/shoot/bullet.png");
			// Pooled sprites wait off screen until fire or createEnemy moves them into view.
			fires[i].setPosition(-100, -100);
			this.addChild(fires[i]);
		}
		for (int i = 0; i < 10; i++) {
			enemys[i] = CCSprite.sprite("ui/shoot/enemy.png");
			enemys[i].setPosition(-200,-200);
			this.addChild(enemys[i]);
		}
		numberOfFire=0;
		numberOfEnemy=0;
		//定时器
		this.schedule("fire", 0.2f);
		this.schedule("createEnemy", 1.5f);
		this.scheduleUpdate();
		isTouchEnabled_=true;
		
		lblQuestion=CCLabel.makeLabel("算式8-4=?",
				"DroidSans", 80);
		lblQuestion.setPosition(Constant.Width/2.0f,Constant.Height/3.0f*2.0f);
		// goNext writes into lblQuestion, so the label has to exist first; this call replaces the
		// placeholder text.
		this.goNext(10);
		this.addChild(lblQuestion);

		hero = CCSprite.sprite("ui/shoot/hero.png");
		CGSize heroSize = hero.getContentSize();
		heroHeight = heroSize.getHeight();
		heroWith = heroSize.getWidth();
		// The hero starts centred horizontally with its bottom edge at y = 0.
		hero.setPosition(Constant.Width / 2.0f, heroHeight / 2);
		this.addChild(hero,0,kTagSprite);
		
		float interv=20; // 每行之间的间隔
		lblInfo=CCLabel.makeLabel("说明:算术正确发子弹，避免被金币碰撞",
				"DroidSans", 30);
		lblInfo.setColor(ccColor3B.ccYELLOW);
		// Labels are positioned by their centre, so adding half the size places the top-left
		// corner interv points in from the top-left of the screen.
		lblInfo.setPosition(
				interv+lblInfo.getContentSize().getWidth() / 2,
				Constant.Height-interv-lblInfo.getContentSize().getHeight() / 2);
		this.addChild(lblInfo);

		lblScore=CCLabel.makeLabel("金币:0",
				"DroidSans", 60);
		lblScore.setColor(ccColor3B.ccYELLOW);
		// The score line sits one gap below the info label.
		lblScore.setPosition(
				interv+lblScore.getContentSize().getWidth() / 2,
				Constant.Height-interv*2-lblScore.getContentSize().getHeight() / 2-lblInfo.getContentSize().getHeight());
		this.addChild(lblScore);
	}
	private CCLabel lblScore;

	public FirstLayer() {
		init();
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint touchPoint=new CGPoint();
		touchPoint.set(event.getX(), event.getY());
		// convertToGL turns the touch's top-origin screen coordinates into the bottom-origin
		// coordinates used by node positions.
		CGPoint converTouchPoint=CCDirector.sharedDirector().convertToGL(touchPoint);
		CCNode hero=this.getChildByTag(kTagSprite);
		// Stopping the hero first lets each touch replace the previous move. Duration = distance /
		// 500, so a 250-point trip takes 0.5 s.
		hero.stopAllActions();
		float distentce=getDistance(converTouchPoint);
		hero.runAction(CCMoveTo.action(distentce/manSpeed,converTouchPoint));
		return super.ccTouchesBegan(event);
	}
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CCNode hero=this.getChildByTag(kTagSprite);
		hero.stopAllActions();
		CGPoint touchPoint=new CGPoint();
		touchPoint.set(event.getX(), event.getY());
		CGPoint converTouchPoint=CCDirector.sharedDirector().convertToGL(touchPoint);
		float distentce=getDistance(converTouchPoint);
		// A drag divides the duration by 3 as well, so the same 250 points take about 0.17 s.
		hero.runAction(CCMoveTo.action(distentce/manSpeed/3,converTouchPoint));
		return super.ccTouchesMoved(event);
	}
	
	//得到人物到点击点之间的距离
	public float getDistance(CGPoint pos){
		CCNode hero=this.getChildByTag(kTagSprite);
		CGPoint heroPos=hero.getPosition();
		float deltX=heroPos.x-pos.x;
		float deltY=heroPos.y-pos.y;
		float distance=(float) Math.sqrt(deltX*deltX+deltY*deltY);
		return distance;
	}

	public interface GameOverListener{
		public void onGameOverListener();
	}
	private GameOverListener mGameOverListener;

	public GameOverListener getmGameOverListener() {
		return mGameOverListener;
	}
	public void setmGameOverListener(GameOverListener mGameOverListener) {
		this.mGameOverListener = mGameOverListener;
	}
	public void enemysCallback(){
		
	}
	public void update(float f) {
		// Coins are the outer loop and bullets the inner one; the hero test sits inside the bullet
		// loop.
		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 10; j++) {
				// 检测与主角的碰撞
				if (CGRect.intersects(enemys[i].getBoundingBox(),
						hero.getBoundingBox()) ==true) {
					enemys[i].stopAllActions();
					enemys[i].setPosition(-100, -100);
					// Without a listener the coin is only parked and checking goes on; with one,
					// update returns for this frame right after reporting.
					if (mGameOverListener!=null) {
						mGameOverListener.onGameOverListener();
						return;
					}
				}

				// 检测碰撞
				if (CGRect.intersects(enemys[i].getBoundingBox(),
						fires[j].getBoundingBox()) ==true) {
					enemys[i].stopAllActions();
					fires[j].stopAllActions();
					enemys[i].setPosition(-200, -200); // where coins wait, clear of waiting bullets
					fires[j].setPosition(-200, -100);
					score++;
					this.lblScore.setString("金币:"+String.valueOf(score));
					// 更新题目
					this.goNext(10);
					// After a bullet hit, break moves on to the next coin, so one coin scores at
					// most once per frame.
					break;
				}
			}
		}
	}

	// 得到[a,b]之间的随机数
    private int getRandom(int a,int b){  
            double r=Math.random();  
            // A value spread over [a, b] is rounded to the nearest integer: with a=1, b=10 and
            // r=0.62, (int)(5.58+0.5) = 6, plus 1 gives 7. The ends a and b each get about half
            // the weight of the inner values.
            return (int)(r*(b-a)+0.5)+a;  
    }  
	protected void goNext(int max) {
	        // An even draw picks addition and an odd one picks subtraction.
	        if (this.getRandom(1, 10) % 2 == 0) {
	                isPlus = true;
	                this.operator = "+";
	        } else {
	                isPlus = false;
	                this.operator = "-";
	        }
	        if (isPlus) {
	                // The sum is picked in [1,max] and then split. With max 10, sum 7 and
	                // firstNum 3, the question is 3+4.
	                int sum = this.getRandom(1, max);
	                this.firstNum = this.getRandom(0, sum);
	                this.secondNum = sum - firstNum;
	        } else {
	                // difference is the answer, in [0,max-1]. Since firstNum >= difference,
	                // secondNum is never negative. With difference 4 and firstNum 9, the question is 9-5.
	                int difference = this.getRandom(0, max - 1);
	                this.firstNum = this.getRandom(difference, max);
	                this.secondNum = firstNum-difference;
	        }
	    this.lblQuestion
        .setString("算式" + String.valueOf(this.firstNum) + this.operator
                        + String.valueOf(this.secondNum) + "=?");
	}	
	
    protected Boolean isAnswerRight() {
        // The player's answer is checked against the sum or the difference of the current
        // operands.
        if (this.isPlus) {
                if (this.firstNum + this.secondNum == anwserNum)
                        return true;
                else
                        return false;
        } else {
                if (this.firstNum - this.secondNum == anwserNum)
                        return true;
                else
                        return false;
        }
}
	public void cancelFire() {
		this.unschedule("fire");
	}

	public void doFire() {
		this.schedule("fire", 0.2f);
	}

	public void fire(float dt) {
		CGPoint destPos = new CGPoint();
		destPos.set(0, Constant.Height + 110);

		// Each bullet starts at the hero's current position.
		fires[numberOfFire].setPosition(getChildByTag(kTagSprite).getPosition());
		fires[numberOfFire].setVisible(true);
		// The bullet moves up by Height + 110 over 1.5 s, which always carries it past the top
		// edge.
		fires[numberOfFire].runAction(CCMoveBy.action(1.5f, destPos));

		numberOfFire++;
		// After the tenth bullet the schedule stops; only doFire starts another volley.
		if (numberOfFire >= 10) {
			cancelFire();
			numberOfFire = 0;
		}
	}

	public void createEnemy(float dt) {
		// isStop halts spawning only; coins already falling keep moving.
		if (isStop)
			return;
		CGPoint pos = new CGPoint();
		pos.set(0,-Constant.Height-110);
		// The coin appears at a random x across the screen width, on the top edge.
		enemys[numberOfEnemy].setPosition((float) (Constant.Width * Math.random()),Constant.Height);
		enemys[numberOfEnemy].setScale(1.5f);
		enemys[numberOfEnemy].setVisible(true);
		// The coin falls by Height + 110 over 8 s, ending 110 points below the bottom edge.
		enemys[numberOfEnemy].runAction(CCMoveBy.action(8, pos));
		numberOfEnemy++;
		if (numberOfEnemy >= 10) {
			numberOfEnemy = 0;
		}
	}
	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getAnwserNum() {
		return anwserNum;
	}
	public void setAnwserNum(int answerNum) {
		// Only a right answer restarts the volley; a wrong one is just stored.
		this.anwserNum=answerNum;
		if (this.isAnswerRight())
			this.doFire();
	}
	/**
	 * Read only by createEnemy.
	 */
	private boolean isStop = false;

	public boolean isStop() {
		return isStop;
	}

	public void setStop(boolean isStop) {
		this.isStop = isStop;
	}
}
