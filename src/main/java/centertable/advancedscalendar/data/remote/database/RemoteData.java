/*
 * Declares the remote data store's contract: name constants, operations for user, backup, photo,
 * file, problem-report, purchase and statistics data, and the callback and value types these
 * operations use. Every operation returns void, so results reach callers only through
 * DataEventListener or OnStatusListener, and some calls, such as insertUser and removeFile, take
 * no callback at all. PurchaseDetailsBundle collects ProductPurchaseDetail beans. GlobalStatistics
 * turns one raw map into typed fields for one GLOBAL_STATISTICS_INTERVAL, and readGlobalStatistics
 * returns these in a map keyed by interval.
 */
package centertable.advancedscalendar.data.remote.database;

import android.content.Context;
import android.graphics.Bitmap;

import c3.MapValueReader;

import centertable.advancedscalendar.data.pojo.User;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface RemoteData {
	/**
	 * Field key names. PURCHASES and REFERENCE_PURCHASES below hold the same string, "purchases".
	 */
	String TIME_STAMP = "time";
	String LOCALE = "locale";
	String LANGUAGE = "language";
	String PHOTOS = "photos";
	String PHOTOS_USER_PROFILE = "user_profile";
	String USER_ID = "user";
	String DEFAULT_BACKUP = "default_backup";
	String USER_INITIATED_BACKUP = "user_initiated_backup";
	String NOTIFICATION = "notification";
	String NOTIFICATION_TOKEN = "notification_token";
	String TIMEZONE_OFFSET_MINUTES = "timezone_offset_minutes";
	String GENDER = "gender";
	String NAME = "name";
	String EMAIL = "email";
	String ENTRIES = "entries";
	String PARTNERS = "partners";
	String PROBLEM_CONTENT = "content";
	String ANSWERED = "answered";
	String PURCHASES = "purchases";

	String REFERENCE_USERS = "users";
	String REFERENCE_BACKUPS = "backups";
	String REFERENCE_PROBLEMS = "problems";
	String REFERENCE_PURCHASES = "purchases";
	String REFERENCE_GLOBAL_STATISTICS = "global_statistics";
	String REFERENCE_CLOUD_PREFERENCES = "cloud_preferences";

	void initialise(User user);

	void reportProblem(String content, DataEventListener<Boolean> listener);

	void setUserNotificationToken(String token);

	void setUserLocale(String locale, String language);

	/**
	 * userData is an untyped Map, and the outcome is reported only through onStatusListener.
	 */
	void uploadBackupDatabase(String folder, Map userData, OnStatusListener onStatusListener);

	/**
	 * The backup is handed to the listener as a string-keyed map.
	 */
	void downloadBackupDatabase(String folder, DataEventListener<Map<String, Object>> listener);

	void insertUser();

	void readUser(OnStatusListener onStatusListener);

	void uploadPhoto(Bitmap bitmap, String merge, DataEventListener<String> listener);

	void removeFile(String path);

	void downloadFile(Context context, String id, DataEventListener<File> listener);

	void deleteUserPermanently(ArrayList<String> partnerIDs);

	void readPurchaseData(DataEventListener<PurchaseDetailsBundle> listener);

	void updatePurchaseData(ProductPurchaseDetail detail);

	void readPurchaseStatistics(DataEventListener<Map<String, Long>> listener);

	void readGlobalStatistics(DataEventListener<HashMap<GLOBAL_STATISTICS_INTERVAL, GlobalStatistics>> listener);

	/**
	 * Generic read callback: onDataChange carries the result of type T, while onCancelled carries
	 * nothing, so callers get no error detail.
	 */
	interface DataEventListener<T> {
		void onDataChange(T data);

		void onCancelled();
	}

	/**
	 * Callback for operations whose only result is success or failure.
	 */
	interface OnStatusListener {
		void onSuccess();

		void onFailure();
	}

	class PurchaseDetailsBundle {
		private List<ProductPurchaseDetail> productPurchaseDetails;

		public PurchaseDetailsBundle() {
			productPurchaseDetails = new ArrayList<>();
		}

		public void add(ProductPurchaseDetail productPurchaseDetail) {
			productPurchaseDetails.add(productPurchaseDetail);
		}

		/**
		 * Returns the internal list itself, so changes the caller makes show up in the bundle, and
		 * changes to the bundle show up for the caller.
		 */
		public List<ProductPurchaseDetail> getAll() {
			return productPurchaseDetails;
		}
	}

	/**
	 * Mutable bean for one purchase. The no-argument constructor and setters let it be filled in
	 * field by field.
	 */
	class ProductPurchaseDetail {
		private String productId;
		private String orderId;
		private String purchaseToken;
		private boolean purchased;

		public ProductPurchaseDetail() {
		}

		/**
		 * The arguments come in the order orderId, purchaseToken, productId, which differs from
		 * the field order. Swapping two of these String arguments still compiles.
		 */
		public ProductPurchaseDetail(String orderId, String purchaseToken, String productId, boolean purchased) {
			this.orderId = orderId;
			this.purchaseToken = purchaseToken;
			this.productId = productId;
			this.purchased = purchased;
		}

		public String getOrderId() {
			return orderId;
		}

		public String getProductId() {
			return productId;
		}

		public String getPurchaseToken() {
			return purchaseToken;
		}

		public boolean isPurchased() {
			return purchased;
		}

		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}

		public void setPurchaseToken(String purchaseToken) {
			this.purchaseToken = purchaseToken;
		}

		public void setPurchased(boolean purchased) {
			this.purchased = purchased;
		}
	}

	/**
	 * Typed view of one interval's statistics, filled from a raw map in the constructor. The *Str
	 * constants are the keys it reads.
	 */
	class GlobalStatistics {
		public static final String TAG = "global_statistics";
		private static String startTimeStr = "start_time";
		private static String endTimeStr = "end_time";
		private static String updateTimeStr = "timestamp";

		private static String activityInitiatorCountStr = "activity_initiator_count";
		private static String sexPlaceCountStr = "sex_place_count";
		private static String sexTypeCountStr = "sex_type_count";

		private static String averageActivityPerUserStr = "avg_activity_per_user";
		private static String avgDurationPerActivityStr = "avg_duration_per_activity";
		private static String avgOrgasmPerActivityStr = "avg_orgasm_per_activity";
		private static String avgRatingPerActivityStr = "avg_rating_per_activity";
		private static String ratioNonSafeActivityStr = "ratio_non_safe_activity";
		private static String ratioSafeActivityStr = "ratio_safe_activity";
		private static String totActivityStr = "tot_activity";
		private static String totDurationStr = "tot_duration";
		private static String totOrgasmStr = "tot_orgasm";
		private static String totalPeopleStr = "tot_people";

		/**
		 * Each list holds single-entry maps from a category key to its count, kept in the order of
		 * the source list.
		 */
		private ArrayList<HashMap<String, Long>> activityInitiatorCount = null;
		private ArrayList<HashMap<String, Long>> sexPlaceCount = null;
		private ArrayList<HashMap<String, Long>> sexTypeCount = null;

		private double avgActivityPerUser = 0;
		private double avgDurationPerActivity = 0;
		private double avgOrgasmPerActivity = 0;
		private double avgRatingPerActivity = 0;
		private double ratioNonSafeActivity = 0;
		private double ratioSafeActivity = 0;
		private long totActivity = 0;
		private long totDuration = 0;
		private long totOrgasm = 0;
		private long totalPeople = 0;
		/**
		 * The constructor overwrites all of these initial values.
		 */
		private String startTime = "";
		private String endTime = "";
		private String updateTime = "";

		private GLOBAL_STATISTICS_INTERVAL intervalType;

		public GlobalStatistics(GLOBAL_STATISTICS_INTERVAL intervalType, Map<Object, Object> values) {
			this.intervalType = intervalType;

			// Averages and ratios are cast to Number and then converted, so any boxed numeric type
			// yields a double; for example, an Integer 3 becomes 3.0.
			avgActivityPerUser = ((Number) MapValueReader.get(values, averageActivityPerUserStr, 0))
			    .doubleValue();
			avgDurationPerActivity = ((Number) MapValueReader.get(values, avgDurationPerActivityStr, 0))
			    .doubleValue();
			avgOrgasmPerActivity = ((Number) MapValueReader.get(values, avgOrgasmPerActivityStr, 0))
			    .doubleValue();
			avgRatingPerActivity = ((Number) MapValueReader.get(values, avgRatingPerActivityStr, 0))
			    .doubleValue();
			ratioNonSafeActivity = ((Number) MapValueReader.get(values, ratioNonSafeActivityStr, 0))
			    .doubleValue();
			ratioSafeActivity = ((Number) MapValueReader.get(values, ratioSafeActivityStr, 0))
			    .doubleValue();
			// Totals are cast directly to long, which unboxes only a Long. A value stored as an
			// Integer or a Double throws ClassCastException.
			totActivity = (long) MapValueReader.get(values, totActivityStr, 0);
			totDuration = (long) MapValueReader.get(values, totDurationStr, 0);
			totOrgasm = (long) MapValueReader.get(values, totOrgasmStr, 0);
			totalPeople = (long) MapValueReader.get(values, totalPeopleStr, 0);
			// The time fields must be Strings in the map.
			startTime = (String) MapValueReader.get(values, startTimeStr, 0);
			endTime = (String) MapValueReader.get(values, endTimeStr, 0);
			updateTime = (String) MapValueReader.get(values, updateTimeStr, 0);

			activityInitiatorCount = new ArrayList<>();
			// The source value is a list of two-element lists [key, count], and each one becomes
			// its own map, so [["a", 4], ["b", 1]] turns into [{a=4}, {b=1}]. The key goes through
			// String.valueOf, so a numeric key 2 becomes "2", while the count must already be a
			// Long.
			ArrayList<ArrayList<Object>> tempList = (ArrayList<ArrayList<Object>>) MapValueReader.get(values,
			    activityInitiatorCountStr, 0);
			for (ArrayList<Object> tempLi : tempList) {
				HashMap<String, Long> tempItem = new HashMap<>();
				tempItem.put(String.valueOf(tempLi.get(0)), (Long) tempLi.get(1));

				activityInitiatorCount.add(tempItem);
			}

			sexPlaceCount = new ArrayList<>();
			tempList.clear();
			tempList = (ArrayList<ArrayList<Object>>) MapValueReader.get(values, sexPlaceCountStr, 0);
			for (ArrayList<Object> tempLi : tempList) {
				HashMap<String, Long> tempItem = new HashMap<>();
				tempItem.put(String.valueOf(tempLi.get(0)), (Long) tempLi.get(1));

				sexPlaceCount.add(tempItem);
			}

			sexTypeCount = new ArrayList<>();
			tempList.clear();
			tempList = (ArrayList<ArrayList<Object>>) MapValueReader.get(values, sexTypeCountStr, 0);
			for (ArrayList<Object> tempLi : tempList) {
				HashMap<String, Long> tempItem = new HashMap<>();
				tempItem.put(String.valueOf(tempLi.get(0)), (Long) tempLi.get(1));

				sexTypeCount.add(tempItem);
			}
		}

		public ArrayList<HashMap<String, Long>> getActivityInitiatorCount() {
			return activityInitiatorCount;
		}

		public double getAvgActivityPerUser() {
			return avgActivityPerUser;
		}

		public double getAvgDurationPerActivity() {
			return avgDurationPerActivity;
		}

		public double getAvgOrgasmPerActivity() {
			return avgOrgasmPerActivity;
		}

		public double getAvgRatingPerActivity() {
			return avgRatingPerActivity;
		}

		public String getEndTime() {
			return endTime;
		}

		public GLOBAL_STATISTICS_INTERVAL getIntervalType() {
			return intervalType;
		}

		public double getRatioNonSafeActivity() {
			return ratioNonSafeActivity;
		}

		public double getRatioSafeActivity() {
			return ratioSafeActivity;
		}

		public ArrayList<HashMap<String, Long>> getSexPlaceCount() {
			return sexPlaceCount;
		}

		public ArrayList<HashMap<String, Long>> getSexTypeCount() {
			return sexTypeCount;
		}

		public String getStartTime() {
			return startTime;
		}

		public long getTotActivity() {
			return totActivity;
		}

		public long getTotDuration() {
			return totDuration;
		}

		public long getTotOrgasm() {
			return totOrgasm;
		}

		public long getTotalPeople() {
			return totalPeople;
		}

		public String getUpdateTime() {
			return updateTime;
		}


	}

	/**
	 * Statistics periods, each with a name and an index. The indexes run opposite to the
	 * declaration order, from daily at 3 down to the 90-day period at 0.
	 */
	enum GLOBAL_STATISTICS_INTERVAL {
		GLOBAL_STATISTICS_INTERVAL_DAILY("daily", 3),
		GLOBAL_STATISTICS_INTERVAL_WEEKLY("weekly", 2),
		GLOBAL_STATISTICS_INTERVAL_MONTHLY("monthly", 1),
		GLOBAL_STATISTICS_INTERVAL_DAYS_90("90", 0);


		private final String intervalName;
		private final int intervalIndex;

		GLOBAL_STATISTICS_INTERVAL(String intervalName, int intervalIndex)
		{
			this.intervalName = intervalName;
			this.intervalIndex = intervalIndex;
		}

		/**
		 * The name is the text form, such as "daily" or "90", and fromName maps it back to the
		 * constant.
		 */
		public String getName()
		{
			return intervalName;
		}

		public int getIndex()
		{
			return intervalIndex;
		}

		/**
		 * Linear search over the four constants. An index outside 0–3 returns null, so callers
		 * must check the result.
		 */
		public static GLOBAL_STATISTICS_INTERVAL fromIndex(int index) {
			for (GLOBAL_STATISTICS_INTERVAL t : values()) {
				if (t.getIndex() == index)
					return t;
			}
			return null;
		}

		/**
		 * compareTo returns 0 only on an exact, case-sensitive match, so "Daily" returns null. A
		 * null name throws NullPointerException from compareTo.
		 */
		public static GLOBAL_STATISTICS_INTERVAL fromName(String name) {
			for (GLOBAL_STATISTICS_INTERVAL t : values()) {
				if ((t.getName().compareTo(name)) == 0)
					return t;
			}
			return null;
		}
	}
}
