/*
 * A compound view that inflates player_view and drives one MediaPlayer from its play,
 * pause/resume, stop, replay and exit buttons, keeping a Chronometer and a SeekBar in step with
 * playback. A caller sets the source with StartPlay, which prepares the player asynchronously.
 * onPrepared starts playback, fills in the total time and posts updateThread, which copies the
 * play position into the SeekBar until the player is released. SeekBar progress and max are in
 * milliseconds. A phone-state listener pauses playback when a call rings and resumes it
 * afterwards.
 */
package zsz.com.commonlib;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import zsz.com.enlighten.R;

/**
 * Player bar around one MediaPlayer. mediaPlayer is null whenever nothing is loaded, and every path
 * that drops the player releases it first.
 */
public class PlayerToolView extends LinearLayout {
	String mDataSource;
	long subtime = 0;
	long beginTime = 0;
	/**
	 * elapsedRealtime() at the last start, resume or seek. beginTime is this minus the SeekBar
	 * progress, and it becomes the chronometer base that makes the clock read the current
	 * position.
	 */
	long falgTime = 0;
	long pauseTime = 0;
	Chronometer ctTime;
	Button btnExit;
	Button btnPlay;
	Button btnPause;
	Button btnStop;
	SeekBar sb;
	TextView txtTotal;
	Button btnReplay;

	Boolean exitButtonVisual;
	MediaPlayer mediaPlayer;
	Handler handler = new Handler();
	TelephonyManager telManager;
	MyTelListener _MyTelListener;
	boolean pausedByCall = false; // 来电时暂停了播放
	Context mContext;

	public interface PlayFinishListerner
	{
		public void OnPlayFinishListerner();
	}

	public interface ExitListener {
		void onExitListener();
	}

	private ExitListener mExitListener;

	public void setPlayFinishListerner(PlayFinishListerner playFinishListerner) {
		this.mPlayFinishListerner = playFinishListerner;
	}

	private PlayFinishListerner mPlayFinishListerner;

	public Boolean getExitButtonVisual() {
		return exitButtonVisual;
	}

	/**
	 * The argument is unboxed in the test, so it must not be null. GONE rather than INVISIBLE lets
	 * the other buttons in the LinearLayout take the exit button's space.
	 */
	public void setExitButtonVisual(Boolean exitButtonVisual) {
		if (exitButtonVisual) {
			this.btnExit.setVisibility(View.VISIBLE);
		} else
			this.btnExit.setVisibility(View.GONE);
		this.exitButtonVisual = exitButtonVisual;
	}

	public PlayerToolView(Context context) {
		super(context);
		initView(context);
	}

	public PlayerToolView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void setExitListener(ExitListener listener) {
		this.mExitListener = listener;
	}

	/**
	 * player_view must be inflated before init(), because init() finds every child view by id.
	 */
	private void initView(Context context) {
		this.mContext = context;

		telManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE); // 获取电话服务
		_MyTelListener = new MyTelListener();
		telManager.listen(_MyTelListener, PhoneStateListener.LISTEN_CALL_STATE); // 监听电话呼叫

