/*
 * Holds the content of one share action (page link, title, text and a thumbnail bitmap) together
 * with the IWXAPI used for WeChat and the Context used for prompts. It is plain getters and
 * setters with no checks, so every field is null until it is set.
 */
package zsz.com.commonlib;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * 分享内容（微信、短信、邮件）
 */
public class ShareItem {
	private String webpageUrl; // 分享的网址
	private String title;
	private String content;
	private IWXAPI wxApi; // 已注册的微信接口
	private Context curContext; // 显示提示用
	/**
	 * The bitmap reference is stored as given; nothing here scales it.
	 */
	private Bitmap shareBitmap; // 缩略图

	public String getWebpageUrl() {
		return webpageUrl;
	}
	public void setWebpageUrl(String webpageUrl) {
		this.webpageUrl = webpageUrl;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public IWXAPI getWxApi() {
		return wxApi;
	}
	public void setWxApi(IWXAPI wxApi) {
		this.wxApi = wxApi;
	}
	public Context getCurContext() {
		return curContext;
	}
	public void setCurContext(Context curContext) {
		this.curContext = curContext;
	}
	public Bitmap getShareBitmap() {
		return shareBitmap;
	}
	public void setShareBitmap(Bitmap shareBitmap) {
		this.shareBitmap = shareBitmap;
	}
}
