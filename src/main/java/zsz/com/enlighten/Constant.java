/*
 * Holds mutable static screen dimensions, defaulting to 720 by 1280.
 */
package zsz.com.enlighten;

public class Constant {
	public static float Width = 720;
	public static float Height = 1280;
}
