// Stand-in for the WeChat SDK's IWXAPI: the app's handle on the WeChat client (register, check
// that it is installed, send a share request, read the client's answer from an intent).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    /** Int extra of the intent that the client answers with: the response's errCode. */
    String EXTRA_ERR_CODE = "wxapi.resp.errCode";

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    /** The last request handed to sendReq, or null (there is no client to deliver it to). */
    BaseReq getLastReq();
}
