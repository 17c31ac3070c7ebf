/*
 * Opens the shop screen in Robolectric and checks its product rows, prices, owned items, the
 * discount countdown, the refund link and the purchase flow. openShop() builds a new user, writes
 * any owned purchases under that user's node in the Firebase database, starts a session, then adds
 * ShopMainFragment, idling the main looper after each step. item() finds a row by its cart label
 * and fails if none matches. The discount window comes from a system property named after a remote
 * config key, which clearSettings() removes after each test.
 */
package centertable.advancedscalendar.modules.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static centertable.advancedscalendar.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.common.android_component.view.custom.ShopItemView;
import centertable.advancedscalendar.data.cloud.CloudRepository.PurchaseRecord;
import centertable.advancedscalendar.data.entities.UserModel;
import centertable.advancedscalendar.modules.login.LoginManager;

@RunWith(RobolectricTestRunner.class)
public class ShopMainFragmentTest {

    /**
     * Product labels in the order the list must show them.
     */
    private static final String[] PRODUCTS = {"remove_ads", "lock_feature", "limitless_partner", "activity_image_gallery", "platinum_pack"};

    private AppCompatActivity activity;
    private View shop;

    @After
    public void clearSettings() {
        // Without this, a discount window set by one test would still apply in the next.
        System.clearProperty("firebase.remoteconfig.discount_info");
    }

    /** Starts a session for a new user as the app does, then opens the shop in an activity. */
    private void openShop(String... ownedProducts) {
        UserModel user = new UserModel();
        // Masking nanoTime with 0xffffff keeps the id between 0 and 16,777,215 and makes repeated
        // calls differ, so purchases written for one test sit under their own "shop" + id node.
        user.setUserId(System.nanoTime() & 0xffffff);
        user.setRemoteUid("shop" + user.getUserId());
        user.setEmail("ann@example.com");
        for (String product : ownedProducts) {
            // Records are written before the session starts, so owned products are already stored
            // when it begins.
            FirebaseDatabase.getInstance().getReference("users").child(user.getRemoteUid()).child("purchases")
                    .child(product).setValue(new PurchaseRecord("GPA." + product, "token", product, true));
        }
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LoginManager.getInstance().startSession(activity, user);
        // Runs the work posted by the session start before the fragment is added.
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ShopMainFragment.newInstance()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        shop = activity.findViewById(R.id.shop_root);
    }

    private ShopItemView item(String product) {
        ViewGroup list = shop.findViewById(R.id.shopping_cart_container);
        for (int i = 0; i < list.getChildCount(); i++) {
            ShopItemView item = (ShopItemView) list.getChildAt(i);
            // Rows are matched by cart label, not by their displayed title.
            if (item.getCartItem().getLabel().equals(product)) {
                return item;
            }
        }
        throw new AssertionError(product + " not listed");
    }

    @Test
    public void listsTheFiveProductsInOrderWithBillingPrices() {
        openShop();
        ViewGroup list = shop.findViewById(R.id.shopping_cart_container);
        assertEquals(5, list.getChildCount());
        for (int i = 0; i < PRODUCTS.length; i++) {
            assertEquals(PRODUCTS[i], ((ShopItemView) list.getChildAt(i)).getCartItem().getLabel());
        }
        // Prices show as "$ " followed by the amount, for example 1.99 for remove_ads.
        assertEquals("$ 1.99", text(item("remove_ads"), R.id.shop_item_price));
        assertEquals("$ 3.99", text(item("platinum_pack"), R.id.shop_item_price));
        assertEquals(activity.getString(R.string.shop_lock_feature), text(item("lock_feature"), R.id.shop_item_title));
    }

    @Test
    public void productOwnedInCloudRecordsShowsBoughtAndIsNotClickable() {
        openShop("lock_feature");
        // An owned product shows no price and ignores clicks, while products not owned stay
        // clickable.
        assertFalse(item("lock_feature").isClickable());
        assertEquals("", text(item("lock_feature"), R.id.shop_item_price));
        assertTrue(item("remove_ads").isClickable());
    }

