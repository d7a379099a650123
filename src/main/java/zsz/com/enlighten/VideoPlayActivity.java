/*
 * Plays one video full-screen in landscape, taking its file name from the BaseItem extra. The
 * source is a local file under external storage when the "isdown" extra is true, and a server path
 * otherwise. onCreate wires the media controller, hides the waiting text once the media is
 * prepared, and on completion offers to restart or exit. beginPlay then picks the source and
 * starts playback. mPositionWhenPaused carries the playback position from onPause to onResume,
 * with -1 meaning there is nothing to restore.
 */
package zsz.com.enlighten;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import zsz.com.commonlib.VideoMediaController;
import zsz.com.commonlib.VideoPlayView;
import zsz.com.commonlib.dao.FileDownLoad;
import zsz.com.commonlib.model.BaseItem;

public class VideoPlayActivity extends AdActivity {
	VideoPlayView mVideoView;
	private VideoMediaController mMediaController;

	BaseItem mBaseItem;
	Boolean mIsDown;
	TextView tvWaiting;
	String mPath, downFilePath;

	// 暂停时的播放位置
	private int mPositionWhenPaused = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Intent intent = getIntent();
		// The item must be present, because beginPlay calls getPicFilename on it without a null
		// check.
		mBaseItem=(BaseItem) intent.getSerializableExtra("com.zsz.baseitem");

		setContentView(R.layout.video_play);
		tvWaiting=(TextView) this.findViewById(R.id.tvWaiting);
		downFilePath = Environment.getExternalStorageDirectory() + "/download/";
		mIsDown=getIntent().getBooleanExtra("isdown",false);

		mVideoView =(VideoPlayView)findViewById(R.id.videoPlayView1);

		mMediaController = new VideoMediaController(this);
		mVideoView.setMediaController(mMediaController);
		mVideoView.setOnMediaPreparedListener(new VideoPlayView.OnMediaPreparedListener() {
			@Override
			public void OnMediaPrepared(MediaPlayer mediaPlayer) {
				tvWaiting.setVisibility(View.GONE);
			}
		}
		);

		mVideoView
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(final MediaPlayer mp) {
						// Playback has reached the end, so any saved position is dropped before
						// the dialog asks what to do next.
						mPositionWhenPaused = -1;
						new AlertDialog.Builder(VideoPlayActivity.this)
								.setIcon(R.drawable.message)
								.setTitle(R.string.prompt)
								.setMessage(R.string.select_op)
								.setPositiveButton(R.string.restart,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												mVideoView.start();
											}
										})
								.setNegativeButton(R.string.gameexit,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												finish();
											}
										}).show();
					}
				});



		// Called last so that both listeners are attached before playback starts.
		beginPlay();

	}

	private void beginPlay() {
		if (mIsDown){
			// Both branches append the same file name; for example, "x.mp4" becomes
			// .../download/enlighten/x.mp4 locally, or BASEURL plus /find/music/enlighten/x.mp4
			// remotely.
			mPath=Environment.getExternalStorageDirectory() + "/download/enlighten/" + mBaseItem.getPicFilename();
			}
			else{
			mPath=FileDownLoad.BASEURL+"/find/music/enlighten/" + mBaseItem.getPicFilename();
		}
		mVideoView.setmDataSouceFile(mPath);
		mVideoView.start();
		mMediaController.show(5000);
	}

	@Override
	protected void onPause() {
		if (mVideoView != null) {
			// The position is captured before pausing so onResume can seek back to it; pausing at
			// 42000 later restores 42000.
			mPositionWhenPaused = mVideoView.getCurrentPosition();
			mVideoView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {

		if (mPositionWhenPaused >= 0 && mVideoView != null) {
			mVideoView.seekTo(mPositionWhenPaused);
			// Reset after seeking so a later resume without a new pause does not seek back again.
			mPositionWhenPaused = -1;
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (mVideoView != null) {
			// stopPlayback ends playback before the activity is torn down; the null check skips it
			// when the view was never assigned.
			mVideoView.stopPlayback();

		}
		super.onDestroy();
	}






}