		View.inflate(context, R.layout.player_view, this);
		init();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		telManager.listen(_MyTelListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	protected void onDetachedFromWindow() {
		// A closed screen no longer hears calls; the listener comes back when the view is shown again.
		telManager.listen(_MyTelListener, PhoneStateListener.LISTEN_NONE);
		super.onDetachedFromWindow();
	}

	private void init() {
		sb = (SeekBar) findViewById(R.id.sb);
		sb.setEnabled(false);
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
				// The fromUser test keeps updateThread's own setProgress calls from seeking.
				// Example: dragging to 30000 when elapsedRealtime is 1,000,000 sets beginTime to
				// 970,000, so the chronometer reads 00:30.
				if (fromUser && mediaPlayer != null) {
					mediaPlayer.seekTo(progress);
					falgTime = SystemClock.elapsedRealtime();
					beginTime = falgTime - sb.getProgress();
					ctTime.setBase(beginTime);
					ctTime.start();
				}
			}
		});

		ctTime = (Chronometer) findViewById(R.id.ctTime);

		btnReplay = (Button) findViewById(R.id.btnReplay);
		btnReplay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Replay needs mDataSource from an earlier StartPlay call; beginPlay builds a
				// fresh player from it.
				freeMediaPlayer();
				beginPlay();
			}
		});

		btnExit = (Button) findViewById(R.id.btnExit);
		btnExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				freeMediaPlayer();
				if (mExitListener != null) {
					mExitListener.onExitListener();
				}
			}
		});

		btnPlay = (Button) findViewById(R.id.btnPlay);
		btnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				beginPlay();
			}
		});

		btnPause = (Button) findViewById(R.id.btnPause);
		btnPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pause();
			}
		});

		btnStop = (Button) findViewById(R.id.btnStop);
		btnStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				freeMediaPlayer();
				// Setting the base to now resets the display to 00:00, and stop() keeps it there.
				// The SeekBar stays disabled until the next onPrepared.
				ctTime.setBase(SystemClock.elapsedRealtime());
				ctTime.start();
				ctTime.stop();
				falgTime = 0;
				subtime = 0;
				btnPlay.setEnabled(true);
				btnPlay.setClickable(true);
				sb.setProgress(0);
				sb.setEnabled(false);
			}
		});

		txtTotal = (TextView) findViewById(R.id.txtTotal);
	}

	/**
	 * A toggle. If the player is playing, it pauses. Otherwise, if the button label reads 续播, it
	 * resumes after a network check. The label text is part of the state, so changing that string
	 * stops resuming. Any exception is swallowed.
	 */
	private void pause() {
		try {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				btnPause.setText("续播");
				ctTime.stop();
				sb.setEnabled(false);
				pauseTime = SystemClock.elapsedRealtime();
			} else if (mediaPlayer != null
					&& "续播".equals(btnPause.getText().toString())) {

				// Resuming is refused while CheckNetWork reports no network, even for a local
				// file; the player stays paused and the label stays unchanged.
				if (!UpdateManager.CheckNetWork(mContext)) { // 没有网络资源
					MsgBox.showAlert(R.string.opinfo, "请检查上网是否正常？",
									 R.drawable.info, mContext).setPositiveButton(
							R.string.ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
													int arg1) {
								}
							}).create().show();
					return;
				}

				mediaPlayer.start();
				btnPause.setText("暂停");
				sb.setEnabled(true);
				falgTime = SystemClock.elapsedRealtime();
				// The SeekBar still holds the paused position in milliseconds, so rebuilding the
				// base from it makes the clock go on from there instead of counting the time spent
				// paused.
				beginTime = falgTime - sb.getProgress();
				ctTime.setBase(beginTime);
				ctTime.start();
			}
		} catch (Exception ex) {
		}
	}

	public void StartPlay(String dataSource) {
		this.mDataSource = dataSource;
		beginPlay();
	}

	public void ExitPlay() {
		freeMediaPlayer();
	}

	/**
	 * stop() is repeated while isPlaying() is true and its errors are ignored. release() then runs
	 * in every case before the field is cleared, so the rest of the class can treat null as having
	 * no player.
	 */
	private void freeMediaPlayer() {
		if (mediaPlayer != null) {
			try {
				while (mediaPlayer.isPlaying())
					mediaPlayer.stop();
			} catch (Exception ex) {
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private void beginPlay() {
		if (this.mDataSource.contains("http://")) {
			if (!UpdateManager.CheckNetWork(mContext)) { // 没有网络资源
				MsgBox.showAlert(R.string.opinfo, "请检查上网是否正常？",
								 R.drawable.info, mContext).setPositiveButton(
						R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0,
												int arg1) {
							}
						}).create().show();
				return;
			}
		}
		try {
			freeMediaPlayer(); // 先释放还在播放或准备中的播放器
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(mDataSource);
			// prepareAsync returns at once and playback starts only in onPrepared, so a button
			// pressed in between finds a player that is not yet playing.
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mediaPlayer.start();
					falgTime = SystemClock.elapsedRealtime();
					pauseTime = 0;
					ctTime.setBase(falgTime);
					ctTime.start();
					btnPlay.setEnabled(false);
					btnPlay.setClickable(false);
					btnPause.setText("暂停");
					// The total is shown as mm:ss from whole seconds: 125400 ms gives 125 s, m = 2
					// and s = 5, shown as 02:05. A length of 100 minutes or more shows three
					// minute digits.
					int duration = mediaPlayer.getDuration() / 1000;
					int m = duration / 60;
					int s = duration - m * 60;
					String dm = m > 9 ? String.valueOf(m) : "0"
							+ String.valueOf(m);
					String ds = s > 9 ? String.valueOf(s) : "0"
							+ String.valueOf(s);
					txtTotal.setText(dm + ":" + ds);

					// Max is the duration in milliseconds, the same unit as getCurrentPosition()
					// in updateThread and seekTo() in the drag handler.
					sb.setMax(mediaPlayer.getDuration());
					handler.post(updateThread);
					sb.setEnabled(true);
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// the error listener may already have released the player
					if (mediaPlayer != null) {
						mediaPlayer.release();
						mediaPlayer = null;
					}
					btnPlay.setEnabled(true);
					btnPlay.setClickable(true);
					ctTime.setBase(SystemClock.elapsedRealtime());
					ctTime.start();
					ctTime.stop();
					sb.setProgress(0);
					// The finish listener runs after the player is released and the controls are
					// reset, so it can call StartPlay again at once.
					if (mPlayFinishListerner != null) {
						mPlayFinishListerner.OnPlayFinishListerner();
					}
				}
			});
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Returning false leaves the error unhandled, and MediaPlayer then calls the
					// completion listener, which is why that listener checks for null.
					mediaPlayer.release();
					mediaPlayer = null;
					return false;
				}
			});
		} catch (Exception ex) {
			freeMediaPlayer();
		}
	}

	// 每100毫秒刷新一次进度条
	Runnable updateThread = new Runnable() {
		// The task reposts itself only while a player exists, so releasing the player ends the
		// loop on its next run.
		public void run() {
			if (mediaPlayer != null) {

				sb.setProgress(mediaPlayer.getCurrentPosition());
				handler.postDelayed(updateThread, 100);
			}
		}
	};

	private class MyTelListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			// state 当前状态 incomingNumber,contactnumber沟通号码
			switch (state) {
				// pause() toggles, so returning to idle resumes only playback that a ringing call
				// paused, and a call pauses only playback that is running.
				case TelephonyManager.CALL_STATE_IDLE: // 初始状态
					// Only IDLE and RINGING are handled. Answering a call (OFFHOOK) leaves
					// playback paused until IDLE, and IDLE clears pausedByCall whether or not
					// playback resumed.
					if (pausedByCall && mediaPlayer != null && !mediaPlayer.isPlaying())
						pause();
					pausedByCall = false;
					break;
				case TelephonyManager.CALL_STATE_RINGING: // 电话进来
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						pausedByCall = true;
						pause();
					}
					break;
			}
		}

	}
}