    @Test
    public void purchaseAttemptReportsThatItDidNotComplete() {
        openShop();
        // The billing client here does not complete the purchase, so the click ends with the
        // unknown-error toast, the row stays clickable and remove-ads stays off.
        item("remove_ads").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.unknown_error_try_later), ShadowToast.getTextOfLatestToast());
        assertTrue(item("remove_ads").isClickable());
        assertFalse(LoginManager.getInstance().getSession().hasRemoveAds());
    }

    @Test
    public void discountCountdownShowsOnlyWhileNowIsBetweenTheDates() {
        // Dates are given as year.month.day hours:minutes:seconds; a window from far past to far
        // future keeps the countdown showing, in hours.
        System.setProperty("firebase.remoteconfig.discount_info",
                "{\"discount_start_date\":\"2000.01.01 00:00:00\",\"discount_end_date\":\"2999.01.01 00:00:00\"}");
        openShop();
        // For remove_ads the discount indicator shows 1.99 × 1.7 = 3.383, rounded to USD 3.38.
        assertEquals(View.VISIBLE, shop.findViewById(R.id.discount_container).getVisibility());
        assertTrue(text(shop, R.id.discount_timer).endsWith(activity.getString(R.string.hours)));
        // the old price is the price * 1.7
        assertEquals("USD 3.38", text(item("remove_ads"), R.id.shop_item_price_discount_indicator));

        System.setProperty("firebase.remoteconfig.discount_info",
                "{\"discount_start_date\":\"2000.01.01 00:00:00\",\"discount_end_date\":\"2000.01.02 00:00:00\"}");
        // openShop builds a new activity and fragment, so the second window, which ended long ago,
        // is read afresh; the countdown and each row's indicator are then gone.
        openShop();
        assertEquals(View.GONE, shop.findViewById(R.id.discount_container).getVisibility());
        assertEquals(View.GONE, item("remove_ads").findViewById(R.id.shop_item_price_discount_indicator).getVisibility());
    }

    @Test
    public void leavingTheShopStopsTheDiscountCountdown() {
        System.setProperty("firebase.remoteconfig.discount_info",
                "{\"discount_start_date\":\"2000.01.01 00:00:00\",\"discount_end_date\":\"2999.01.01 00:00:00\"}");
        openShop();
        TextView timer = shop.findViewById(R.id.discount_timer);
        activity.getSupportFragmentManager().beginTransaction()
                .remove(activity.getSupportFragmentManager().findFragmentById(android.R.id.content)).commitNow();
        // Captured after the fragment is removed; two seconds of main looper time must leave it
        // unchanged, showing the countdown no longer updates the view.
        String shown = timer.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(shown, timer.getText().toString());
    }

    @Test
    public void refundLinkOpensItsUrl() {
        openShop();
        shop.findViewById(R.id.google_play_refund_policy).performClick();
        // The refund link starts an ACTION_VIEW activity whose data is the refund string resource.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.google_play_refund), intent.getDataString());
    }

    @Test
    public void purchaseDeliveredByBillingMarksItemBoughtAndUnlocksIt() throws Exception {
        openShop();
        // Test-only hook: the billing stand-in answers unpaid, so the test delivers a paid purchase
        // through the listener the app gave it, as the store does when a purchase completes.
        BillingClient client = ReflectionHelpers.getField(LoginManager.getInstance().getSession().getConfigStore(), "billingClient");
        // "billingClient" and "listener" are private field names read by reflection; renaming
        // either field breaks this test.
        PurchasesUpdatedListener store = ReflectionHelpers.getField(client, "listener");
        // Response code 0 with one purchase whose JSON names remove_ads and whose signature is
        // empty; afterwards the row stops being clickable and the session reports remove-ads.
        store.onPurchasesUpdated(0, Collections.singletonList(new Purchase(
                "{\"productId\":\"remove_ads\",\"orderId\":\"GPA.9\",\"purchaseToken\":\"paid\"}", "")));

        assertFalse(item("remove_ads").isClickable());
        assertTrue(LoginManager.getInstance().getSession().hasRemoveAds());
    }
}
