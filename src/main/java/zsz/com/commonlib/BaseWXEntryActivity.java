/*
 * Base Activity that receives WeChat SDK callbacks, and a static helper that shares a web page
 * through that SDK. onCreate builds the IWXAPI from wx_APP_ID and passes the launching intent to
 * it. The SDK then calls back onReq or onResp on this object. onResp turns the result code into a
 * short toast and closes the activity.
 */
package zsz.com.commonlib;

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

public class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler{
    
	private String wx_APP_ID;
	public String getWx_APP_ID() {
		return wx_APP_ID;
	}

	public void setWx_APP_ID(String wx_APP_ID) {
		this.wx_APP_ID = wx_APP_ID;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// wx_APP_ID is read here, so a subclass has to call setWx_APP_ID before this onCreate
		// runs.
		api = WXAPIFactory.createWXAPI(this, wx_APP_ID, false);
		api.handleIntent(getIntent(), this);
		super.onCreate(savedInstanceState);
	}
	
    @Override
	public void onReq(BaseReq req) {
    	
	}

	@Override
	public void onResp(BaseResp resp) {
		String result = "";

		// Only success, user cancel and auth denied get their own message; every other error code
		// falls into the generic failure toast.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = "分享成功";
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "分享取消";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "分享拒绝";
			break;
		default:
			result = "分享出错";
			break;
		}
		//结束自己的uiContext。
		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
		// The activity is finished after the toast, so it only ever shows briefly to report the
		// share result.
		finish();
	}
	
    protected IWXAPI api;
    /**
     * flag 0 sends to a chat session; any other value posts to the timeline. The message and
     * install check use the IWXAPI and context carried by mShareItem, not this activity's api
     * field.
     */
    public static void WechatShare(ShareItem mShareItem, int flag) { // 判断用于微信是否安装微信客户端，未安装则提示。
		if (!mShareItem.getWxApi().isWXAppInstalled()) {  
        	Toast.makeText(mShareItem.getCurContext(), "您还未安装微信客户端",  
                    Toast.LENGTH_SHORT).show();
        	return;
        }  
		//设置分享的网址
		WXWebpageObject webPage = new WXWebpageObject();
		//设置分享的网址地址
		webPage.webpageUrl = mShareItem.getWebpageUrl();
		
        //封装分享的数据，信息
		WXMediaMessage msg = new WXMediaMessage(webPage);
		//设置标题
		msg.title = mShareItem.getTitle();
		msg.description =  mShareItem.getContent();
		//设置分享的缩略图
		msg.setThumbImage(mShareItem.getShareBitmap());

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the transaction string attached to this
		// request.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		//发送到微信聊天界面还是朋友圈
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		//发送
		mShareItem.getWxApi().sendReq(req);

    }
}
