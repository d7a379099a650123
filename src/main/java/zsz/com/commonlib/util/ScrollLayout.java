/*
 * A horizontal pager. Every child is measured to the full layout size and laid side by side, and
 * the scroll offset chooses the page shown: page n sits at n × width. onInterceptTouchEvent takes
 * a gesture from the children once it moves sideways past the touch slop. onTouchEvent then drags
 * the offset and, on release, chooses a page by fling speed or nearest half page. snapToScreen
 * animates the move by posting mScrollRunnable, which steps mScroller each frame. mCurScreen is
 * the page index all these steps share.
 */
package zsz.com.commonlib.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 左右滑动翻页的布局：每个子视图是一整页，横向并排，一次显示一页。
 * 向左滑过半页或够快到下一页，向右到上一页。当前页和PageListener在手指抬起时就更新，不等动画结束。
 */
public class ScrollLayout extends ViewGroup {

	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	/**
	 * Compared with VelocityTracker values computed in units of 1000, which are pixels per second.
	 */
	private static final int SNAP_VELOCITY = 600; // 翻页的最小速度（像素/秒）

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mCurScreen = 0; // 当前页
	/**
	 * REST lets events reach the children; SCROLLING means this layout owns the gesture.
	 */
	private int mTouchState = TOUCH_STATE_REST;
	/**
	 * The distance the finger must travel before a move counts as a drag.
	 */
	private int mTouchSlop;
	private float mLastMotionX;
	private float mLastMotionY;
	private PageListener pageListener;

	public interface PageListener {
		void page(int page);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setPageListener(PageListener pageListener) {
		this.pageListener = pageListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 每页与本布局一样大
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		// Each page is forced to exactly the layout's size, whatever its own layout params say;
		// for example, a 720×1200 layout makes every page 720×1200.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				// Visible children take consecutive slots one width apart, for example at 0, 720
				// and 1440 when the width is 720. GONE children take no slot. The offset is then
				// realigned only while no snap is running, so a layout pass does not cut an
				// animation short.
				child.layout(childLeft, 0, childLeft + width, b - t);
				childLeft += width;
			}
		}
		// 尺寸变化后（或布局前跳页）对准当前页
		if (mScroller.isFinished())
			scrollTo(mCurScreen * width, 0);
	}

	/**
	 * 删除所有页
	 */
	public void deleteAllView() {
		// The animation is aborted and the offset set to 0, so a later layout or setToScreen
		// starts from page 0 with no leftover scroll.
		removeAllViews();
		mScroller.abortAnimation();
		mCurScreen = 0;
		scrollTo(0, 0);
	}

	/**
	 * 立即跳到某页，并通知PageListener
	 */
	public void setToScreen(int whichScreen) {
		// The page number is clamped to the existing pages. With no children, getChildCount() - 1
		// is -1, and max turns the result into 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mScroller.abortAnimation();
		mCurScreen = whichScreen;
		// Before the first layout getWidth() is 0, so this scrolls to 0, and onLayout later moves
		// to mCurScreen × width.
		scrollTo(whichScreen * getWidth(), 0);
		// The listener is called even when the page did not change.
		if (pageListener != null)
			pageListener.page(mCurScreen);
	}

	// 滑到某页（动画），页号变化时通知
	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		// delta is the remaining distance from the current offset, so a drag already partway there
		// animates only the rest.
		int delta = whichScreen * getWidth() - getScrollX();
		if (delta != 0) {
			// The duration is twice the distance in milliseconds; for example, 300 px still to go
			// takes 600 ms.
			mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
			// Removing any pending step first keeps a single frame loop running.
			removeCallbacks(mScrollRunnable);
			postOnAnimation(mScrollRunnable);
		}
		// The listener is called only when the index changes, and at once rather than when the
		// animation ends; a release that snaps back to the same page reports nothing.
		if (whichScreen != mCurScreen) {
			mCurScreen = whichScreen;
			if (pageListener != null)
				pageListener.page(mCurScreen);
		}
	}

	// 滑过半页的到相邻页，否则回到原页
	private void snapToDestination() {
		// With zero width, before layout, no page is chosen, which avoids dividing by zero.
		int width = getWidth();
		// Adding half a width and dividing rounds to the nearest page. With width 720, scrollX
		// 1000 gives (1000 + 360) / 720 = 1, and scrollX 1100 gives 2.
		if (width > 0)
			snapToScreen((getScrollX() + width / 2) / width);
	}

	// 每一帧按Scroller移动一步，直到滑到目标页
	private Runnable mScrollRunnable = new Runnable() {
		@Override
		public void run() {
			// computeScrollOffset returns false once the animation has ended or been aborted,
			// which stops the reposting.
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), 0);
				postOnAnimation(this);
			}
		}
	};

	/**
	 * 横向移动超过触摸阈值时，从子视图（DragGrid）手中接过事件
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// Once a drag has started, every later move is taken without checking again.
		if (action == MotionEvent.ACTION_MOVE && mTouchState != TOUCH_STATE_REST)
			return true;
		float x = ev.getX();
		float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			mLastMotionY = y;
			// A touch that lands while a snap is still animating is taken at once, so the user can
			// catch the moving page.
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			float xDiff = Math.abs(x - mLastMotionX);
			// The move must pass the slop and be more horizontal than vertical. For example, with
			// a slop of 16, 20 px across and 30 px down stays with the child, while 20 across and
			// 5 down is taken.
			if (xDiff > mTouchSlop && xDiff > Math.abs(y - mLastMotionY))
				mTouchState = TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouchState = TOUCH_STATE_REST;
			break;
		}
		// Returning true routes the rest of the gesture to onTouchEvent and sends the child a
		// cancel.
		return mTouchState != TOUCH_STATE_REST;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The tracker is created when needed and recycled on up or cancel, so each gesture's
		// velocity starts fresh.
		if (mVelocityTracker == null)
			mVelocityTracker = VelocityTracker.obtain();
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished())
				mScroller.abortAnimation();
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// 跟着手指移动，不超出第一页和最后一页
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			// deltaX is positive when the finger moves left, which scrolls toward later pages. For
			// example, 3 pages of width 720 give maxX 1440, so the offset stays within 0 to 1440
			// and never overscrolls.
			int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
			int newX = Math.max(0, Math.min(getScrollX() + deltaX, maxX));
			scrollTo(newX, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// computeCurrentVelocity(1000) gives pixels per second, the same units as
			// SNAP_VELOCITY.
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocityX = mVelocityTracker.getXVelocity();
			// A positive velocity means the finger moved right. A fling moves exactly one page
			// from mCurScreen, however far the drag went, and is ignored at the first and last
			// page, where the nearest-page rule applies instead.
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1); // 向右快速滑动，上一页
			} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1); // 向左快速滑动，下一页
			} else {
				snapToDestination();
			}
			// The tracker is released on both up and cancel, so no gesture leaves one behind.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mTouchState = TOUCH_STATE_REST;
			break;
		}
		// Returning true keeps the rest of the gesture coming here, even for a down that no child
		// took.
		return true;
	}
}
