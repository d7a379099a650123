/*
 * Draws a grid of equal-sized bitmaps and can show one cell lifted above the rest while it is
 * dragged. mDrawArray holds the images, mDrawGrid holds the image index for each [column][row]
 * with 0 for empty, and mCoordinates holds each cell's top-left point. onDraw paints every filled
 * cell except the one at mCurrX, mCurrY while mIsUp is false, then paints that cell last.
 * mDrawGrid, mCoordinates, the cell size and both Boolean flags must be set before the view draws.
 */
package zsz.com.commonlib;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import zsz.com.commonlib.util.Coordinate;

public class DrawView extends View {

	protected Resources mResources;

	protected int mCurrX;

	protected int mCurrY;

	protected Boolean mIsUp;

	protected Boolean mIsDown;

	protected int mLastX;

	protected int mLastY;

	/** 图像数组 */
	protected Bitmap[] mDrawArray;

	/** 每个格子中放置的图片编号 */
	protected int[][] mDrawGrid;

	/** 每一种图片的尺寸 */
	protected int mXDrawSize;
	protected int mYDrawSize;

	protected Paint mLineColor = new Paint(Paint.FILTER_BITMAP_FLAG
			| Paint.DITHER_FLAG);

	/** 多少列，多少行图片 */
	protected int mXDrawCount = 7;
	protected int mYDrawCount = 8;

	protected int mXOffset;
	protected int mYOffset;

	protected final Paint mPaint = new Paint();

	/** 每个格子的坐标 */
	protected Coordinate[][] mCoordinates; 

	protected double mRatio = 1;
	
	/** 需要用箭头标识的坐标 */     
	protected Coordinate mSelectcCoordinate;               

	/** 需要用箭头标识的坐标列表 */     
	protected ArrayList<Coordinate> mSelectList;
	
	/** 第几张箭头图片 */
	protected int mSelectIndex;
	
	public DrawView(Context context, AttributeSet aSet) {
		super(context, aSet);
		// 设置其属性
		mLineColor.setColor(Color.GRAY);
		mLineColor.setStrokeWidth(1);
		mLineColor.setStrokeCap(Paint.Cap.ROUND);
		mLineColor.setStyle(Paint.Style.FILL_AND_STROKE);
		mSelectList = new ArrayList<Coordinate>();
	}
	
	/**
	 * 重设图片数组里图片的数量
	 */
	public void resetDraws(int aSize) {
		// Replaces the array, dropping every image loaded before.
		mDrawArray = new Bitmap[aSize];
	}

	/**
	 * 在图像数组的第aIndex位，装入aPicture对应的图片
	 * 
	 */
	public void loadDraw(int aIndex, Drawable aPicture) {
		// 根据尺寸，生成Bitmap
		Bitmap bitmap = Bitmap.createBitmap(mXDrawSize, mYDrawSize,
				Bitmap.Config.ARGB_8888);
		// The drawable is stretched to one cell, so mXDrawSize and mYDrawSize must be positive or
		// createBitmap throws; the drawable keeps the bounds set here.
		Canvas canvas = new Canvas(bitmap);

		aPicture.setBounds(0, 0, mXDrawSize, mYDrawSize);
		aPicture.draw(canvas);

		mDrawArray[aIndex] = bitmap;
	}

