/*
 * Provides discount start and end dates from Firebase Remote Config. The constructor starts a
 * fetch at once, and a successful fetch is then activated. fetchDiscountData reads only activated
 * values, so a call made before activation sees whatever values were active earlier.
 */
package centertable.advancedscalendar.data.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import centertable.advancedscalendar.data.service.remoteconfig.DiscountProvider;
import centertable.advancedscalendar.util.date.TimeUtil;

public class RemoteConfigImpl implements DiscountProvider {

    private static final String TAG = "FirebaseConfig";

    private FirebaseRemoteConfig firebaseRemoteConfig;

    public RemoteConfigImpl() {
        this.firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        fetchData();
    }

    @Override
    public void fetchData() {
        // cache expiration in seconds (6 hours)
        firebaseRemoteConfig
                .fetch(21600L)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            firebaseRemoteConfig.activateFetched();
                        } else {
                            Log.e(TAG, "Cannot fetch data");
                        }
                    }
                });
    }

    @Override
    public DiscountProvider.DiscountData fetchDiscountData() {
        String fetchedString = firebaseRemoteConfig.getString("discount_info");

        // Both dates start at the epoch, Date(0), and keep that value if the config value is not
        // valid JSON or lacks either key. Both keys are read before either is parsed, so a missing
        // end date also leaves the start date at the epoch.
        Date startDate = new Date(0);
        Date endDate = new Date(0);

        try {
            JSONObject discountObject = new JSONObject(fetchedString);
            String startDateString = discountObject.getString("discount_start_date");
            String endDateString = discountObject.getString("discount_end_date");
            startDate = TimeUtil.parseDateTime(startDateString);
            endDate = TimeUtil.parseDateTime(endDateString);
        } catch (JSONException e) {
            Log.e(TAG, "Cannot parse discount data: " + fetchedString);
        }

        return new DiscountProvider.DiscountData(startDate, endDate);
    }
}
