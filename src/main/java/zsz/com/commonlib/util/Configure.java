/*
 * Static globals shared across screens. init must run before screenWidth or screenHeight is read,
 * because both stay 0 until then.
 */
package zsz.com.commonlib.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 全局配置：屏幕尺寸、菜单页数、DragGrid是否可以滑动
 */
public class Configure {
	public static int screenWidth = 0; // 屏幕宽度（像素）
	public static int screenHeight = 0; // 屏幕高度（像素）
	public static int countPages = 0; // 菜单总页数
	public static boolean isMove = false; // false时DragGrid吞掉MOVE事件

	/**
	 * 从显示参数读取屏幕宽高
	 */
	public static void init(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}
}
