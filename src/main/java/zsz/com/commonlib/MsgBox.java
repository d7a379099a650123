/*
 * Static helpers for dialogs and reading files. Most methods pass their arguments straight to
 * MessageBox and return its result. One showAlert overload builds a scrolling text dialog itself,
 * and readItemFromFile turns each line of an asset file into a BaseItem.
 */
package zsz.com.commonlib;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import zsz.com.commonlib.model.BaseItem;
import zsz.com.enlighten.R;

public class MsgBox {
	public static AlertDialog.Builder showAlert(int iTitle,String msgInfo,int iImage,int background,Context context)
	{
		return MessageBox.showAlert(iTitle,msgInfo,iImage,background,context);
	}

	/**
	 * Returns the builder without showing it, so the caller adds buttons and then calls create()
	 * and show(). The message sits in a TextView inside a ScrollView, so text taller than the
	 * dialog scrolls instead of being cut off.
	 */
	public static AlertDialog.Builder showAlert(int iTitle,String msgInfo,int iImage,Context context)  {
		ScrollView sv = new ScrollView(context);  //构建一个ScrollView
		sv.setScrollContainer(true);
		final TextView tv = new TextView(context);  //构建一个TextView
		//设置AlertDialog的标题属性
		AlertDialog.Builder bd1=new AlertDialog.Builder(context)
				.setIcon(iImage).setTitle(iTitle);
		//设置需要显示的内容
		tv.setTextSize(18);
		tv.setScroller(new Scroller(tv.getContext()));
		tv.setText(msgInfo);
		sv.addView(tv);  //把TextView放在ScrollView这个组件上
		//把ScrollView放入到AlertDialog里
		bd1.setView(sv);
		return bd1;
	}

	public static AlertDialog.Builder showAlertNew(String title,String msgInfo,int iImage,int background,Context context)
	{
		return MessageBox.showAlertNew(title, msgInfo, iImage, background, context);
	}

	/**
	 * Supplies the two drawables R.drawable.message and R.drawable.alert, so callers pass only a
	 * title, the text and a context.
	 */
	public static void showMessage(String title,String message,Context mcontext)
	{
		MessageBox.showMessage(title, message, R.drawable.message,
				R.drawable.alert, mcontext);
	}

	public static String readTextFileEncript(Context context,String fileName)
	{
		return MessageBox.readTextFileEncript(context, fileName);
	}

	public static Bitmap readFileEncript(Context context,String fileName)
	{
		return MessageBox.readFileEncript(context, fileName);
	}

	public static String readFileNew(InputStream is)
	{
		return MessageBox.readFileNew(is);
	}

	public static String readFile(InputStream is)
	{
		return MessageBox.readFile(is);
	}

	/**
	 * Opens fileName from the app's assets and makes one BaseItem per line, in file order, with
	 * the line (without its terminator) as its content. An IOException is printed and the items
	 * read so far are returned, so a missing file gives an empty list, not null.
	 */
	public static List<BaseItem> readItemFromFile(Context context, String fileName)
	{
		List<BaseItem> items=new ArrayList<BaseItem>();
		InputStream myInput;
		try {
			myInput = context.getAssets().open(fileName);
			// The bytes are decoded as GB2312; an asset saved in another encoding comes out
			// garbled rather than raising an error.
			BufferedReader br = new BufferedReader(new InputStreamReader(myInput, "GB2312"));
			String line = null;
			while ((line = br.readLine()) != null) {
				BaseItem item=new BaseItem();
				item.setContent(line);
				items.add(item);
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return items;
	}
}
