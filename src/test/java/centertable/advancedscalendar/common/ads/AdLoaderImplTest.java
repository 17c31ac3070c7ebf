/*
 * Checks that AdLoaderImpl puts a banner placeholder into the ad container when the signed-in user
 * owns nothing, and no banner when a remove_ads purchase record is stored in the cloud. The
 * startSession helper writes the records first and then starts the session on a bare activity
 * whose content is one FrameLayout, so each test reads the outcome from that container's children.
 */
package centertable.advancedscalendar.common.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import centertable.advancedscalendar.common.ads.impl.AdLoaderImpl;
import centertable.advancedscalendar.data.cloud.CloudRepository.PurchaseRecord;
import centertable.advancedscalendar.data.entities.UserModel;
import centertable.advancedscalendar.modules.login.LoginManager;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderImplTest {

    /**
     * Set by startSession and read by each test afterwards.
     */
    private Activity activity;
    private FrameLayout adContainer;

    /** Starts a session as the app does (with the given cloud purchase records) and shows a screen with an ad container. */
    private AdLoader startSession(String... ownedProducts) {
        UserModel user = new UserModel();
        // Masking nanoTime to 24 bits keeps the id small while varying it per call, so each test's
        // purchase records land under their own users path.
        user.setUserId(System.nanoTime() & 0xffffff);
        user.setRemoteUid("ads" + user.getUserId());
        user.setEmail("ann@example.com");
        for (String product : ownedProducts) {
            FirebaseDatabase.getInstance().getReference("users").child(user.getRemoteUid()).child("purchases")
                    .child(product).setValue(new PurchaseRecord("GPA.1", "token", product, true));
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adContainer = new FrameLayout(activity);
        activity.setContentView(adContainer);
        LoginManager.getInstance().startSession(activity, user);
        // Runs whatever the session start posted to the main looper before the loader is used.
        shadowOf(Looper.getMainLooper()).idle();
        return AdLoaderImpl.getInstance();
    }

    @Test
    public void bannerPlaceholderShowsInAdContainerAndNoInterstitialAppears() {
        AdLoader ads = startSession();
        ads.loadBannerAd(activity, adContainer);
        assertEquals(1, adContainer.getChildCount());
        assertTrue(adContainer.getChildAt(0) instanceof AdView && adContainer.getChildAt(0).isShown());

        // Loading and then showing an interstitial, with the looper run afterwards, must start no
        // activity.
        ads.loadInterstitialAd(activity);
        ads.showInterstitialAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noAdLoadsWithRemoveAdsOwned() {
        AdLoader ads = startSession("remove_ads");
        ads.loadBannerAd(activity, adContainer);
        assertEquals(0, adContainer.getChildCount());
    }
}
