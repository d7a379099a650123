/*
 * Draws three picture slots at the corners of an upright triangle, with cyan lines from the top
 * slot to the two bottom ones. Bitmaps are loaded once into an array during construction. Callers
 * choose which array entries fill each slot. onDraw recomputes the positions from the view size
 * and the scale set by setScreenWidth, and lays each picture over a button background.
 */
package zsz.com.enlighten.separate;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import zsz.com.commonlib.util.Coordinate;
import zsz.com.enlighten.R;

public class SeparateView extends View {
    /**
     * Size of the bitmap array. Entries 0 to 19 come from consecutive drawables and entries 20 to
     * 22 hold the button images.
     */
    private static final int NUMBER = 23;
    protected int PICCOUNT = 3;
    protected int[] mNeedDrawIndexs;
    protected Coordinate[] mNeedDrawCoordinates;

    protected Paint mLineColor = new Paint();
    protected int mXDrawSize;
    protected int mYDrawSize;
    protected Bitmap mDrawBitmapArray[];
    protected final Paint mPaint = new Paint();
    protected int mXOffset, mYOffset, mWidth, mHeight;
    protected double mRatio = 1; // 数字放大倍数
    private Context context;
    public SeparateView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mLineColor.setColor(Color.CYAN);
        mLineColor.setStrokeWidth(4);
        mLineColor.setStrokeCap(Paint.Cap.ROUND);
        mLineColor.setStyle(Paint.Style.FILL_AND_STROKE);

        initView();
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        // Scales the images so that six of them span the screen. For example, a 1080 px screen
        // with 90 px images gives a ratio of 2, so each image is drawn 180 px wide.
        mRatio = (double) screenWidth / (mXDrawSize * 6);
    }

    private int screenWidth;
    protected void initView() {
        Resources r = context.getResources();
        resetDraws(NUMBER);
        for (int i = 0; i < NUMBER; i++) {
            // consecutive drawable resource ids starting at the first numbered image
            loadOriginalDraw(i, r.getDrawable(R.drawable.d00 + i));
        }
        // Overwrites the last three entries the loop just filled with the wait, normal and press
        // button images.
        loadOriginalDraw(20, r.getDrawable(R.drawable.btn_num_wait));
        loadOriginalDraw(21, r.getDrawable(R.drawable.btn_num_normal));
        loadOriginalDraw(22, r.getDrawable(R.drawable.btn_num_press));
        // Every image is treated as having the first image's size, which becomes the unscaled cell
        // size used by loadDraw and onDraw.
        mXDrawSize = mDrawBitmapArray[0].getWidth();
        mYDrawSize = mDrawBitmapArray[0].getHeight();
        mNeedDrawIndexs = new int[PICCOUNT];
        mNeedDrawCoordinates = new Coordinate[PICCOUNT];
        mNeedDrawCoordinates[0] = new Coordinate(0,0);
        mNeedDrawCoordinates[1] = new Coordinate(0,0);
        mNeedDrawCoordinates[2] = new Coordinate(0,0);
        // Default pictures: entry 6 at the top, entry 2 at the bottom left, and the wait image at
        // the bottom right.
        mNeedDrawIndexs[0]=6;
        mNeedDrawIndexs[1]=2;
        mNeedDrawIndexs[2] = 20;
    }
    public void setThreeBitmapIndex(int index1,int index2){
        mNeedDrawIndexs[0]=index1;
        mNeedDrawIndexs[1]=index2;
        // Setting the first two slots always resets the third slot to the wait image.
        mNeedDrawIndexs[2]=20;
        invalidate();
    }
    public void setThreeBitmapIndex(int index3){
        // The index must lie in 0..22, or onDraw throws ArrayIndexOutOfBoundsException.
        mNeedDrawIndexs[2]=index3;
        invalidate();
    }

    public void resetDraws(int count) {
        mDrawBitmapArray = new Bitmap[count];
    }

    public void loadDraw(int index, Drawable d) {
        // Renders any drawable at the current cell size, so it depends on initView having set both
        // sizes first.
        Bitmap tempBitmap = Bitmap.createBitmap(mXDrawSize, mYDrawSize, Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(tempBitmap);
        d.setBounds(0, 0, mXDrawSize, mYDrawSize);
        d.draw(tempCanvas);
        mDrawBitmapArray[index] = tempBitmap;
    }

    public void loadOriginalDraw(int index, Drawable d) {
        // Keeps the drawable's own bitmap without scaling it, and a drawable that is not a
        // BitmapDrawable fails the cast.
        mDrawBitmapArray[index] = ((BitmapDrawable) d).getBitmap();
    }

    protected int getFontHeight() {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Height from the font's top to its descent, rounded up, plus two pixels.
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }

    protected void drawBitmap(final Canvas canvas, Coordinate goal, Bitmap bitmap) {
        // Stretches the whole bitmap into a cell of the scaled size whose top-left corner is goal.
        canvas.drawBitmap(bitmap,null, new RectF(goal.x,goal.y,goal.x+(int)(mXDrawSize*mRatio),goal.y+(int)(mYDrawSize*mRatio)),mPaint);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw bitmap
        int deltaX = (int) (mXDrawSize * mRatio) / 2;
        int deltaY = (int) (mYDrawSize * mRatio) / 2;
        mWidth = getWidth();
        mHeight = getHeight();

        // The bottom slots sit two scaled image heights above the bottom edge.
        int divHeight = mHeight- (int) (mYDrawSize*2 * mRatio);
        mNeedDrawCoordinates[0].x = getWidth() / 2 - deltaX;
        mNeedDrawCoordinates[0].y = mXDrawSize / 2;

        // Shifts each bottom slot sideways by tan(π/8) ≈ 0.414 times divHeight. With divHeight
        // 500, that is 207 px left or right of the top slot.
        mNeedDrawCoordinates[1].x = getWidth() / 2 - deltaX - (int) (divHeight *Math.tan(Math.PI/8));
        mNeedDrawCoordinates[1].y = divHeight;

        mNeedDrawCoordinates[2].x = getWidth() / 2 - deltaX + (int) (divHeight *Math.tan(Math.PI/8));
        mNeedDrawCoordinates[2].y = divHeight;
        // Lines join the slot centres, which is why the half-size deltas are added. They are drawn
        // before the bitmaps, so the images cover the line ends.
        canvas.drawLine(mNeedDrawCoordinates[0].x+deltaX,mNeedDrawCoordinates[0].y+deltaY,mNeedDrawCoordinates[1].x+deltaX,mNeedDrawCoordinates[1].y+deltaY,mLineColor);
        canvas.drawLine(mNeedDrawCoordinates[0].x+deltaX,mNeedDrawCoordinates[0].y+deltaY,mNeedDrawCoordinates[2].x+deltaX,mNeedDrawCoordinates[2].y+deltaY,mLineColor);

        for (int i = 0; i < PICCOUNT ; i++) {
            // The background goes first and the chosen picture on top. The bottom-right slot gets
            // entry 21 and the other two get entry 22.
            if(i==2){
                drawBitmap(canvas, mNeedDrawCoordinates[i], mDrawBitmapArray[21]);
            }else {
                drawBitmap(canvas, mNeedDrawCoordinates[i], mDrawBitmapArray[22]);
            }
            drawBitmap(canvas, mNeedDrawCoordinates[i], mDrawBitmapArray[mNeedDrawIndexs[i]]);
        }
    }
}
