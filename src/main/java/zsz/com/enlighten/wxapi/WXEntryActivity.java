/*
 * Supplies an app id to the inherited entry activity, setting it before the base onCreate runs.
 */
package zsz.com.enlighten.wxapi;

import android.os.Bundle;

import zsz.com.commonlib.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setWx_APP_ID("YOUR_WX_APP_ID");
        super.onCreate(savedInstanceState);
    }
}
