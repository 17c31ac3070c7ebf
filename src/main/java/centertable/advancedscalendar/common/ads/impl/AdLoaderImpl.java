/*
 * Lazily created singleton that loads and shows AdMob interstitial and banner ads unless the login
 * session is missing or has the remove-ads purchase. getInstance refreshes the cached session on
 * every call, so both load methods act on the session seen at the latest getInstance call.
 * loadInterstitialAd must run before showInterstitialAd, which shows the stored ad at once or when
 * it finishes loading.
 */
package centertable.advancedscalendar.common.ads.impl;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.common.ads.AdLoader;
import centertable.advancedscalendar.modules.login.LoginManager;
import centertable.advancedscalendar.modules.login.PurchaseManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdLoaderImpl implements AdLoader {

    private static AdLoaderImpl instance;

    private InterstitialAd interstitialAd;

    /**
     * Static and shared; both load methods read it to decide whether ads may be shown.
     */
    private static PurchaseManager loginSession;

    private AdLoaderImpl() {};

    public static AdLoaderImpl getInstance() {
        if (instance == null) {
            instance = new AdLoaderImpl();
        }

        // Runs even when the instance already exists, so a login or purchase change is picked up
        // on the next getInstance call.
        loginSession = LoginManager.getInstance().getSession();

        return instance;
    }

    private void initAds(Context context) {
        MobileAds.initialize(context,context.getString(R.string.admob_app_id));
    }

    @Override
    public void showInterstitialAd() {
        if ( interstitialAd != null ) {
            if ( interstitialAd.isLoaded() ) {
                interstitialAd.show();
            }
            else {
                //Ad not ready yet: let the listener show it later
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        interstitialAd.show();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e(getClass().getName(), "Failed to load ad, error code: " + errorCode);
                    }
                });
            }
        }
        else {
            Log.e(getClass().getName(), "Please load full screen ad at first");
        }
    }

    @Override
    public void loadInterstitialAd(Context context) {

        // A null session or a remove-ads purchase returns early and leaves interstitialAd as it
        // was, so an earlier ad, or null, stays in place.
        if (loginSession == null || loginSession.hasRemoveAds()) {
            return;
        }

        // MobileAds is initialised with the app id before each load, not just once.
        initAds(context);

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.admob_common_interstitial_ad_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void loadBannerAd(Context context, FrameLayout adWrapper) {

        if (loginSession == null || loginSession.hasRemoveAds()) {
            return;
        }

        initAds(context);

        AdView adView = new AdView(context);

        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(context.getString(R.string.admob_common_banner_ad_unit_id));

        // The view is attached to the wrapper before its request is sent, and each call adds
        // another AdView to the same wrapper.
        adWrapper.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

        adView.loadAd(adRequest);

    }
}
