/*
 * Base activity for a paged menu. It splits the items of dataItemDAO into pages of PAGE_SIZE,
 * shows each page as a two-column DragGrid inside a ScrollLayout, and updates a page counter when
 * the user changes page. A RefreshHandler message 0 rebuilds every page, reveals the menu and then
 * runs afterRefreshHandler. Subclasses react to taps through clickMenuItem, and they must set
 * scrollLayouts, the two lists, dataItemDAO, param, tv_page and the views the handler hides or
 * shows before a refresh.
 */
package zsz.com.commonlib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zsz.com.commonlib.dao.BaseDAO;
import zsz.com.commonlib.model.BaseItem;
import zsz.com.commonlib.util.Configure;
import zsz.com.commonlib.util.DragGrid;
import zsz.com.commonlib.util.ScrollLayout;
import zsz.com.enlighten.R;

/**
 * 适用于一级菜单，可以通过继承完成你的菜单
 */
public class MenuActivity extends Activity {
	
	/** 最多在页面上放置多少条记录 */     
	protected static final int PAGE_SIZE = 8;                                                                       
	
	/** 等待进度条 */     
	protected ProgressBar progressBarWait;       
	
	/** GridView的布局参数 */     
	protected LinearLayout.LayoutParams param;                 
	
	protected RelativeLayout relateRight; //右侧视图
	
	/** 元素所在页面 */
	protected List<List<BaseItem>> lstEveryPageDataItems;  
	
	/** 提示信息 */     
	protected TextView tvInfo;                 
	
	/** 用于保存GirdView */
	protected List<DragGrid> dragGridViews;  
	
	/** 每一页的布局 */
	protected LinearLayout linear;
	
	/** 显示GirdView */
	protected DragGrid dragGridView;
	
	/** 存储数据 */
	protected BaseDAO dataItemDAO;                 
	
	/** 滑动翻页布局 */
	protected ScrollLayout scrollLayouts;  
	
	/** 首页按钮 */
	protected ImageButton btnHome;
	
	/** 帮助按钮 */
	protected ImageButton btnHelp;
	
	/** 分享按钮 */
	protected ImageButton btnShare;
	
	/** 退出按钮 */
	protected ImageButton btnExit;
	
	/** 首页按钮Text */          
	protected TextView tvHome;                                               
	
	/** 帮助Text */
	protected TextView tvHelp;
	
	/** 分享按钮Text */
	protected TextView tvShare;
	
	/** 退出按钮Text */
	protected TextView tvExit;
	
	/** 页数 */
	protected TextView tv_page;
	
	/**
	 * 初始化元素
	 * aFromPage用于从哪一页开始初始化
	 * aToPage用于到哪一页结束初始化
	 */
	public void initData(int aFromPage, int aToPage) {                
		
		// Old pages are removed first, so repeated refreshes do not stack pages.
		scrollLayouts.deleteAllView();                                 
		// The pages are built again, so the lists and grids of an earlier call go too.
		lstEveryPageDataItems.clear();
		dragGridViews.clear();
				
		// Never builds more pages than Configure.countPages.
		if(aToPage>Configure.countPages)                          
			aToPage=Configure.countPages;                    
		// 将元素放入每一个页面上                           
		for (int i=aFromPage; i<aToPage; ++i) {        
			// 创建一个List准备存放元素（页码i即列表下标，之前的页留空）
			while (lstEveryPageDataItems.size() <= i)
				lstEveryPageDataItems.add(new ArrayList<BaseItem>());
			
			// Page i takes up to eight items starting at i times 8 and stops at the end of the
			// data: with 20 items, pages 0, 1 and 2 get items 0 to 7, 8 to 15 and 16 to 19.
			for (int j=i*PAGE_SIZE; j<(i+1)*PAGE_SIZE&&j<dataItemDAO.size(); ++j) {
				lstEveryPageDataItems.get(i).add(dataItemDAO.getDataItems().get(j));      
			}
		}                
		
		// Runs only after every page list is filled, since addDragGridView reads the list of its
		// page by index.
		for ( int i=aFromPage; i<aToPage; ++i ) {  
			scrollLayouts.addView(addDragGridView(i));    
		}
		scrollLayouts.setPageListener(new ScrollLayout.PageListener() {
			@Override
			public void page(int page) {
				setCurPage(page);
			}
		});
		// Scrolls to the first page added.
		scrollLayouts.setToScreen(0);     
	}

