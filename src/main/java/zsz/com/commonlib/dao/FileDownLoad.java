/*
 * Downloads one file over HTTP on a background thread while a cancellable progress dialog is
 * shown. downLoad checks connectivity and shows a confirm dialog; confirming opens the progress
 * dialog, which starts the worker thread. The worker writes the file in 4 KB chunks and posts
 * DOWN_UPDATE, DOWN_OVER or DOWN_FAIL to mHandler. The handler then moves the bar, closes the
 * dialog and calls the finish listener. The worker and the dialogs share progress, mDownFileItem
 * and interceptFlag.
 */
package zsz.com.commonlib.dao;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownLoad {
	/**
	 * Public and non-final; AppItemDAO reads BASEURL when it builds its download URLs.
	 */
	public static String BASEURL = "http://www.vendor.example";// 平台
	public static String PLAYURL = "http://media.vendor.example:8888/qimeng";// 平台

	private OnDownFinishListerner mOnDownFinishListerner;// 下载完毕监听器

	public interface OnDownFinishListerner {
		public void onDownFinish();
	}

	public void setDownFinishListerner(
			OnDownFinishListerner mOnDownFinishListerner) {
		this.mOnDownFinishListerner = mOnDownFinishListerner;
	}

	private static final int DOWN_UPDATE = 1;

	private static final int DOWN_OVER = 2;

	private static final int DOWN_FAIL = 3;

	private Context mContext;

	private DownFileItem mDownFileItem; // 一次下载的单个文件

	private ProgressBar mProgress;

	private Dialog downloadDialog;
	private Dialog noticeDialog;

	// 点击取消按钮后下载是否停止的标志
	private volatile boolean interceptFlag = false;

	private int progress;

	private String fileSavePath;

	private Thread downLoadThread;

	public FileDownLoad(Context context) {
		this.mContext = context;
	}

	/**
	 * 判断当前是否网络已经连接成功 原因：需要获取网络状态权限
	 */
	public static boolean CheckNetWork(Context context) {

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkINfo = cm.getActiveNetworkInfo();

		if (networkINfo != null && networkINfo.isAvailable()) {
			return true;
		}
		return false;
	}

	/**
	 * The no-argument constructor binds this handler to the Looper of the thread that constructs
	 * FileDownLoad, and the views it touches must be used on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(progress);// 下载进度更新
				break;
			case DOWN_OVER:
				downloadDialog.dismiss(); // 下载完毕后，关闭提示下载对话框
				if (mOnDownFinishListerner != null) {
					mOnDownFinishListerner.onDownFinish();// 下载完毕的回调
				}
				break;
			case DOWN_FAIL:
				downloadDialog.dismiss(); // 下载失败，关闭下载对话框并提示
				Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * The item is stored before the network check because the later dialogs and the worker read it
	 * from this field; with no active network only an information dialog appears.
	 */
	public void downLoad(DownFileItem updata) {
		this.mDownFileItem = updata;
		boolean check = CheckNetWork(mContext);
		if (!check) {
			AlertDialog.Builder sysBuilder = new AlertDialog.Builder(mContext);
			sysBuilder.setTitle("下载提示");
			sysBuilder.setMessage("请先检查能否上网？");
			sysBuilder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			noticeDialog = sysBuilder.create();
			noticeDialog.show();
		} else {
			showDownDialog();
		}
	}

	private void showDownDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mDownFileItem.getDownTitle());
		builder.setMessage(mDownFileItem.getDownMsg());
		builder.setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		noticeDialog = builder.create();
		noticeDialog.show();
	}

	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mDownFileItem.getDownTitle());
		LinearLayout v = new LinearLayout(mContext);
		v.setOrientation(LinearLayout.VERTICAL);
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		mProgress = new ProgressBar(mContext, null,
				android.R.attr.progressBarStyleHorizontal);
		v.addView(mProgress);

		builder.setView(v);

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// This only raises the flag. The worker sees it after writing its current chunk,
				// then closes the streams and deletes the partial file without sending DOWN_OVER.
				interceptFlag = true;
			}
		});

		downloadDialog = builder.create();
		downloadDialog.show();
		downloadApk();
	}

	private Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// When external storage is not mounted, the runnable ends without sending any
				// message.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					String sdpath = Environment.getExternalStorageDirectory()
							+ "/";
					// This folder is created, but the file itself is written under
					// mDownFileItem.getDownPath().
					fileSavePath = sdpath + "download";
					URL url = new URL(mDownFileItem.getDownUrl());
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setReadTimeout(5000);
					conn.setRequestMethod("GET");
					conn.setRequestProperty("Charser", "GBK,utf-8;q=0.7,*;q=0.3");
					// Size in bytes reported by the server, or -1 when none is given; progress
					// divides by it.
					int length = conn.getContentLength();

					InputStream is = conn.getInputStream();
					File file = new File(fileSavePath);
					if (!file.exists()) {
						file.mkdirs();
					}
					File file2 = new File(mDownFileItem.getDownPath());// 下载文件文件夹
					if (!file2.exists()) {
						file2.mkdirs();
					}
					File apkFile = new File(mDownFileItem.getDownPath(),
							mDownFileItem.getDownFileName());// 创建文件

					// 创建一个文件输出流，将读取到的东西向文件流当中输出
					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0; // 这个记录读到什么位置了
					byte[] buffer = new byte[1024 * 4]; // 这个是缓冲区，即一次最多读取4096个字节
					while (true) {
						int numread = is.read(buffer);
						// count is updated before the end check, so the final -1 read lowers it by
						// one. With length 10000, progress reads 40 after 4096 bytes, 81 after
						// 8192 and 100 after 10000, then 99 once the -1 read is counted.
						count += numread;
						// 更新进度

						progress = (int) (((float) count / length) * 100);

						mHandler.sendEmptyMessage(DOWN_UPDATE);// 发消息给主线程进行更新

						// DOWN_OVER is sent only here, so a cancelled or failed download never
						// reaches the finish callback.
						if (numread <= 0) {
							// 读取完成
							mHandler.sendEmptyMessage(DOWN_OVER); // 发消息给主线程告诉主线程下载完毕了
							break;
						}
						// 写到输出文件中
						fos.write(buffer, 0, numread);

						if (interceptFlag) {
							break;
						}
					}
					fos.close();
					is.close();
					if (interceptFlag) {
						apkFile.delete(); // 取消后删掉不完整的文件
					}
				}

			} catch (MalformedURLException e) {
				// Any I/O failure, including a read that waits past 5000 ms, ends with DOWN_FAIL.
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWN_FAIL);
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWN_FAIL);
			}
		}
	};

	private void downloadApk() {
		interceptFlag = false; // 上次的取消不影响这次下载
		// Each call starts a new thread over the same runnable, so overlapping downloads through
		// one instance share progress, mProgress and mDownFileItem.
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}
}
