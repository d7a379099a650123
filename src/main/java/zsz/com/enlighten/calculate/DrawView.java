/*
 * Custom view that paints a grid of cell images and the path joining selected cells. Callers first
 * size the cells and fill the bitmap table with resetDraws, then loadDraw or loadOriginalDraw.
 * They then place bitmap indexes into the grid with setDraw. onDraw draws a line between each pair
 * of consecutive selected coordinates, then the bitmap of every non-empty cell on top.
 */
package zsz.com.enlighten.calculate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import zsz.com.commonlib.util.Coordinate;

public class DrawView extends View {
    protected Bitmap[] mDrawBitmapArray;
    /**
     * Indexed [x][y], each cell holds an index into mDrawBitmapArray, with 0 meaning empty. Both
     * this grid and mSelectList must be allocated before clearDraws or onDraw run.
     */
    protected int[][] mDrawPositionGrid;
    protected int mSelectIndex;
    protected ArrayList<Coordinate> mSelectList;
    protected Coordinate mSelectcCoordinate;
    protected int mXDrawCount = 7;
    protected int mXDrawSize;
    protected int mXOffset;
    protected int mYDrawCount = 8;
    protected int mYDrawSize;
    protected int mYOffset;
    protected Paint mLineColor = new Paint();
    protected final Paint mPaint = new Paint();
    /**
     * Scales only the half-cell offset used for line ends; the cells themselves are drawn at full
     * size.
     */
    protected double mRatio = 1.0d;

    public DrawView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mLineColor.setColor(Color.GREEN);
        this.mLineColor.setStrokeWidth(4.0f);
        this.mLineColor.setStrokeCap(Paint.Cap.ROUND);
        this.mLineColor.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public void resetDraws(int count) {
        this.mDrawBitmapArray = new Bitmap[count];
    }

    public void loadDraw(int index, Drawable drawable) {
        // Renders the drawable at cell size, so mXDrawSize and mYDrawSize must already be
        // positive; Bitmap.createBitmap rejects zero sizes.
        Bitmap bitmap = Bitmap.createBitmap(this.mXDrawSize, this.mYDrawSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, this.mXDrawSize, this.mYDrawSize);
        drawable.draw(canvas);
        this.mDrawBitmapArray[index] = bitmap;
    }

    public void loadOriginalDraw(int index, Drawable drawable) {
        // Keeps the bitmap at its own size, and drawBitmap later stretches it into the cell
        // rectangle. Throws ClassCastException for any drawable that is not a BitmapDrawable.
        this.mDrawBitmapArray[index] = ((BitmapDrawable) drawable).getBitmap();
    }

    public void setDraw(int drawIndex, int x, int y) {
        this.mDrawPositionGrid[x][y] = drawIndex;
    }

    public void clearDraws() {
        for (int x = 0; x < this.mXDrawCount; x++) {
            for (int y = 0; y < this.mYDrawCount; y++) {
                setDraw(0, x, y);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // offsets from a cell's corner to its centre
        int xHalf = ((int) (this.mXDrawSize * this.mRatio)) / 2;
        int yHalf = ((int) (this.mYDrawSize * this.mRatio)) / 2;
        // Starts at 1 to pair each point with the one before it, so fewer than two points draws no
        // line. Example: offset 10, cell width 80 and ratio 1.0 give xHalf 40, so column 2 maps to
        // 10 + 160 + 40 = 210.
        for (int index = 1; index < this.mSelectList.size(); index++) {
            int startX = (this.mXOffset + (this.mSelectList.get(index - 1).x * this.mXDrawSize) + xHalf);
            int startY = (yHalf + (this.mSelectList.get(index - 1).y * this.mYDrawSize) + this.mYOffset);
            int endX = (this.mXOffset + (this.mSelectList.get(index).x * this.mXDrawSize) + xHalf);
            int endY = (this.mYOffset + (this.mSelectList.get(index).y * this.mYDrawSize) + yHalf);
            canvas.drawLine(startX, startY, endX, endY, this.mLineColor);
        }
        // Drawn after the lines, so the images cover the line ends inside each cell.
        for (int x = 0; x < this.mXDrawCount; x++) {
            for (int y = 0; y < this.mYDrawCount; y++) {
                if (this.mDrawPositionGrid[x][y] > 0) {
                    drawBitmap(canvas, new Coordinate(this.mXOffset + (this.mXDrawSize * x), this.mYOffset + (this.mYDrawSize * y)), this.mDrawBitmapArray[this.mDrawPositionGrid[x][y]]);
                }
            }
        }
    }

    protected int getFontHeight() {
        Paint.FontMetrics fontMetrics = this.mPaint.getFontMetrics();
        // Measures from the top of the tallest glyph down to the descent, rounds up and adds 2.
        // For example, top -15.2 and descent 4.1 give ceil(19.3) + 2 = 22.
        return ((int) Math.ceil(fontMetrics.descent - fontMetrics.top)) + 2;
    }

    protected void drawBitmap(Canvas canvas, Coordinate coordinate, Bitmap bitmap) {
        canvas.drawBitmap(bitmap, null, new RectF(coordinate.x, coordinate.y, coordinate.x + this.mXDrawSize, coordinate.y + this.mYDrawSize), this.mPaint);
    }
}
