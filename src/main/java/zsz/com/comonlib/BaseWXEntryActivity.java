/*
 * Receives WeChat SDK callbacks and sends web-page shares to WeChat. onCreate builds the IWXAPI
 * from the app ID in the field and hands it the launching intent, which the SDK routes back to
 * onReq or onResp on this instance. onResp reports the share result in a toast and then closes the
 * activity. WechatShare is static and uses the API object carried by a ShareItem, not the instance
 * field, so share screens can call it without this activity.
 */
package zsz.com.comonlib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {

    // IWXAPI 是第三方app和微信通信的openapi接口
    protected IWXAPI api;

    /**
     * Read only once, in onCreate, so it must be set before onCreate runs (for example from a
     * subclass constructor) to reach the API object.
     */
    private String wx_APP_ID;

    public String getWx_APP_ID() {
        return wx_APP_ID;
    }

    public void setWx_APP_ID(String wx_APP_ID) {
        this.wx_APP_ID = wx_APP_ID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        api = WXAPIFactory.createWXAPI(this, wx_APP_ID, false);
        // Passing this as the handler is what makes the SDK deliver the incoming request or
        // response to onReq or onResp below.
        api.handleIntent(getIntent(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(this, "分享拒绝", Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_OK:
                Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this, "分享出错", Toast.LENGTH_SHORT).show();
                break;
        }

        // Runs after every branch, so the activity closes whatever the result code was.
        finish();
    }

    public static void WechatShare(ShareItem mShareItem, final int flag) {
        if (!mShareItem.getWxApi().isWXAppInstalled()) {
            Toast.makeText(mShareItem.getCurContext(), "您还未安装微信客户端", Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = mShareItem.getWebpageUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = mShareItem.getTitle();
        msg.description = mShareItem.getContent();

        msg.setThumbImage(mShareItem.getShareBitmap());

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Flag 0 sends to a single chat; any other value, such as 1, posts to the timeline.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
                : SendMessageToWX.Req.WXSceneTimeline;

        mShareItem.getWxApi().sendReq(req);
    }
}
