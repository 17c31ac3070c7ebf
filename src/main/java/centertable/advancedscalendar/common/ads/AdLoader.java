/*
 * Ad operations: load an interstitial before showing it, and load banners into a given container.
 */
package centertable.advancedscalendar.common.ads;

import android.content.Context;
import android.widget.FrameLayout;

public interface AdLoader {
    void showInterstitialAd();

    void loadInterstitialAd(Context context);

    void loadBannerAd(Context context, FrameLayout banner);

}
