/*
 * Shows the in-app shop: purchasable products with prices, a time-limited discount banner, and
 * purchase handling. onCreateView binds resources, then initViews takes the session's
 * BillingClientWrapper and connects. Once setup reports 0, startDiscountCountdown decides whether
 * a discount is active and queryProducts fetches details for five fixed product ids, which
 * showProducts turns into ShopItemView cards. Clicking a card starts the billing flow, and a
 * successful purchase update saves a PurchaseRecord, marks the card purchased, then consumes the
 * purchase. productViews and discountExpired are shared between these callbacks, and onDestroyView
 * ends the billing connection and cancels the countdown.
 */
package centertable.advancedscalendar.modules.shop;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.common.android_component.view.custom.ShopItemView;
import centertable.advancedscalendar.common.language.LanguageManager;
import centertable.advancedscalendar.common.appinfo.AppInfo;
import centertable.advancedscalendar.common.ui.SnackbarBuilder;
import centertable.advancedscalendar.data.service.billing.BillingClientWrapper;
import centertable.advancedscalendar.data.service.billing.BillingClientWrapper.BillingStateListener;
import centertable.advancedscalendar.data.service.billing.BillingClientWrapper.ConsumeListener;
import centertable.advancedscalendar.data.service.billing.BillingClientWrapper.ProductDetailsListener;
import centertable.advancedscalendar.data.model.billing.entity.PurchaseModel;
import centertable.advancedscalendar.data.service.billing.BillingClientWrapper.PurchaseUpdateListener;
import centertable.advancedscalendar.data.model.billing.entity.SkuDetailsModel;
import centertable.advancedscalendar.data.cloud.CloudRepository.PurchaseRecord;
import centertable.advancedscalendar.data.service.remoteconfig.DiscountProvider.DiscountData;
import centertable.advancedscalendar.modules.MainActivity;
import centertable.advancedscalendar.modules.login.LoginManager;
import centertable.advancedscalendar.ui.ActionBarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * {@link Fragment} subclass.
 */
public class ShopMainFragment extends Fragment {

    // GUI
    private Unbinder unbinder;
    /**
     * Kept so that later callbacks (product list, discount countdown, snackbar) can look up views
     * in the inflated layout.
     */
    private View rootView;

    /**
     * These annotated fields are filled from resources by ButterKnife.bind in onCreateView, before
     * initViews runs.
     */
    @BindColor(R.color.colorAccent)
    int colorAccent;
    @BindDimen(R.dimen.common_small_margin_views)
    int smallMarginViews;
    @BindDimen(R.dimen.common_elevation_card)
    int commonElevationCard;

    @BindDrawable(R.drawable.ic_done_black_24dp)
    Drawable iconDone;
    @BindDrawable(R.drawable.ic_add_shopping_cart_black_24dp)
    Drawable iconShoppingCart;


    // internal models
    @BindString(R.string.days)
    String daysString;
    @BindString(R.string.hours)
    String hoursString;
    @BindString(R.string.discount_string)
    String discountString;
    @BindString(R.string.shop)
    String shopString;
    @BindString(R.string.purchase_statistics_indicator)
    String purchaseStatisticsIndicator;
    @BindString(R.string.google_play_refund)
    String googlePlayRefundPolicyUri;

    /**
     * Locale from LanguageManager, used to format the old-price figure and the countdown digits.
     */
    private Locale locale;
    /**
     * Becomes true once the discount window has ended or was never active; while it is true
     * showProducts adds no old-price indicator.
     */
    private boolean discountExpired = false;
    /**
     * Product id to its card, filled in showProducts and read when purchases complete or the
     * discount ends.
     */
    private Map<String, ShopItemView> productViews;
    /**
     * Stays null unless the discount window is active when billing setup finishes.
     */
    private CountDownTimer discountTimer;

    // Billing
    private BillingClientWrapper billingClient;

