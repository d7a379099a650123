// Stand-in for the GDT ad SDK's UnifiedBannerView: the banner slot stays an empty view, no ad is
// loaded or shown.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

public class UnifiedBannerView extends FrameLayout {
    public UnifiedBannerView(Activity activity, String appId, String posId) {
        super(activity);
    }

    public void loadAD() {
    }

    public void destroy() {
    }
}
