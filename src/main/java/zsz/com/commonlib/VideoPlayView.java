/*
 * A VideoView that takes a file path or http address through setVideoPath and forwards the
 * prepared event to an optional listener. init installs the OnPreparedListener at construction, so
 * the owner's listener can be set or replaced at any later time.
 */
package zsz.com.commonlib;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 视频播放视图：播放本地文件或http地址
 */
public class VideoPlayView extends VideoView {

	private OnMediaPreparedListener mOnMediaPreparedListener;

	public interface OnMediaPreparedListener {
		public void OnMediaPrepared(MediaPlayer mediaPlayer);
	}

	/**
	 * This is the only constructor, so the view can be created only with attributes, as layout
	 * inflation does.
	 */
	public VideoPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// 准备完毕，通知调用者（例如隐藏等待提示）
				if (mOnMediaPreparedListener != null)
					mOnMediaPreparedListener.OnMediaPrepared(mp);
			}
		});
	}

	public void setOnMediaPreparedListener(OnMediaPreparedListener listener) {
		this.mOnMediaPreparedListener = listener;
	}

	/**
	 * 设置播放源：文件路径或http地址
	 */
	public void setmDataSouceFile(String path) {
		setVideoPath(path);
	}
}
