/*
 * Declares the contract for keeping a signed-in user's data in a remote tree: profile fields,
 * locale, purchases, a notification token, problem reports, backups and photo files. The string
 * constants are node names and keys that make up paths in that tree, such as users, then a user
 * id, then email. Reads and confirmed writes answer asynchronously, either through ValueListener,
 * which carries a value or a cancel, or through ResultListener, which only signals success or
 * failure.
 */
package centertable.advancedscalendar.data.cloud;

import android.content.Context;
import android.graphics.Bitmap;

import centertable.advancedscalendar.data.entities.UserModel;

import java.io.File;
import java.util.Map;

public interface CloudRepository {

    String REFERENCE_USERS = "users";

    String NAME = "name";
    String EMAIL = "email";
    String GENDER = "gender";

    // Profile Photos
    String PHOTOS = "photos";
    String PHOTOS_USER_PROFILE = "user_profile";

    void initialise(UserModel user);

    void readUser(ResultListener listener);

    void insertUser();

    void setUserLocale(String timeZone, String localeLanguage);

    void downloadFile(Context context, String filePath, ValueListener<File> listener);

    void removeFile(String filePath);

    /**
     * Plain bean for one purchase. The public no-argument constructor and the getter and setter
     * pairs let the Firebase implementation map a stored node to this type with
     * getValue(PurchaseRecord.class) and write it back with setValue.
     */
    class PurchaseRecord {

        private String orderId;
        private String purchaseToken;
        private String productId;
        private boolean purchased;

        public PurchaseRecord() { }

        public PurchaseRecord(String orderId, String purchaseToken, String productId, boolean purchased) {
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
     * The Firebase implementation uses this name twice: as a child under each user's node, and as
     * a root node that it reads for purchase statistics.
     */
    String PURCHASES = "purchases";

    String REFERENCE_PURCHASES = "purchases";

    void readPurchaseData(ValueListener<PurchaseRecord> listener);

    void updatePurchaseData(PurchaseRecord record);

    void readPurchaseStatistics(ValueListener<Map<String, Long>> listener);

    String PARTNERS = "partners";

    String NOTIFICATION = "notification";
    String NOTIFICATION_TOKEN = "notification_token";

    String REFERENCE_CLOUD_PREFERENCES = "cloud_preferences";

    void setUserNotificationToken(String token);

    String LOCALE = "locale";
    String LANGUAGE = "language";
    String TIMEZONE_OFFSET_MINUTES = "timezone_offset_minutes";

    String REFERENCE_PROBLEMS = "problems";
    String USER_ID = "user";
    String PROBLEM_CONTENT = "content";
    String TIME_STAMP = "time";
    String ANSWERED = "answered";

    void reportProblem(String problem, ValueListener<Boolean> listener);

    String REFERENCE_BACKUPS = "backups";

    String DEFAULT_BACKUP = "default_backup";

    String ENTRIES = "entries";

    void uploadBackupDatabase(String backupGroup, Map map, ResultListener listener);

    void uploadPhoto(Bitmap bitmap, String remotePath, ValueListener<String> listener);

    String USER_INITIATED_BACKUP = "user_initiated_backup";

    void downloadBackupDatabase(String backupGroup, ValueListener<Map<String, Object>> listener);

    /**
     * Implementations also report outcomes through onDataChange, passing false or null when
     * something fails, so a failure can arrive on either method.
     */
    interface ValueListener<T> {
        void onCancelled();
        void onDataChange(T data);
    }

    interface ResultListener {
        void onSuccess();
        void onFailure();
    }
}
