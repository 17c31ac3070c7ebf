/*
 * Tracks which products the user has bought and passes user, locale, file, photo, backup and
 * problem-report requests to a Firebase-backed cloud repository. The constructor initialises that
 * repository with the user, reads the user record (creating it first if the read fails) and then
 * loads purchase records into an in-memory map. The feature checks read only that map, so they
 * answer false until records arrive or savePurchase adds one. Backups are built by BackupHelper
 * and uploaded when it emits the data.
 */
package centertable.advancedscalendar.modules.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import centertable.advancedscalendar.common.language.LanguageManager;
import centertable.advancedscalendar.data.entities.UserModel;
import centertable.advancedscalendar.data.service.billing.BillingClientWrapper;
import centertable.advancedscalendar.data.service.billing.play.PlayBillingService;
import centertable.advancedscalendar.data.cloud.CloudRepository;
import centertable.advancedscalendar.data.cloud.firebase.FirebaseCloudRepository;
import centertable.advancedscalendar.data.service.remoteconfig.DiscountProvider;
import centertable.advancedscalendar.data.remoteconfig.RemoteConfigImpl;
import centertable.advancedscalendar.repository.BackupHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Keeps track of the user's purchased products and forwards user, backup,
 * file and problem report requests to the cloud repository.
 */

public class PurchaseManager{
    /**
     * Purchase records keyed by product id; a later record for the same id replaces the earlier
     * one, whether it comes from the cloud or from savePurchase.
     */
    private Map<String, CloudRepository.PurchaseRecord> products = new HashMap<>();

    /**
     * Play billing client, created here and only handed out through getConfigStore.
     */
    private BillingClientWrapper configStore;

    private CloudRepository dataSource;

    private DiscountProvider discountProvider;

    /**
     * The repository must be initialised with the user before readUser, because every later call
     * goes through that same instance.
     */
    PurchaseManager(UserModel userInfo){
        configStore = new PlayBillingService();
        dataSource = new FirebaseCloudRepository();
        dataSource.initialise(userInfo);

        // A successful read leads to loadPurchaseData; a failed read takes the onFailure path.
        dataSource.readUser(new CloudRepository.ResultListener() {
            @Override
            public void onSuccess() {
                loadPurchaseData();
            }

            @Override
            public void onFailure() {
                // A failed read is taken as a missing user: the record is inserted, then read
                // again with this same listener, so a later success still loads purchases.
                dataSource.insertUser();
                dataSource.readUser(this);
            }
        });
        discountProvider = new RemoteConfigImpl();
    }

    private void loadPurchaseData(){
        // Each record the repository reports is stored in products; cancellation leaves the map as
        // it is.
        dataSource.readPurchaseData(new CloudRepository.ValueListener<CloudRepository.PurchaseRecord>() {
            @Override
            public void onDataChange(CloudRepository.PurchaseRecord value) {
                // Null values are skipped so getProductId is never called on null.
                if(value != null)
                    products.put(value.getProductId(), value);
            }

            @Override
            public void onCancelled() {

            }
        });
    }

    /**
     * Sends the raw time zone offset in minutes and the app language to the cloud.
     * */
    public void updateUserLocale(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        // getRawOffset is in milliseconds and ignores daylight saving, so UTC+3 gives 10800000 /
        // 60000 = 180.
        int offset = timeZone.getRawOffset()/60000;
        dataSource.setUserLocale(String.valueOf(offset), LanguageManager.getInstance().getLanguage(context));
    }

    public void downloadFile(Context context, String path, CloudRepository.ValueListener<File> listener){
        dataSource.downloadFile(context, path, listener);
    }

    public void uploadPhoto(Bitmap bitmap, String photoName, CloudRepository.ValueListener<String> listener){
        dataSource.uploadPhoto(bitmap, photoName, listener);
    }

    /**
     * The local map is updated before the cloud write, so feature checks see the purchase at once.
     */
    public void savePurchase(CloudRepository.PurchaseRecord purchase) {
        products.put(purchase.getProductId(), purchase);
        dataSource.updatePurchaseData(purchase);
    }

    public void downloadBackup(final String backupName, final CloudRepository.ValueListener<Map<String, Object>> listener){
        dataSource.downloadBackupDatabase(backupName, listener);
    }

    public void uploadBackup(final String backupName, final CloudRepository.ResultListener listener){
        // BackupHelper builds the backup map for the current user; each emitted map is uploaded
        // under backupName, and the caller's listener gets the upload result.
        BackupHelper.createBackup(LoginManager.getInstance().getCurrentUser(), new Observer<Map>(){
            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Map data) {
                dataSource.uploadBackupDatabase(backupName, data, listener);
            }

            @Override
            public void onError(Throwable e) {
                Log.e(getClass().getName(), "Upload backup database failed");
                // A failed backup build still reaches the caller through onFailure, so it is not
                // left waiting.
                listener.onFailure();
            }
        });
    }

    public boolean hasLockFeature(){
        return isPurchased2("lock_feature");
    }

    public boolean isPartnerAllowed(int partnerCount){
        boolean hasLimitlessPartner = isPurchased2("limitless_partner");
        // without the upgrade a partner can only be added while there is none yet
        return (partnerCount < 1 || hasLimitlessPartner);
    }

    /**
     * Returns false when the product id is unknown: products.get then gives null, the call on it
     * throws, and the exception is only logged. For example, "lock_feature" is true as soon as a
     * purchased platinum_pack record exists, even with no lock_feature record.
     */
    public boolean isPurchased2(String productId){
        boolean result = false;

        try {
            // These four products are also granted by the platinum_pack bundle.
            if (productId.compareTo("remove_ads") == 0 ||
                    productId.compareTo("activity_image_gallery") == 0 ||
                    productId.compareTo("limitless_partner") == 0 ||
                    productId.compareTo("lock_feature") == 0){

                CloudRepository.PurchaseRecord record = products.get("platinum_pack");
                if (record != null && record.isPurchased())
                    result = true;
            }

            // Falls back to the product's own record only when the bundle did not grant it.
            if (!result)
                result = products.get(productId).isPurchased();
        }catch (Exception ex){
            Log.e(getClass().getName(), "Cannot get product from map: "+ex.toString());
        }

        return result;
    }

    /**
     * Same flow as uploadBackup, but errors and the upload result are ignored.
     */
    public void uploadBackupSilently(final String backupName){
        BackupHelper.createBackup(LoginManager.getInstance().getCurrentUser(), new Observer<Map>(){
            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Map data) {
                dataSource.uploadBackupDatabase(backupName, data, new CloudRepository.ResultListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }
        });
    }

    public void reportProblem(String text, CloudRepository.ValueListener<Boolean> listener){
        dataSource.reportProblem(text, listener);
    }

    public boolean hasRemoveAds(){
        return isPurchased2("remove_ads");
    }

    public boolean isImageGalleryAllowed(int partnerCount){
        boolean hasImageGallery = isPurchased2("activity_image_gallery");
        // With no partners the gallery is allowed; with one or more it needs the purchase, so 2
        // partners without it gives false.
        return (partnerCount < 1 || hasImageGallery);
    }

    public BillingClientWrapper getConfigStore() {
        return configStore;
    }

    public void setNotificationToken(String token){
        dataSource.setUserNotificationToken(token);
    }

    public DiscountProvider.DiscountData fetchDiscountData(){
        return discountProvider.fetchDiscountData();
    }
}
