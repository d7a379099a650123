/*
 * Builds scrolling message dialogs and reads whole text streams into strings. showAlert and
 * showAlertNew return an AlertDialog.Builder whose body comes from scrollText, so the caller adds
 * buttons and calls create().show(). showMessage does those steps itself, with a single OK button.
 * readFile and readFileNew both go through read and differ only in the charset they pass.
 */
package zsz.com.commonlib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import zsz.com.enlighten.R;

/**
 * 提示框与文本读取，由MsgBox调用
 */
public class MessageBox {

	/**
	 * 带背景的滚动提示框。返回Builder，由调用者加按钮后create().show()
	 */
	public static AlertDialog.Builder showAlert(int iTitle, String msgInfo, int iImage, int background, Context context) {
		return new AlertDialog.Builder(context).setIcon(iImage).setTitle(iTitle)
				.setView(scrollText(msgInfo, background, context));
	}

	/**
	 * 同showAlert，标题为字符串
	 */
	public static AlertDialog.Builder showAlertNew(String title, String msgInfo, int iImage, int background, Context context) {
		return new AlertDialog.Builder(context).setIcon(iImage).setTitle(title)
				.setView(scrollText(msgInfo, background, context));
	}

	/**
	 * 显示带确定按钮的提示框
	 */
	public static void showMessage(String title, String message, int iImage, int background, Context context) {
		showAlertNew(title, message, iImage, background, context)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					// The handler is empty because an AlertDialog positive button already
					// dismisses the dialog after its click runs.
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
	}

	// 放在ScrollView中的黑色文字，长文本可以滚动
	private static ScrollView scrollText(String msgInfo, int background, Context context) {
		ScrollView sv = new ScrollView(context);
		sv.setScrollContainer(true);
		TextView tv = new TextView(context);
		tv.setBackgroundResource(background);
		// setTextSize(float) takes scaled pixels (sp), so the text follows the user's font size
		// setting.
		tv.setTextSize(18);
		tv.setTextColor(Color.BLACK);
		tv.setScroller(new Scroller(context));
		tv.setText(msgInfo);
		sv.addView(tv);
		return sv;
	}

	/**
	 * 加密文本的读取。本项目不带解密：什么都不解码，总是返回null
	 */
	public static String readTextFileEncript(Context context, String fileName) {
		return null;
	}

	/**
	 * 加密图片的读取。本项目不带解密：什么都不解码，总是返回null
	 */
	public static Bitmap readFileEncript(Context context, String fileName) {
		return null;
	}

	/**
	 * 按UTF-8读取文本，每行以"\n"结尾
	 */
	public static String readFileNew(InputStream is) {
		return read(is, "UTF-8");
	}

	/**
	 * 按GB2312读取文本（assets中的文件须以GB2312保存），每行以"\n"结尾；读错时返回已读部分
	 */
	public static String readFile(InputStream is) {
		return read(is, "GB2312");
	}

	private static String read(InputStream is, String charset) {
		StringBuilder sb = new StringBuilder();
		try {
			// readLine drops the line ending, whether it is "\n" or "\r\n", and the loop appends
			// "\n". For example, "一二\r\n三" comes back as "一二\n三\n", with a final "\n" even though
			// the source has none.
			BufferedReader br = new BufferedReader(new InputStreamReader(is, charset));
			String line = null;
			while ((line = br.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
