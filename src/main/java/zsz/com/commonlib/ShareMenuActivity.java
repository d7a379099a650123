/*
 * A MenuActivity subclass that shows a share sheet for mShareItem. The sheet offers two WeChat
 * targets, passing flag 0 or 1 to BaseWXEntryActivity.WechatShare, plus an SMS draft and a
 * plain-text send chooser. mShareItem must be set before a choice is tapped, because every handler
 * reads its title or URL.
 */
package zsz.com.commonlib;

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

public class ShareMenuActivity extends MenuActivity {

	protected IWXAPI mWXApi;//微信
	protected ShareItem mShareItem;//分享内容（微信、短信、邮件）

	/**
	 * 分享对话框
	 */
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

		//设置位于屏幕底部
		Window window = dialog.getWindow();
		// Removing the decor padding and setting width to FILL_PARENT lets the sheet touch both
		// screen edges; the attributes are applied after show().
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
	}

	private void sendMail()
	{
		// Any app that accepts text/plain shows up in the chooser. The subject is the title, and
		// the text is the title in 《》 with 很不错！, then a newline and the web page URL.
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

		// The smsto: URI carries no number, so the user chooses the recipient, and sms_body is the
		// extra that messaging apps read to prefill the draft. Request code 1002 separates this
		// result from mail's 1001.
		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, smsToUri);
		intent.putExtra("sms_body", msgBody);
		startActivityForResult(intent,1002);
	}

}
