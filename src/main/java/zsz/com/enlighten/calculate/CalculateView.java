/*
 * Draws a 4-column by 5-row keyboard of digit tiles and lets the player drag through neighbouring
 * tiles to build a chain. Each cell holds an image index: 1-9 are the blue images, 10-18 the green
 * ones while selected, and 19-27 the red ones after release. The digit is therefore the index mod
 * 9, with 0 read as 9. Releasing, leaving the grid, jumping more than one cell or re-entering a
 * chosen tile ends the chain, and setmMode(MOVEEND) then reports its digit sum to the
 * ActionUpListener. The listener answers with CalculateToNext for a new keyboard, or with
 * AnswerWrongToAgain, which restores the tiles after 300 ms.
 */
package zsz.com.enlighten.calculate;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import zsz.com.commonlib.MathTool;
import zsz.com.commonlib.util.Coordinate;
import zsz.com.enlighten.R;

/**
 * 速算游戏画面控件,画面为4*5的键盘
 */
public class CalculateView extends DrawView {
	public static final int MOVEBEGIN = 2;  //移动开始
	public static final int MOVENEXT = 3;   //移动继续
	public static final int MOVEEND = 4;    //移动处理结束，判断是否加一定结束标志
	public static final int OVER = 5;
	/**
	 * Digits per colour, and also the modulus that maps an image index back to its digit.
	 */
	public static final int NUMBER = 9;   //基数
	public static final int READY = 1;    //完毕
	private static final int FRESH_SHOW = 0;   //重新选择的消息
	/**
	 * Touches are taken only in MOVEBEGIN and MOVENEXT, so MOVEEND blocks input until the listener
	 * or AgainHandler resets the mode.
	 */
	private int mMode = READY;
	
	int mSumValue;
	int mPassType;
	
	int mCurrX, mCurrY;
	/**
	 * Last cell added to the chain; after moveReset both are -1, meaning no cell yet.
	 */
	int mLastX, mLastY;
	
	float unitFontSize;
	
	private AgainHandler againHandler;
	
	private int mGameLevel ;
	private int mGameLevelValue;
	
	int mNum, mChangeNum; //每个单元显示的背景编号，释放时改为显示背景编号
	
	public CalculateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		unitFontSize = getContext().getResources().getDimension(R.dimen.text_size_unit);
		
		mXDrawCount = 4;  //列
		mYDrawCount = 5;
		mRatio = 0.85;
		mDrawPositionGrid = new int[mXDrawCount][mYDrawCount];
		mSelectList = new ArrayList<Coordinate>();
		
		mGameLevel = 1;
		mGameLevelValue = 10; 
		
		initView();
		
