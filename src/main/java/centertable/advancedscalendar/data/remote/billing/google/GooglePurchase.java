/*
 * Implements the billing contract on Google Play's billing library. startConnection builds and
 * stores the one BillingClient, registers a purchase-update callback on it and starts the service
 * connection, and every other method works through that stored client. Requests are built from a
 * Purchase token or a list of product ids and sent asynchronously. Anonymous callbacks then pass
 * the store results, mostly converted through BillingConverter, to the caller's listeners. Only
 * getPurchases checks for a null client, so the other methods need startConnection to have run
 * first.
 */
package centertable.advancedscalendar.data.remote.billing.google;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import centertable.advancedscalendar.data.remote.billing.InAppPurchase;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import converter.BillingConverter;

import j3.b_2;
import j3.e_2;
import j3.f_2;
import j3.h_2;
import j3.i_2;
import j3.j_2;

import java.util.ArrayList;
import java.util.List;

public class GooglePurchase implements InAppPurchase {

  /**
   * Null until startConnection assigns it, and replaced by a new client on each startConnection
   * call.
   */
  private BillingClient billingClient;

  @Override
  public void acknowledgePurchase(InAppPurchase.Purchase purchase) {

    // Built from the purchase token alone, before the acknowledged check.
    j3.a_2 acknowledgePurchaseParams =
        j3.a_2.b()
            .b(purchase.getPurchaseToken())
            .a();
    // An already acknowledged purchase sends no request, and no result reaches the caller either
    // way because the response code is only logged.
    if (!purchase.isAcknowledged()) {
      this.billingClient.acknowledgePurchase(
          acknowledgePurchaseParams,
          new b_2() {
            @Override
            public void onAcknowledgePurchaseResponse(
                @NonNull BillingResult billingResult) {
              Log.d(
                  this.getClass().getSimpleName(),
                  "Acknowledged " + billingResult.getResponseCode());
            }
          });
    }
  }

  @Override
  public void consumeProduct(
      InAppPurchase.Purchase purchase,
      ConsumeResponseListener listener
  ) {
    j3.f_2 consumeResponseListener =
        new f_2() {
          @Override
          public void onConsumeResponse(@NonNull BillingResult billingResult,
              @NonNull String s) {
            // The code is converted before reaching the listener, and s is passed on as the
            // purchase token the caller's interface expects.
            int responseCode = BillingConverter.toResponseCode(billingResult.getResponseCode());
            listener.onConsumeResponse(responseCode, s);
          }
        };

    // A null purchase sends nothing, so listener is never called.
    if (purchase != null) {
      e_2 consumeParams =
          e_2.b()
              .b(purchase.getPurchaseToken())
              .a();

      billingClient.consumeAsync(consumeParams, consumeResponseListener);
    }
  }

  @Override
  public void getProductList(
      ProductDetailsResponseListener listener,
      ArrayList<String> skuList
  ) {
    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
    // Only the in-app product type is queried.
    params.setSkusList(skuList)
        .setType(BillingClient.SkuType.INAPP);
    this.billingClient.querySkuDetailsAsync(params.build(),
        new j_2() {
          @Override
          public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
              List<SkuDetails> skuDetailsList) {
            if (listener != null) {
              // Unlike the consume and launch results, this passes the store's response code
              // unconverted.
              listener.onProductDetailsResponse(billingResult.getResponseCode(),
                  skuDetailsList);
            }
          }
        });
  }

  @Override
  public void getPurchases(PurchaseResultListener listener) {
    // Any exception thrown while issuing the query is logged and swallowed, and the listener is
    // then never called.
    try {
      if (billingClient != null) {
        this.billingClient.queryPurchasesAsync(
            BillingClient.SkuType.INAPP,
            new h_2() {
              @Override
              public void onQueryPurchasesResponse(@NonNull BillingResult billingResult,
                  @NonNull List<com.android.billingclient.api.Purchase> list) {
                List<InAppPurchase.Purchase> inAppPurchaseList = BillingConverter.toPurchaseList(list);
                if (listener != null) {
                  listener.onPurchaseResults(inAppPurchaseList);
                }
              }
            });
      } else {
        Log.e(this.getClass().getSimpleName(), "Billing client is null!");
      }
    } catch (Exception e) {
      Log.e(this.getClass().getSimpleName(), e.toString());
    }
  }

  @Override
  public int launchBillingFlow(
      Activity activity,
      SkuDetails skuDetails
  ) {
    BillingFlowParams request =
        BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .build();

    return BillingConverter.toResponseCode(
        this.billingClient.launchBillingFlow(activity, request).getResponseCode());
  }

  @Override
  public void startConnection(
      Activity activity,
      BillingClientStateListener stateListener,
      BillingClientPurchaseUpdateListener purchaseUpdateListener
  ) {
    this.billingClient =
        BillingClient.newBuilder(activity)
            .enablePendingPurchases()
            .setListener(
                new i_2() {
                  @Override
                  public void onPurchasesUpdated(@NonNull BillingResult billingResult,
                      @Nullable List<com.android.billingclient.api.Purchase> list) {
                    final int responseCode = billingResult.getResponseCode();
                    // Updates are forwarded only when the converted code equals the library's OK
                    // constant and the list is non-null. Any other result, such as a failed or
                    // cancelled flow, is dropped here, and the listener receives the raw code.
                    if (BillingConverter.toResponseCode(responseCode)
                        == BillingClient.BillingResponseCode.OK && list != null) {
                      final List<InAppPurchase.Purchase> appPurchase =
                          BillingConverter.toPurchaseList(list);
                      if (purchaseUpdateListener != null) {
                        purchaseUpdateListener.onPurchasesUpdated(responseCode,
                            appPurchase);
                      }
                    }
                  }
                })
            .build();

    // The client is assigned before this call, but the service is usable only once
    // onBillingSetupFinished reports back.
    this.billingClient.startConnection(
        new j3.d_2() {
          @Override
          public void onBillingServiceDisconnected() {
            if (stateListener != null) {
              stateListener.onBillingServiceDisconnected();
            }
          }

          @Override
          public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
            final int responseCode = billingResult.getResponseCode();
            Log.d(this.getClass().getName(), "Start connection response code: " + responseCode);
            // Setup reports the converted code to the caller, while the log line above keeps the
            // raw one.
            final int customResponseCode = BillingConverter.toResponseCode(responseCode);
            if (stateListener != null) {
              stateListener.onBillingSetupFinished(customResponseCode);
            }
          }
        });
  }

  @Override
  public void endConnection() {
    // The field still holds the ended client afterwards.
    billingClient.endConnection();
  }

}