	public void setCurPage(int page) {                          
		// The counter text changes only when scale_in ends, and then scale_out plays; page 0 of 3
		// shows "1/3".
		Animation a = AnimationUtils.loadAnimation(MenuActivity.this, R.anim.scale_in); 
		a.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				tv_page.setText((page+1)+"/"+Configure.countPages);                  
				tv_page.startAnimation(AnimationUtils.loadAnimation(MenuActivity.this, R.anim.scale_out));    
				
			}
		});
		tv_page.startAnimation(a);
	}              

	/**
	 * 提供退出
	 */
	public void doExit() {
		// Only the positive button finishes the activity; the negative one has no listener and
		// just closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.exit_title);
		builder.setPositiveButton(R.string.ok_btn, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				MenuActivity.this.finish();
			}
		});
		builder.setNegativeButton(R.string.cancel_btn, null);
		builder.setIcon(R.drawable.exit);
		builder.setMessage(R.string.exit_msg);
		builder.show();
		
	}

	/**
	 * 添加一页视图
	 * 
	 * 
	 * @param pageIndex
	 *            用于传递当前的页数
	 * @return 返回包含该页DragGrid的LinearLayout
	 */
	public LinearLayout addDragGridView(final int pageIndex) {          
		// 实例化一个LinearLayout视图
		linear = new LinearLayout(this);          
		// 实例化一个DragGrid视图
		dragGridView = new DragGrid(this);          
		// 为DragGrid缓存数据  
		DataAdapter adapter = new DataAdapter(this, lstEveryPageDataItems.get(pageIndex));           
		// 将数据放入DragGrid
		dragGridView.setAdapter(adapter);
		// Two columns, so a full page of PAGE_SIZE 8 has four rows.
		dragGridView.setNumColumns(2);          
		dragGridView.setVerticalScrollBarEnabled(false);          
		dragGridView.setHorizontalSpacing(0);          
		dragGridView.setVerticalSpacing(0);
		dragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// position counts within the page, so the item's place in dataItemDAO is pageIndex
				// times PAGE_SIZE plus position: page 1, position 2 is item 10.
				clickMenuItem(pageIndex,position);
			}
		});

		// initData clears the list before it adds the pages again.
		dragGridViews.add(dragGridView);

		// 将DragGrid添加入LinearLayout视图之中
		linear.addView(dragGridView, param);
		// The linear and dragGridView fields keep only the last page built.
		return linear;
	}
	
	/**
	 * 当刷新数据后进行相应的操作
	 */
	protected  void afterRefreshHandler(){
		
	}

	/**
	 * 点击菜单项时执行相应的操作
	 * 由子类重载
	 */
	protected void clickMenuItem(final int pageIndex,int position){
		
	}
	
	/**
	 * 进行数据刷新与加载
	 */
	@SuppressLint("HandlerLeak") 
	public class RefreshHandler extends Handler {         
		/**
		 * Message 0 rebuilds all pages and swaps the waiting views for the menu; other codes are
		 * ignored.
		 */
		@Override
		public void handleMessage(Message msg) {	
			// 如果捕获的刷新请求
			if (msg.what == 0) {          
				// 初始化所有元素
				initData(0, Configure.countPages);                
				tvInfo.setVisibility(View.GONE);		
				progressBarWait.setVisibility(View.GONE);
				relateRight.setVisibility(View.VISIBLE);
				afterRefreshHandler();
			}
			
		}
		/** 用于延迟进行刷新 */       
		public void Sleep(long timeInMillis) {                  
			// Pending refreshes are dropped first, so repeated calls within the delay lead to one
			// refresh, timed from the last call.
			removeMessages(0);                
			sendMessageDelayed(obtainMessage(0), timeInMillis);                
		}                
	};
	
}