	public static Bitmap gray(Bitmap s) {
		// Red, green and blue each become 0.3R + 0.59G + 0.11B, so pure red (255, 0, 0) turns grey
		// at about 76. The RGB_565 result keeps no alpha.
		Bitmap d = Bitmap.createBitmap(s.getWidth(), s.getHeight(),
				Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(d);
		Paint paint = new Paint();
		ColorMatrix cMatrix = new ColorMatrix(new float[] { 0.3f, 0.59f,
				0.11f, 0, 0, 0.3f, 0.59f, 0.11f, 0, 0, 0.3f, 0.59f, 0.11f, 0,
				0, 0, 0, 0, 1, 0 });
		paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
		canvas.drawBitmap(s, 0, 0, paint);
		return d;
	}

	/**
	 * 获得目前每行图片的数量
	 */
	public int getmXDrawCount() {
		return mXDrawCount;
	}

	/**
	 * 设置目前每行图片的数量
	 */
	public void setmXDrawCount(int mXDrawCount) {
		this.mXDrawCount = mXDrawCount;
	}

	/**
	 * 获得目前每列图片的数量
	 */
	public int getmYDrawCount() {
		return mYDrawCount;
	}

	/**
	 * 设置目前每列图片的数量
	 */
	public void setmYDrawCount(int mYDrawCount) {
		this.mYDrawCount = mYDrawCount;
	}


	/**
	 * 在图片数组的第aIndex位置 装入图片
	 */
	public void loadOriginalDraw(int aIndex, Drawable aPicture) {
		// Stored unscaled and is only stretched to a cell when drawn; a drawable that is not a
		// BitmapDrawable throws ClassCastException.
		Bitmap bitmap = ((BitmapDrawable) aPicture).getBitmap();
		mDrawArray[aIndex] = bitmap;
	}

	/**
	 * 在图片位置的的第aIndex号图片装入Bitmap图片
	 */
	public void loadOriginalDraw(int aIndex, Bitmap aBitmap) {
		mDrawArray[aIndex] = aBitmap;
	}

	/**
	 * 设置图片的位置
	 */
	public void setDraw(int aIndex, int aX, int aY) {
		// The grid is indexed column first: aX must be below mXDrawCount and aY below mYDrawCount.
		mDrawGrid[aX][aY] = aIndex;
	}

	/**
	 * 清空所有格子中的图片
	 */
	public void clearDraws() {
		for (int i = 0; i < mXDrawCount; ++i) {
			for (int j = 0; j < mYDrawCount; ++j) {
				// Index 0 marks a cell as empty, since onDraw skips it.
				setDraw(0, i, j);
			}
		}
	}



	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		beforeDraws(canvas);
		final int xDrawCnt = mXDrawCount;
		final int yDrawCnt = mYDrawCount;
		final int[][] drawGrid = mDrawGrid;
		final Coordinate[][] drawCoor = mCoordinates;
		for (int y = 0; y < yDrawCnt; y++) {
			for (int x = 0; x < xDrawCnt; x++) {
				int drawIndex = drawGrid[x][y];
				// With mIsUp true every filled cell is painted here; otherwise the dragged cell
				// waits until the end.
				if (0 < drawIndex
						&& (mIsUp || x != mCurrX || y != mCurrY)
						) {
					drawBitmap(canvas, drawCoor[x][y], mDrawArray[drawIndex]);
				}
			}
		}
		afterDraws(canvas);
		
		// 拖动中的图片最后绘制，显示在最上层
		if (!mIsUp){
			// Painted after afterDraws, so the dragged image sits above anything that hook draws.
			Coordinate coordinate = mCoordinates[mCurrX][mCurrY];              
			Bitmap draggedBitmap = mDrawArray[mDrawGrid[mCurrX][mCurrY]];              
			drawBitmap(canvas, coordinate, draggedBitmap);
		}

	}

	protected void drawBitmap(Canvas canvas, Coordinate coordinate, Bitmap draw) {
		// A null source rectangle takes the whole bitmap and scales it into one cell at the given
		// point.
		canvas.drawBitmap(draw, null,
				new RectF(coordinate.x, coordinate.y, coordinate.x
						+ mXDrawSize, coordinate.y + mYDrawSize), mPaint);
	}


	/**
	 * 得到字体高度
	 */
	protected int getFontHeight() {
		// Spans from the top of the tallest glyph to the lowest descent, rounded up: top -20.3 and
		// descent 5.1 give 25.4, then 26, then 28.
		Paint.FontMetrics fm = mPaint.getFontMetrics();

		// 返回计算后的字体高度值 + 2
		return (int) Math.ceil(fm.descent - fm.top) + 2;
	}

	/**
	 * Subclass hook drawn below the grid; afterDraws draws above the grid but below the dragged
	 * cell.
	 */
	protected void beforeDraws(Canvas canvas) { /* do nothing */
	}

	protected void afterDraws(Canvas canvas) { /* do nothing */
	}
}
