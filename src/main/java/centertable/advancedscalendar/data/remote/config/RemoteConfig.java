/*
 * Declares the remote-config values the app reads (a partner count, app ids and links, a discount
 * flag and discount data), along with their keys and the cache lifetime.
 */
package centertable.advancedscalendar.data.remote.config;

public interface RemoteConfig {

  String FREE_PARTNER_COUNT_KEY = "free_partner_count";
  String INTIMASSY_URL = "intimassy_id";
  String EXTERNAL_APP_URL = "external_app_url";
  String SHOW_ONLY_PLATINUM_DISCOUNT = "show_only_platinum_discount";
  long CACHE_EXPIRE_SECONDS = 21600; // 6h


  void fetchData();

  DiscountData fetchDiscountData();

  String getExternalAppUrl();

  long getFreePartnerCount();

  String getIntimassyAppId();

  boolean getShowOnlyPlatinumDiscount();


  interface DataEventListener<T> {

    void onCancelled();
    void onDataChange(T data);
  }
}