    public static ShopMainFragment newInstance() {
        return new ShopMainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_shop, container, false);
        // Binding must come before the title is set, because shopString is one of the bound
        // fields.
        unbinder = ButterKnife.bind(this, rootView);
        ActionBarUtil.setActionBarTitle((AppCompatActivity) getActivity(), shopString);

        initViews();

        return rootView;
    }

    private void onShopItemClick(ShopItemView item, View view) {
        // The card's AppInfo label holds the product id set in showProducts, and that id is what
        // the billing flow is launched for.
        AppInfo appInfo = item.getCartItem();
        launchBillingFlow(appInfo);
    }

    private void updateItemState(ShopItemView itemView, boolean purchased) {
        // A purchased card is made unclickable so it cannot start another billing flow, and its
        // price and old-price texts are blanked; an unpurchased card becomes clickable again.
        itemView.setClickable(!purchased);
        if (purchased) {
            itemView.setImage(iconDone);
            itemView.setPrice("");
            itemView.setPriceDiscountIndicator("");
        } else {
            itemView.setImage(iconShoppingCart);
        }
    }

    private void launchBillingFlow(AppInfo productData) {
        int responseCode = billingClient.launchBillingFlow(getActivity(), productData.getLabel());
        // Any non-zero response means the flow did not open; it is logged and the user sees a
        // generic try-later message.
        if (responseCode != 0) {
            MainActivity.analyticsTracker.trackError("Billing flow cannot be launched, error: " + String.valueOf(responseCode));
            Toast.makeText(getContext(), getString(R.string.unknown_error_try_later), Toast.LENGTH_SHORT).show();
        }
    }

    private void submitPurchase(PurchaseRecord purchaseRecord) {
        // Saving the record is delegated to the current login session.
        LoginManager.getInstance().getSession().savePurchase(purchaseRecord);
    }

    private void consumePurchases(List<PurchaseModel> purchases) {

        // Consume all purchases
        for (final PurchaseModel purchase : purchases) {
            // Consume the purchase
            ConsumeListener consumeListener = new ConsumeListener() {

                @Override
                public void onConsumeResponse(int responseCode, String purchaseToken) {
                    switch (responseCode) {
                        // 0 counts as consumed; every other code is logged as an error together
                        // with the order id and the current user's remote uid.
                        case 0:
                            MainActivity.analyticsTracker.trackEvent("Purchase consumed: " + purchase.getProductId());
                            break;
                        default:
                            MainActivity.analyticsTracker.trackError("Error Purchase cannot be consumed: "
                                    + purchase.getOrderId() + ", response code: " + responseCode
                                    + ", user: " + LoginManager.getInstance().getCurrentUser().getRemoteUid());
                    }
                }
            };

            // One consumeProduct call per purchase; the outcome is only logged, never shown to the
            // user.
            billingClient.consumeProduct(purchase, consumeListener);
        }
    }


    private void initViews() {

        // assign appropriate onClick listener to the Google refund policy link
        TextView refundPolicyTextView = rootView.findViewById(R.id.google_play_refund_policy);
        // Opens the refund policy address from the bound string resource through an ACTION_VIEW
        // intent.
        refundPolicyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(googlePlayRefundPolicyUri)));
            }
        });

        // Locale and the product map are set up before the billing connection starts, since the
        // billing callbacks use both.
        locale = LanguageManager.getInstance().getLocale(getResources());
        productViews = new HashMap<>();


        // getConfigStore supplies the billing wrapper used for the whole view lifetime;
        // onDestroyView ends its connection.
        billingClient = LoginManager.getInstance().getSession().getConfigStore();
        startBillingConnection();


    }

    private void acknowledgePurchases(List<PurchaseModel> purchases) {
        // Each purchase is saved with its order id, token, product id and the final flag true,
        // then its card is switched to the purchased state.
        for (PurchaseModel purchase : purchases) {
            PurchaseRecord purchaseRecord = new PurchaseRecord(
                    purchase.getOrderId(),
                    purchase.getPurchaseToken(),
                    purchase.getProductId(),
                    true
            );
            // submit acknowledged purchase record
            submitPurchase(purchaseRecord);

            // mark acknowledged purchase in the shop UI
            ShopItemView item = productViews.get(purchase.getProductId());
            updateItemState(item, true);
        }
    }

    private void startBillingConnection() {
        // billing setup state listener
        BillingStateListener billingStateListener = new BillingStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // Callbacks can arrive after the fragment has left its activity; without a context
                // the toasts and getString would fail, so such results are dropped.
                if ((getContext() != null) && (isAdded())) {
                    if (responseCode == 0) {
                        // The countdown runs first so discountExpired is settled before any card
                        // is built; if the discount is inactive, cards never get an old-price
                        // indicator.
                        startDiscountCountdown();
                        queryProducts();
                    } else {
                        MainActivity.analyticsTracker.trackError("Billing setup finished with error: " + String.valueOf(responseCode));
                        // Code -3 gets the device-not-supported message; any other failure gets
                        // the generic one.
                        if (responseCode == -3) {
                            Toast.makeText(getContext(), getString
                                    (R.string.in_app_purchase_method_not_supported_by_your_device), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getContext(), getString
                                    (R.string.unknown_error_try_later), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // TO CONSIDER: the reconnect mechanism
            }
        };

        // register BillingClient purchase listener: a result of launchBillingFlow(...) method call
        PurchaseUpdateListener purchaseUpdateListener = new PurchaseUpdateListener() {
            // Success needs code 0 and a non-null list; a 0 with null purchases falls through to
            // the last branch and is logged as an error.
            @Override
            public void onPurchasesUpdated(int responseCode, List<PurchaseModel> purchases) {
                // PURCHASE WAS SUCCESSFUL
                if (responseCode == 0 && purchases != null) {
                    // Mark purchase records as acknowledged
                    acknowledgePurchases(purchases);
                    // consume the purchases
                    consumePurchases(purchases);
                }
                // user cancelled purchase and flow returned back
                // result code: USER_CANCELED
                else if (responseCode == 1) {
                    MainActivity.analyticsTracker.trackEvent("Purchase cancelled by user");
                    Log.i("shop_main_fragment", "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
                }
                // OTHER RESULTS
                else {
                    MainActivity.analyticsTracker.trackError("Purchase is not completed, error: " + String.valueOf(responseCode));
                    Log.w("shop_main_fragment", "onPurchasesUpdated() got unknown responseCode: " + responseCode);
                }
            }
        };
        // start the billing connection
        billingClient.startConnection(getActivity(), billingStateListener, purchaseUpdateListener);
    }

    private void showProducts(List<SkuDetailsModel> skuDetailsList) {
        // The container is emptied first, so a repeated product query replaces the cards instead
        // of adding duplicates.
        LinearLayout productContainer = rootView.findViewById(R.id.shopping_cart_container);
        productContainer.removeAllViews();
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        itemParams.setMargins(smallMarginViews, smallMarginViews,
                smallMarginViews, smallMarginViews);
        for (SkuDetailsModel skuDetails : skuDetailsList) {
            // Products are skipped when there is no context, since a ShopItemView cannot be built
            // without one.
            if (getContext() != null) {
                ShopItemView item = new ShopItemView(getContext());
                item.setLayoutParams(itemParams);
                item.setCardElevation(commonElevationCard);

                AppInfo appInfo = new AppInfo();
                // The label carries the product id; click handling, productViews and the purchased
                // check all key on it.
                appInfo.setLabel(skuDetails.getProductId());

                String title = "";
                String description = "";
                // An id not listed here keeps an empty title and description, so the AppInfo name
                // fields below are left unset for it.
                switch (skuDetails.getProductId()) {
                    case "activity_image_gallery":
                        title = getString(R.string.shop_limitless_image_gallery);
                        description = getString(R.string.shop_limitless_image_gallery_description);
                        break;
                    case "limitless_partner":
                        title = getString(R.string.shop_limitless_partner);
                        description = getString(R.string.shop_limitless_partner_description);
                        break;
                    case "lock_feature":
                        title = getString(R.string.shop_lock_feature);
                        description = getString(R.string.shop_lock_feature_description);
                        break;
                    case "remove_ads":
                        title = getString(R.string.shop_remove_ads);
                        description = getString(R.string.shop_remove_ads_description);
                        break;
                    case "platinum_pack":
                        item.setBorderColor(getResources().getColor(R.color.colorPlatinumShopItem));
                        title = getString(R.string.shop_platinum_pack);
                        // The platinum description is a format string filled with the titles of
                        // the four other products.
                        description = String.format(getString(R.string.shop_platinum_pack_description),
                                getString(R.string.shop_remove_ads), getString(R.string.shop_limitless_partner),
                                getString(R.string.shop_lock_feature), getString(R.string.shop_limitless_image_gallery));
                        break;
                }
                if (!title.isEmpty()) {
                    appInfo.setAppName(title);
                }
                if (!description.isEmpty()) {
                    appInfo.setPackageName(description);
                }

                // activityName carries the display price string for this card.
                appInfo.setActivityName(skuDetails.getPrice());

                item.setCartItem(appInfo);
                try {
                    if (!discountExpired) {
                        // The price is split on whitespace and its second token is taken. For
                        // example TRY 10.00 gives 10.00, times 1.7 is 17.00, and the card shows
                        // the currency code plus 17.00. A price with no second token, or one Float
                        // cannot parse, throws; the catch then leaves the card without an
                        // indicator.
                        String priceValue = skuDetails.getPrice().split("\\s+")[1];
                        String oldPriceValue = String.format(locale, "%.2f", Float.valueOf(priceValue) * 1.7f);
                        item.setPriceDiscountIndicator(skuDetails.getPriceCurrencyCode() + " " + oldPriceValue);
                    }
                } catch (Exception e) {
                    Log.e(getClass().getName(), "Cannot put discount indicator to "
                            + skuDetails.getProductId());
                }
                item.setOnClickListener(v -> onShopItemClick(item, v));
                productContainer.addView(item);
                // Stored under the product id so later purchase updates and the discount ending
                // can find this card.
                productViews.put(appInfo.getLabel(), item);
                // The purchased state is applied last, so for owned products it clears the price
                // and any indicator set just above.
                updateItemState(item, LoginManager.getInstance().getSession().isPurchased2(appInfo.getLabel()));
            }
        }
    }

    private void startDiscountCountdown() {
        TextView tvDiscountTitle = rootView.findViewById(R.id.discount_header);
        TextView tvDiscountTimer = rootView.findViewById(R.id.discount_timer);
        LinearLayout llDiscountContainer = rootView.findViewById(R.id.discount_container);
        // The trailing space separates the title from the timer text beside it.
        tvDiscountTitle.setText(discountString + " ");
        Calendar currentTime = Calendar.getInstance();
        Calendar startTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();
        DiscountData discountData = LoginManager.getInstance().getSession().fetchDiscountData();
        startTime.setTime(discountData.getStartDate());
        endTime.setTime(discountData.getEndDate());
        long currentTimeinMillis = currentTime.getTimeInMillis();
        // Milliseconds left until the end date, used as the countdown length only when now lies
        // inside the window.
        long diffmillis = endTime.getTimeInMillis() - currentTimeinMillis;

        // Both comparisons are strict, so the discount is active only strictly after the start and
        // strictly before the end; exactly at either boundary it is treated as expired.
        if ((currentTime.compareTo(startTime) > 0) && (currentTime.compareTo(endTime) < 0)) {

            // Ticks every 500 ms, so the title colour alternates twice a second while the
            // remaining time is redrawn.
            discountTimer = new CountDownTimer(diffmillis, 500) {
                boolean visible = true;

                @Override
                public void onTick(long millisUntilFinished) {
                    tvDiscountTitle.setTextColor(visible ? colorAccent : Color.BLACK);
                    visible = !visible;
                    // Each unit is subtracted before the next is taken. Example: 90061000 ms is 1
                    // day (86400000), leaving 3661000, which is 1 hour, leaving 61000, which is 1
                    // minute, leaving 1000, which is 1 second. That shows as 01, daysString,
                    // 01:01:01, hoursString.
                    long days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
                    millisUntilFinished -= TimeUnit.DAYS.toMillis(days);
                    long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                    millisUntilFinished -= TimeUnit.HOURS.toMillis(hours);
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
                    millisUntilFinished -= TimeUnit.MINUTES.toMillis(minutes);
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);

                    String discountText = String.format(locale, "%02d", days) + " " + daysString + " " +
                            String.format(locale, "%02d", hours) + ":" +
                            String.format(locale, "%02d", minutes) + ":" + String.format(locale, "%02d", seconds) +
                            " " + hoursString;
                    tvDiscountTimer.setText(discountText);
                }

                @Override
                public void onFinish() {
                    // On expiry the banner hides and every existing card loses its old-price text;
                    // cards built afterwards skip it through discountExpired.
                    discountExpired = true;
                    llDiscountContainer.setVisibility(View.GONE);
                    if (productViews != null) {
                        for (Map.Entry<String, ShopItemView> productView : productViews.entrySet()) {
                            productView.getValue().setPriceDiscountIndicator("");
                        }
                    }

                }
            };
            discountTimer.start();
        } else {
            // Same end state as the timer finishing, reached at once; at first setup productViews
            // is still empty, since queryProducts runs after this.
            discountExpired = true;
            llDiscountContainer.setVisibility(View.GONE);
            if (productViews != null) {
                for (Map.Entry<String, ShopItemView> productView : productViews.entrySet()) {
                    productView.getValue().setPriceDiscountIndicator("");
                }
            }
        }
    }

    private void queryProducts() {
        // Fixed product ids; their order here is the order in which cards appear.
        final ArrayList<String> products = new ArrayList<>();
        products.add("remove_ads");
        products.add("lock_feature");
        products.add("limitless_partner");
        products.add("activity_image_gallery");
        products.add("platinum_pack");

        ProductDetailsListener productDetailsListener = (billingResult, skuDetailsList) -> {
            // A reply that arrives after the fragment is detached is dropped.
            if ((getContext() == null) || (!isAdded())) {
                return;
            }
            // Results are rebuilt in the order of products: for each requested id the first
            // matching detail is taken, and details for ids not requested are dropped.
            if (billingResult == 0 && skuDetailsList != null) {
                List<SkuDetailsModel> resultList = new ArrayList<>();
                for (int i = 0; i < products.size(); i++) {
                    // Nested loop to get elements ordered as productsTitles
                    for (SkuDetailsModel product : skuDetailsList) {
                        if (product.getProductId().compareTo(products.get(i)) == 0) {
                            resultList.add(product);
                            break;
                        }
                    }

                }

                showProducts(resultList);
            }

            // This check is independent of the branch above. A 0 result with an empty list clears
            // the cards and also shows the snackbar, while a non-zero result with a non-empty list
            // shows nothing.
            if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                MainActivity.analyticsTracker.trackError("Products cannot be prepared");
                SnackbarBuilder snackbarBuilder = new SnackbarBuilder(rootView.findViewById(R.id.shop_root));
                snackbarBuilder.setMessage(getString(R.string.unknown_error_try_later));
                // The message stays until dismissed, since there is no automatic retry.
                snackbarBuilder.setDuration(BaseTransientBottomBar.LENGTH_INDEFINITE);
                snackbarBuilder.show();
            }
        };
        // query the details of these products
        billingClient.getProductList(productDetailsListener, products);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (billingClient != null) {
            // Ends the connection opened in startBillingConnection; a new view reconnects through
            // initViews.
            billingClient.endConnection();
        }
        // The countdown holds this view's texts; the next view starts its own.
        if (discountTimer != null) {
            discountTimer.cancel();
        }
        // Unbinding comes last, after the callbacks that use bound fields have been stopped.
        unbinder.unbind();
    }
}
