/*
 * Base activity that offers a share dialog for mShareItem with four choices. Two choices call
 * BaseWXEntryActivity.WechatShare with flag 0 or 1, one opens an SMS draft and one opens a
 * plain-text send chooser. Subclasses must set mShareItem before the user picks a choice, since
 * every choice reads it.
 */
package zsz.com.commonlib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.mm.sdk.openapi.IWXAPI;

import zsz.com.enlighten.R;

public class ShareActivity extends Activity {
	protected IWXAPI mWXApi;//微信
	protected ShareItem mShareItem;//分享内容（微信、短信、邮件）
	//分享对话框
	protected void showShareDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.shareitem, null);
		Dialog dialog = new Dialog(this, R.style.common_dialog);
		dialog.setContentView(view);
		dialog.show();

		ViewGroup shareWXView = (ViewGroup) view.findViewById(R.id.view_share_wx);
		ViewGroup shareWXGroupView = (ViewGroup) view.findViewById(R.id.view_share_wxgroup);
		ViewGroup shareMsgView= (ViewGroup) view.findViewById(R.id.view_share_sharemsg);
		ViewGroup shareMailView= (ViewGroup) view.findViewById(R.id.view_share_sharemail);
		shareWXView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseWXEntryActivity.WechatShare(mShareItem, 0);
			}
		});
		shareWXGroupView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseWXEntryActivity.WechatShare(mShareItem, 1);
			}
		});
		shareMsgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendSMS();
			}
		});
		shareMailView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMail();
			}
		});

		// Clearing the decor padding and using FILL_PARENT width with BOTTOM gravity makes the
		// dialog span the full width of the screen along its bottom edge.
		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
	}

	private void sendMail()
	{
		// ACTION_SEND with text/plain lists every app that accepts plain text, not only mail apps.
		// For the title X, the body is 《X》很不错！ followed by a newline and the page URL, and the
		// subject is the bare title.
		Intent data=new Intent(Intent.ACTION_SEND);
		data.setType("text/plain");
		String msg="《"+mShareItem.getTitle()+"》很不错！\n"+
				mShareItem.getWebpageUrl();
		data.putExtra(Intent.EXTRA_SUBJECT, mShareItem.getTitle());
		data.putExtra(Intent.EXTRA_TEXT, msg);
		startActivityForResult(Intent.createChooser(data, "请选择邮件发送内容"),1001);
	}

	private void sendSMS()
	{
		String msgBody="《"+mShareItem.getTitle()+"》很不错！\n"+
				mShareItem.getWebpageUrl();

		// An empty smsto: address opens a messaging app with no recipient, so the user picks one;
		// the sms_body extra prefills the text. Request codes 1001 and 1002 let onActivityResult
		// tell mail from SMS.
		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, smsToUri);
		intent.putExtra("sms_body", msgBody);
		startActivityForResult(intent,1002);
	}
}
