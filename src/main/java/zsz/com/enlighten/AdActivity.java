package zsz.com.enlighten;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerView;

/**
 * Base of the screens that can show a banner ad. The banner comes from the ad stand-in in
 * stubs/, which shows no ad.
 */
public class AdActivity extends Activity {

    private UnifiedBannerView bannerView;

    /**
     * Puts the banner into the layout's bannerContainer when isShow is true, so it must run after
     * setContentView. A layout without a bannerContainer gets no banner.
     */
    protected void AddAdView(Boolean isShow) {
        if (!isShow) {
            return;
        }
        FrameLayout bannerContainer = (FrameLayout) findViewById(R.id.bannerContainer);
        if (bannerContainer == null) {
            return;
        }
        bannerView = new UnifiedBannerView(this, EnlightenActivity.APPID,
                EnlightenActivity.BannerPosID);
        bannerContainer.addView(bannerView);
        bannerView.loadAD();
    }

    @Override
    protected void onDestroy() {
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        super.onDestroy();
    }
}