		againHandler = new AgainHandler(this);
	}
	
	private ActionUpListener mActionUpListener;
	public void setActionUpListener(ActionUpListener actionUpListener) {
		this.mActionUpListener = actionUpListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Log.i("test:width--", getWidth() + "");
		
		// Cell sizes are recomputed from the view size on each draw, and onTouchEvent uses the
		// values from the last frame.
		mXDrawSize = getWidth() / mXDrawCount;
		mYDrawSize = getHeight() / mYDrawCount;
		
		// Centres the rounding leftover plus half of the 15% gap each tile leaves; for example, a
		// width of 1000 gives cells of 250 and an offset of 0 + 18.
		mXOffset = (getWidth() - mXDrawSize*mXDrawCount)/2;
		mXOffset += (int)((mXDrawSize*( 1.0 -mRatio))/2.0);
		super.onDraw(canvas);  
	}
	
	public interface ActionUpListener {
		void onActionUphListener(int sum);
	}
	
	private void initView() {
		mLastX = 0;
		mLastY = 0;
		
		setFocusable(true);
		
		Resources r = this.getContext().getResources(); 
		
		resetDraws(28);
		
		for(int j=0; j<3; j++ ) {
			int id = -1;
			switch (j) {
			case 0:
				id = R.drawable.blue1;
				break;
			case 1:
				id = R.drawable.green1;
				break;
			case 2:
				id = R.drawable.red1;
				break;
			default:
				break;
			}
		
			for( int i = 0; i < NUMBER; i ++){
				// Index j*9+i+1 gives blue 1-9, green 10-18 and red 19-27, taking the i-th
				// drawable id after each colour's first.
				loadOriginalDraw( j * NUMBER + i + 1 , r.getDrawable(id + i ));  //1~NUMBER
			}
		}
		
		// READY passes straight through moveReset into MOVEBEGIN, so the view starts ready for a
		// drag.
		setmMode(READY);
	}
	
	@Override
	protected void drawBitmap(Canvas cas, Coordinate c, Bitmap bitmap) {
		cas.drawBitmap(
				bitmap, 
				null, 
				new RectF(
						c.x,
						c.y, 
						c.x + (int)(mXDrawSize * mRatio), 
						c.y + (int)(mYDrawSize * mRatio) 
						),
				mPaint);

	}

	private void moveReset() {
		mLastX = -1;
		mLastY = -1;
		
		setmMode(MOVEBEGIN);
	}
	
	private Boolean timeIsOver() {
		return false;
	}
	
	public int getmMode() {
		return mMode;
	}

	/**
	 * Calls made within the delay collapse into one reset, because Sleep drops the pending
	 * message.
	 */
	public void AnswerWrongToAgain(){
		againHandler.Sleep(300);
	}
	
	/**
	 * The pass type must be set before updateKeyboard, which picks digit ranges from it and from
	 * the target.
	 */
	public void CalculateToNext( int sum, int pass ) {
		
		mPassType = pass;
		mSumValue = sum;
		
		updateKeyboard();
		setmMode(READY);
	}
	
	/**
	 * Side effects run synchronously: MOVEEND calls the listener before returning, and that
	 * listener may switch the mode again.
	 */
	public void setmMode(int mode) {
		this.mMode = mode;
		
		switch (mode) {
		case MOVEEND:
			if( mActionUpListener != null )
					mActionUpListener.onActionUphListener( getSumSelect() );
			break;
			
		case READY:
			moveReset();
			break;

		case OVER:
			gameOver();
			break;
			
		case MOVEBEGIN:
			mSelectList.clear();
			break;
			
		default:
			break;
		}
		
		this.invalidate();
	}

	/**
	 * 得到选中的累加和，为显示的累加和，不是底层背景编号
	 */
	private int getSumSelect(){
		// Example: released indices 21, 27 and 5 give 3 + 9 + 5 = 17.
		int sum = 0, size ;
		size = mSelectList.size();
		for( int i = 0; i < size; i ++ ){
			int n = mDrawPositionGrid[mSelectList.get(i).x][mSelectList.get(i).y] % NUMBER;
			
			if( n == 0 ) n = NUMBER;
			
			sum += n;
		}
		
		return sum;
	}
	
	public void update() {  
		updateKeyboard();
		this.invalidate();  
	}
	
    @Override  
    public boolean onTouchEvent(MotionEvent event) {
    	// Integer division by the cell size maps a touch point to a column and a row.
    	mCurrX = (int)event.getX() / mXDrawSize;
		mCurrY = (int)event.getY() / mYDrawSize;
    	
        switch (event.getAction()) {  
        
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
        	if( mMode != MOVEBEGIN && mMode != MOVENEXT ) 
        		return true;

            // Leaving the grid on any side ends the drag, but only if something was selected.
            if ( mCurrX < 0 || mCurrY < 0 || mCurrX >= mXDrawCount || mCurrY >= mYDrawCount ) {
            	if( mSelectList.size() > 0 ) {
            		//越出范围时,执行连击，无效
            		actionup();
            	}
    			return true;
            }

    		// The first cell after moveReset is always accepted; after that, a step of more than
    		// one cell in either direction ends the chain, while diagonal steps are allowed.
    		if( ( mLastX >= 0 || mLastY >= 0) && 
    				( ( Math.abs(mCurrX - mLastX) > 1) || 
    				  (Math.abs(mCurrY - mLastY) > 1) ) ) {
    			//间隔过大，视为无效
        		actionup();
    			return true;
    		}	//判断无效
            
        	// Only the drawn 85% of a cell counts, and touches in its right or bottom gap are
        	// ignored without ending the chain; with cells of 250 and an offset of 18, column 0
        	// accepts x up to 230.
        	int left = mXOffset + mCurrX * mXDrawSize + (int)(mXDrawSize * mRatio);
        	int top = mYOffset + mCurrY * mYDrawSize + (int)(mYDrawSize * mRatio); 
            if( event.getX() > left || event.getY() > top ) {
            	
    			return true;
            }
            
            if( ( mLastX == mCurrX ) && ( mLastY == mCurrY ) )
            	return true;
            
            Coordinate cc = new Coordinate(mCurrX,mCurrY);  

            int sz = mSelectList.size();
            // Returning to an earlier cell of the chain ends it.
            for( int j = 0; j < sz; j++ ) {
	            if( mSelectList.get(j).equals(cc)) {
	            	actionup();
	            	return false;
	            }
            }

            mLastX = mCurrX;
        	mLastY = mCurrY;
        	
        	// Selected index: digit 5 becomes 14, and digit 9 (remainder 0) becomes 18.
        	mNum = mDrawPositionGrid[ mCurrX ][ mCurrY ] % NUMBER;
			if( mNum == 0 )
				mChangeNum = NUMBER*2;
			else
				mChangeNum = NUMBER+mNum;
			setDraw(mChangeNum,mCurrX,mCurrY);

			mSelectList.add(cc);
			
			setmMode(MOVENEXT);
			
			mLineColor.setColor(Color.GREEN);   //画线的颜色
			
            break;
            
        case MotionEvent.ACTION_UP:  //ACTION_UP  
        	// Only a drag still under way is reported; one ended by a jump or a return already was.
        	if( mMode == MOVENEXT )
        		actionup();
        	break;

        default:  
            break;  
        }  
        return true;  
    }
    
    /**
     * Switches every chosen tile to its released image, for example 5 to 23 and 9 to 27, before
     * MOVEEND reports the sum.
     */
    private void actionup() {
        if( mSelectList.size() > 0){
			for(int j = 0; j < mSelectList.size(); j++ ) {
            	Coordinate c = mSelectList.get(j);
            	
				mNum = mDrawPositionGrid[ c.x ][ c.y ] % NUMBER;
				
				if( mNum == 0 )
					mChangeNum = NUMBER*3;
				else
					mChangeNum = NUMBER*2+mNum;
				
				setDraw(mChangeNum,c.x,c.y);
            }
        	
		}
        setmMode(MOVEEND);
        // Runs after the listener, which may already have reset the mode for the next target.
        mLineColor.setColor(Color.RED);   //画线的颜色
    }
    
	/**
	 * Fills all 20 cells with digits whose range widens with the target: pass type 1 goes from 1-4
	 * below 20 up to 1-9 from 50, and pass type 2 from 1-3 below 10 up to 1-5 from 20. A remainder
	 * of 0 is drawn again.
	 */
	private void updateKeyboard(){
		int i, j;
		int v;
		for( i=0; i< mXDrawCount; i++ )
			for( j=0; j< mYDrawCount; j++ ) {
				v=0;
				if( mPassType == 1 ){
					do{
						if( mSumValue < 20 ) {
							v = (MathTool.getRandom(1,200)) % 5;
						}else if( mSumValue < 30 ) {
							v = (MathTool.getRandom(1,200)) % 6;
						}else if( mSumValue < 40 ) {
							v = (MathTool.getRandom(1,200)) % 7;
						}else if( mSumValue < 50 ) {
							v = (MathTool.getRandom(1,200)) % 8;
						}else {
							v = (MathTool.getRandom(1,200)) % 10;
						}
					}while( v==0 );
				}else if( mPassType == 2 ){
					do{
						if( mSumValue < 10 ) {
							v = (MathTool.getRandom(1,200)) % 4;
						}else if( mSumValue < 20 ) {
							v = (MathTool.getRandom(1,200)) % 5;
						}else {
							v = (MathTool.getRandom(1,200)) % 6;
						}
					}while( v==0 );
				}
				setDraw( v ,i,j);
			}
	}
	
	/**
	 * Gives each chosen tile back its blue image and restarts selection, keeping the same digits
	 * and target.
	 */
	private void updateAgain(){
		if( mSelectList.size() > 0){
			for(int j = 0; j < mSelectList.size(); j++ ) {
            	Coordinate c = mSelectList.get(j);
            	
				mNum = mDrawPositionGrid[ c.x ][ c.y ] % NUMBER;
				
				if( mNum == 0 )
					mChangeNum = NUMBER;
				else
					mChangeNum = mNum;
				
				setDraw(mChangeNum,c.x,c.y);
            }
        	
			invalidate();
		}
		moveReset();

	}
	
	private void moveJudge() {
	}
	
	private void gameOver() {

	}

    /**
     * Runs updateAgain through the view's weak reference once the delay given to Sleep has passed.
     */
    static class AgainHandler extends Handler {  
    	WeakReference<CalculateView> mView;  
        public AgainHandler(CalculateView view) {  
        	mView = new WeakReference<CalculateView>(view);
        }  
  
        @Override
        public void handleMessage(Message msg) {  
        	CalculateView view = mView.get();
	        switch (msg.what) {  
	        case FRESH_SHOW:  
	        	view.updateAgain();
	            break;  
	        }  
        }
 	
        public void Sleep(long delayMillis) {
        	this.removeMessages(FRESH_SHOW);  
	        Message m = obtainMessage(FRESH_SHOW);  
	        sendMessageDelayed(m, delayMillis);
        }  
    }

}
