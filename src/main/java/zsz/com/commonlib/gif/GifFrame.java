/*
 * Holds one decoded animation frame: its bitmap, delay, and link to the next frame.
 */
package zsz.com.commonlib.gif;

import android.graphics.Bitmap;

public class GifFrame
{
	
	public Bitmap image;
	public int delay;
	public GifFrame nextFrame = null;

	public GifFrame(Bitmap im, int del)
	{
		image = im;
		delay = del;
	}

	
}
