/*
 * Turns Math.random() into an integer from a closed range by rounding.
 */
package zsz.com.commonlib;

/**
 * 数学工具
 */
public class MathTool {

	/**
	 * 取[min,max]之间的随机数，两端都包括。与项目中其他getRandom一样四舍五入，两端的机会是中间值的一半。
	 */
	public static int getRandom(int min, int max) {
		return min + (int) (Math.random() * (max - min) + 0.5);
	}
}
