/*
 * A MediaController that adds nothing beyond the one-argument constructor.
 */
package zsz.com.commonlib;

import android.content.Context;
import android.widget.MediaController;

/**
 * VideoPlayView的播放控制条
 */
public class VideoMediaController extends MediaController {

	public VideoMediaController(Context context) {
		super(context);
	}
}
