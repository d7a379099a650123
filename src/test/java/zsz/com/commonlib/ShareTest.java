/*
 * Drives the home screen's share dialog and the WeChat answer screen under Robolectric. The first
 * test clicks the WeChat entry while no WeChat package is installed and expects only a toast and
 * no request. It then registers a fake WeChat package with the shadow package manager, clicks both
 * WeChat entries on the same dialog and inspects each request the activity's API recorded. Last it
 * reads the SMS and mail intents in start order. The second test creates the answer screen once
 * per error code and checks its toast and that it finishes.
 */
package zsz.com.commonlib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zsz.com.enlighten.EnlightenActivity;
import zsz.com.enlighten.HomeTest;
import zsz.com.enlighten.Host;
import zsz.com.enlighten.R;
import zsz.com.enlighten.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's share sheet and the WeChat answer screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Page link that both WeChat requests carry and that ends the SMS and mail text.
     */
    static final String URL = "http://vendor.example/product/enlighten.html";

    @Rule
    public final Host.Setup host = new Host.Setup();

    @Test
    public void shareSheetSendsToWeChatSmsAndMail() throws Exception {
        EnlightenActivity home = HomeTest.home();
        home.findViewById(R.id.tvShare).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.view_share_wx).performClick();
        // No WeChat client is registered yet, so the click only toasts; the null last request
        // shows nothing was sent.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(home.mWXApi.getLastReq());

        // Registering a package info with the WeChat package name is what makes the screen treat
        // the client as installed; the sheet stays open, so the same dialog is clicked again
        // below.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = WXAPIFactory.WECHAT_PACKAGE;
        shadowOf(home.getPackageManager()).installPackage(wechat);
        // Paired by index: the chat entry must use the session scene and the group entry the
        // timeline scene.
        int[] entries = {R.id.view_share_wx, R.id.view_share_wxgroup};
        int[] scenes = {SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline};
        for (int i = 0; i < 2; i++) {
            sheet.findViewById(entries[i]).performClick();
            SendMessageToWX.Req req = (SendMessageToWX.Req) home.mWXApi.getLastReq();
            assertEquals(scenes[i], req.scene);
            assertEquals(URL, req.message.mediaObject.webpageUrl);
            assertEquals("幼儿启蒙算术", req.message.title);
            assertEquals("启蒙算术", req.message.description);
            assertTrue(req.message.thumbData.length > 0);
        }

        // SMS body and mail text must both equal this exact string, with a newline before the
        // link.
        String text = "《幼儿启蒙算术》很不错！\n" + URL;
        sheet.findViewById(R.id.view_share_sharemsg).performClick();
        // getNextStartedActivity hands out started intents in order, so the SMS intent is taken
        // before the mail entry is clicked.
        Intent sms = shadowOf(home).getNextStartedActivity();
        assertEquals(text, sms.getStringExtra("sms_body"));
        assertEquals("smsto:", sms.getDataString());
        sheet.findViewById(R.id.view_share_sharemail).performClick();
        // The started intent wraps the real ACTION_SEND intent in EXTRA_INTENT, as a chooser does,
        // so the mail fields are read from the inner one.
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(text, mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void weChatAnswerShowsItsResultAndCloses() {
        // Paired by index with texts; -1 is a code other than the three named ones and must get
        // the last text.
        int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL,
                BaseResp.ErrCode.ERR_AUTH_DENIED, -1};
        String[] texts = {"分享成功", "分享取消", "分享拒绝", "分享出错"};
        for (int i = 0; i < codes.length; i++) {
            Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                    .putExtra(IWXAPI.EXTRA_ERR_CODE, codes[i]);
            // Only create() runs, so the toast and the finish must both happen during onCreate.
            Activity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).create().get();
            assertEquals(texts[i], ShadowToast.getTextOfLatestToast());
            assertTrue(entry.isFinishing());
        }
    }
}
