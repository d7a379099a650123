/*
 * Compares a remote XML version file with the installed versionCode of a package. When the file
 * announces a higher code, it downloads the APK through FileDownLoad and opens the system
 * installer. checkUpdateInfo reads and compares on a new thread, then posts the parsed map to
 * mHandler, which runs on the thread that created the manager and calls downLoad. setPackageName
 * and setVersionXml must be called before checkUpdateInfo. The download's finish callback stores
 * the file, sets mNeedInstallApk and calls installApk.
 */
package zsz.com.commonlib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import zsz.com.commonlib.dao.DownFileItem;
import zsz.com.commonlib.dao.FileDownLoad;

/**
 * 检查新版本，下载并安装APK。下载由FileDownLoad完成（提示、进度条），
 * APK保存在外部存储的 download/ 文件夹，下载完毕后启动安装。
 *
 * 版本文件（setVersionXml给出的地址）格式：
 * <pre>
 * &lt;update&gt;
 *     &lt;version&gt;31&lt;/version&gt;
 *     &lt;name&gt;enlighten.apk&lt;/name&gt;
 *     &lt;url&gt;/find/apk/Enlighten.apk&lt;/url&gt;
 * &lt;/update&gt;
 * </pre>
 * version：新版的versionCode，大于已安装的versionCode才提示下载；
 * name：保存的文件名；url：APK地址，以"http"开头为完整地址，否则接在FileDownLoad.BASEURL之后。
 * 文件读不到、格式不对或版本不新：什么都不显示。
 */
public class UpdateManager {

	/**
	 * This is the message code for "newer version found"; handleMessage ignores every other code.
	 */
	private static final int CHECK_NEWER = 1;

	private Context mContext;
	private String mPackageName; // 要比较版本的包名
	private String mVersionXml; // 版本文件地址
	private File mApkFile; // 下载的APK
	/**
	 * Only the download finish callback sets this, and nothing here ever clears it.
	 */
	private boolean mNeedInstallApk = false; // 已下载，待安装

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	public void setPackageName(String packageName) {
		this.mPackageName = packageName;
	}

	public void setVersionXml(String versionXml) {
		this.mVersionXml = versionXml;
	}

	public boolean getmNeedInstallApk() {
		return mNeedInstallApk;
	}

	/**
	 * 判断当前是否网络已经连接成功
	 */
	public static boolean CheckNetWork(Context context) {
		return FileDownLoad.CheckNetWork(context);
	}

	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so the manager must
	 * be created on the UI thread for the dialogs to work.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHECK_NEWER:
				// 有新版本，提示下载
				HashMap<String, String> info = (HashMap<String, String>) msg.obj;
				// The unchecked cast holds because the only sender posts the map built by
				// readVersionXml, and that map's name and url were checked to be non-null before
				// posting.
				downLoad(info.get("name"), "软件版本更新", "发现新版本，下载后安装。", apkUrl(info.get("url")));
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 在后台线程读取版本文件，有更新的版本时在主线程提示下载
	 */
	public void checkUpdateInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> info = readVersionXml();
				// Both name and url are required because the handler uses them. A missing version
				// makes trim() throw, which the catch below turns into "no update".
				if (info == null || info.get("name") == null || info.get("url") == null)
					return;
				int newCode;
				try {
					newCode = Integer.parseInt(info.get("version").trim());
				} catch (Exception e) { // 没有或不是数字
					return;
				}
				try {
					// Example: version "31" against an installed 30 posts the message, while 31
					// against 31 does nothing. An unknown package name ends in
					// NameNotFoundException and shows nothing.
					int curCode = mContext.getPackageManager().getPackageInfo(mPackageName, 0).versionCode;
					if (newCode > curCode)
						mHandler.obtainMessage(CHECK_NEWER, info).sendToTarget();
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	// 读取版本文件中各元素的文本，失败返回null
	private HashMap<String, String> readVersionXml() {
		HashMap<String, String> info = new HashMap<String, String>();
		try {
			// Connecting and reading each time out after 5000 ms, so an unreachable server ends
			// the check through the catch below.
			HttpURLConnection conn = (HttpURLConnection) new URL(mVersionXml).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setRequestMethod("GET");
			InputStream is = conn.getInputStream();
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");
				String tag = null;
				// Every element's text is stored under its tag name, not only version, name and
				// url. The whitespace after <update> is stored as "" under "update", whitespace
				// after an end tag is skipped because tag is null then, and a repeated tag keeps
				// its last value.
				for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
					if (type == XmlPullParser.START_TAG)
						tag = parser.getName();
					else if (type == XmlPullParser.TEXT && tag != null)
						info.put(tag, parser.getText().trim());
					else if (type == XmlPullParser.END_TAG)
						tag = null;
				}
			} finally {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return info;
	}

	// 相对地址接在BASEURL之后
	private static String apkUrl(String url) {
		// A relative "/find/apk/Enlighten.apk" is appended to BASEURL. Any value starting with
		// "http", including "https", is used unchanged.
		return url.startsWith("http") ? url : FileDownLoad.BASEURL + url;
	}

	/**
	 * 下载APK（先提示，再显示进度），完毕后安装
	 */
	public void downLoad(String apkName, String title, String url) {
		// The public form wraps the title: title X becomes the prompt title 《X》下载.
		downLoad(apkName, "《" + title + "》下载", "下载完毕后安装。", url);
	}

	private void downLoad(String apkName, String title, String msg, String url) {
		// The folder path ends in "/", and FileDownLoad receives the folder and the file name
		// separately.
		String downPath = Environment.getExternalStorageDirectory() + "/download/";
		// mApkFile is assigned only when the download finishes. Until then, installApk does
		// nothing unless an earlier download has finished.
		final File apkFile = new File(downPath, apkName);
		DownFileItem item = new DownFileItem();
		item.setDownTitle(title);
		item.setDownMsg(msg);
		item.setDownFileName(apkName);
		item.setDownPath(downPath);
		item.setDownUrl(url);
		FileDownLoad fileDownLoad = new FileDownLoad(mContext);
		fileDownLoad.setDownFinishListerner(new FileDownLoad.OnDownFinishListerner() {
			@Override
			public void onDownFinish() {
				mApkFile = apkFile;
				mNeedInstallApk = true;
				installApk();
			}
		});
		fileDownLoad.downLoad(item);
	}

	/**
	 * 打开系统安装界面安装下载的APK
	 */
	public void installApk() {
		// Returns silently when no download has finished or when the file has since been removed.
		if (mApkFile == null || !mApkFile.exists())
			return;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(mApkFile), "application/vnd.android.package-archive");
		// NEW_TASK lets startActivity work even when mContext is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
