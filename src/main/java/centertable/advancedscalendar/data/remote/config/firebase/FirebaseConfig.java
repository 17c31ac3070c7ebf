/*
 * Reads app settings from Firebase Remote Config and exposes them through the RemoteConfig
 * interface. The constructor starts an asynchronous fetch, and the fetched values are activated in
 * its callback, so reads made before that see whatever values were already active. The getters
 * catch any exception and return a fixed fallback, while discount parsing falls back only on JSON
 * errors.
 */
package centertable.advancedscalendar.data.remote.config.firebase;

import android.util.Log;

import centertable.advancedscalendar.data.remote.config.DiscountData;
import centertable.advancedscalendar.data.remote.config.RemoteConfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import h3.DateUtils;

import i7.OnCompleteListener;
import i7.Task;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseConfig implements RemoteConfig {
	private static final String TAG = "FirebaseConfig";

	private FirebaseRemoteConfig firebaseRemoteConfig;

	public FirebaseConfig() {
		firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

		fetchData();
	}

	@Override
	public void fetchData() {
		// The argument is the cache lifetime in seconds, 6 × 60 × 60 = 21600, so values fetched
		// within the last six hours are reused without a network request.
		firebaseRemoteConfig.fetch(6 /* 6 hours */ * 60 /* minutes */ * 60 /* seconds */)
		    .addOnCompleteListener(new OnCompleteListener() {
			    @Override
			    public void onComplete(Task task)
			    {
				    if (task.isSuccessful()) {
					    // Activating makes the fetched values visible to later reads; a failed
					    // fetch keeps the values that were already active.
					    firebaseRemoteConfig.activate();
				    } else {
					    Log.e(TAG, "Cannot fetch data");
				    }
			    }
		    });
	}

	@Override
	public DiscountData fetchDiscountData() {
		String discountJSON = firebaseRemoteConfig.getString("discount_info");
		// These are returned when parsing fails: epoch-zero dates, NO_DISCOUNT and a rate of 0.
		Date startDate = new Date(0);
		Date endDate = new Date(0);
		DiscountData.DiscountType type = DiscountData.DiscountType.NO_DISCOUNT;
		double discountRate = 0;

		try {
			JSONObject root = new JSONObject(discountJSON);
			// Both dates are required: a missing key throws JSONException before the type and rate
			// are read, so those keep their defaults.
			String discountStartFormattedDate = root.getString("discount_start_date");
			String discountEndFormattedDate = root.getString("discount_end_date");

			// isNull is true for an absent key as well as an explicit null, so type and rate are
			// optional.
			if (!root.isNull("discount_type")) {
				type = DiscountData.DiscountType.fromSuffix(root.getString("discount_type"));
			}
			if (!root.isNull("discount_rate")) {
				discountRate = root.getDouble("discount_rate");
			}

			startDate = DateUtils.parseDate(discountStartFormattedDate);
			endDate = DateUtils.parseDate(discountEndFormattedDate);
		} catch (JSONException e) {
			Log.e(TAG, "Cannot parse discount data: " + discountJSON);
		}

		DiscountData discountData = new DiscountData(startDate, endDate, type, discountRate);

		return discountData;
	}

	@Override
	public String getExternalAppUrl() {
		try {
			String url = firebaseRemoteConfig.getString("external_app_url");
			// An empty value is returned as null.
			if ("".equals(url)) {
				return null;
			}
			return url;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public long getFreePartnerCount() {
		try {
			long count = firebaseRemoteConfig.getLong("free_partner_count");
			return count;
		} catch (Exception e) {
			return 1;
		}
	}

	@Override
	public boolean getShowOnlyPlatinumDiscount() {
		try {
			boolean showOnly = firebaseRemoteConfig.getBoolean("show_only_platinum_discount");
			return showOnly;
		} catch (Exception e) {
			return true;
		}
	}

	@Override
	public String getIntimassyAppId() {
		try {
			return firebaseRemoteConfig.getString("intimassy_id");
		} catch (Exception e) {
			return null;
		}
	}
}
