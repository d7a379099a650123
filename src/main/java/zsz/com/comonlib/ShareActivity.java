/*
 * Shows a bottom share sheet with four targets for the subclass's mShareItem: WeChat chat, WeChat
 * timeline, SMS and email. showShareDialog inflates the sheet, wires each row to a handler and
 * then stretches the dialog window across the bottom of the screen. The WeChat rows call the
 * static BaseWXEntryActivity.WechatShare with flag 0 or 1. The other two rows build system intents
 * from the item's title and URL.
 */
package zsz.com.comonlib;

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

public class ShareActivity extends Activity {

    protected IWXAPI mWXApi;

    /**
     * Read when a row is tapped, not when the dialog is built, so a subclass must assign it before
     * the user picks a target.
     */
    protected ShareItem mShareItem;

    protected void showShareDialog() {
        View view = LayoutInflater.from(this).inflate(zsz.com.sharelib.R.layout.shareitem, null);
        Dialog dialog = new Dialog(this, zsz.com.sharelib.R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();

        ViewGroup mViewWx = (ViewGroup) view.findViewById(zsz.com.sharelib.R.id.view_share_wx);
        ViewGroup mViewWxGroup = (ViewGroup) view.findViewById(zsz.com.sharelib.R.id.view_share_wxgroup);
        ViewGroup mViewMsg = (ViewGroup) view.findViewById(zsz.com.sharelib.R.id.view_share_sharemsg);
        ViewGroup mViewMail = (ViewGroup) view.findViewById(zsz.com.sharelib.R.id.view_share_sharemail);


        mViewWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseWXEntryActivity.WechatShare(mShareItem, 0);
            }
        });

        mViewWxGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseWXEntryActivity.WechatShare(mShareItem, 1);
            }
        });

        mViewMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSMS();
            }
        });

        mViewMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMail();
            }
        });

        // Zero decor padding together with MATCH_PARENT width lets the sheet span the screen edge
        // to edge, and BOTTOM gravity pins it to the bottom.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    /**
     * 发送邮件
     */
    private void sendMail() {

        Intent email = new Intent(android.content.Intent.ACTION_SEND);

        // 设置邮件格式
        email.setType("text/plain");

        // The text is the title in 《》 brackets, a fixed phrase, a newline and the URL; e.g. title
        // A and URL u give "《A》很不错！\nu".
        String msg = "《" + mShareItem.getTitle() + "》很不错！\n" + mShareItem.getWebpageUrl();

        // 设置邮件默认标题
        email.putExtra(android.content.Intent.EXTRA_SUBJECT, mShareItem.getTitle());
        // 设置要默认发送的内容
        email.putExtra(android.content.Intent.EXTRA_TEXT, msg);
        // 调用系统的邮件系统
        startActivityForResult(Intent.createChooser(email, "请选择邮件发送内容"), 1001);
    }

    private void sendSMS() {
        String msg = "《" + mShareItem.getTitle() + "》很不错！\n" + mShareItem.getWebpageUrl();

        // An smsto: URI with no number opens the messaging app with no recipient set; the body
        // goes in the sms_body extra, and 1002 is the request code for the result.
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
        sendIntent.putExtra("sms_body", msg);
        startActivityForResult(sendIntent, 1002);
    }
}
