// Stand-in for the WeChat SDK's WXAPIFactory, with its IWXAPI: no client is talked to. The
// installed check asks the package manager for the WeChat package, sent requests are kept, and
// an answer is read from the intent's IWXAPI.EXTRA_ERR_CODE.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WXAPIFactory {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private BaseReq lastReq;

            public boolean registerApp(String id) {
                return true;
            }

            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            public boolean sendReq(BaseReq req) {
                lastReq = req;
                return true;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                handler.onResp(resp);
                return true;
            }

            public BaseReq getLastReq() {
                return lastReq;
            }
        };
    }
}
