/*
 * GridView that can block finger drags: dispatchTouchEvent drops every move event while the shared
 * flag Configure.isMove is false, and down and up events still reach the grid. It also declares
 * callback interfaces for page changes and item swaps, and stores the item listener passed to
 * setOnItemChangeListener.
 */
package zsz.com.commonlib.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class DragGrid extends GridView{
	
	private Context context;
	private G_PageListener pageListener;// 监听器，用于换页处理
	private G_ItemChangeListener itemListener;// 监听器，用于Item拖拽交换处理
	
	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public DragGrid(Context context) {
		super(context);
		this.context = context;
	}

	public void setOnItemChangeListener(G_ItemChangeListener listener) {
		this.itemListener = listener;
	}

	// Swallow move events while moving is disabled
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Returning true marks the move as consumed, so the grid never sees it and does not
			// scroll.
			if (!Configure.isMove)
				return true;
		}
		return super.dispatchTouchEvent(event);
	}
	
	public interface G_PageListener {
		void page(int cur, int next);
	}
	
	public interface G_ItemChangeListener {
		void change(int start, int temp, int count);
	}
}
