/*
 * Reads and writes one user's data in Firebase Realtime Database and that user's photos in
 * Firebase Storage, behind the RemoteData interface. initialise must run first. It stores the user
 * and builds the references under users/<remote uid> and users/<remote uid>/photos, and every
 * method except readPurchaseStatistics reads these fields, so a call made before it fails on a
 * null field. Backups live under backups/<remote uid>/<name>, problem reports under problems,
 * interval statistics under global_statistics and purchase counts under purchases. Every read and
 * write is asynchronous: results come back later through the listener passed in, while some writes
 * report nothing at all.
 */
package centertable.advancedscalendar.data.remote.database.firebase;

import files.FileUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import centertable.advancedscalendar.data.pojo.User;
import centertable.advancedscalendar.data.remote.database.RemoteData;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import time.DateUtils;

import tasks.OnFailureListener;
import tasks.OnSuccessListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FirebaseDataManager implements RemoteData {

    /**
     * Created once and kept across initialise calls; a non-null value means persistence has
     * already been switched on for this object.
     */
    private FirebaseDatabase database;
    private User user;
    /**
     * Points at users/<remote uid>, and is rebuilt by each initialise call.
     */
    private DatabaseReference userDb;
    private DatabaseReference globalStatisticsDb;
    /**
     * Points at users/<remote uid>/photos; every relative photo path used below is resolved
     * against it.
     */
    private StorageReference photoStorageRef;

    /**
     * Does no setup, so the object cannot be used until initialise has been called.
     */
    public FirebaseDataManager() {

    }

    @Override
    public void initialise(User user) {
        if(database == null) { //To avoid multiple setPersistenceEnabled(true) call, causing exception
            database = FirebaseDatabase.getInstance();
            try {
                // Any exception here is swallowed, so initialise still goes on to build the
                // references even if persistence could not be turned on.
                database.setPersistenceEnabled(true);
            } catch (Exception ignored) {
            }
        }

        this.user = user;
        // Unlike database, these references are rebuilt on every call, so calling initialise again
        // with another user points all later reads and writes at that user's nodes.
        userDb = FirebaseDatabase.getInstance().getReference("users").child(String.valueOf(user.getRemoteUid()));
        globalStatisticsDb = FirebaseDatabase.getInstance().getReference("global_statistics");
        photoStorageRef = FirebaseStorage.getInstance().getReference("users")
                                         .child(String.valueOf(user.getRemoteUid()))
                                         .child("photos");
    }

    @Override
    public void insertUser() {
        // These are three independent writes with no listener: each field is stored on its own,
        // and the caller learns nothing of whether they landed.
        userDb.child("email").setValue(user.getEmail());
        userDb.child("name").setValue(user.getName());
        userDb.child("gender").setValue(user.getGender());
    }

    @Override
    public void setUserLocale(String timezoneOffsetMinutes, String language) {
        // Both values are stored as given under users/<uid>/locale, and a later call overwrites
        // them.
        userDb.child("locale").child("timezone_offset_minutes").setValue(timezoneOffsetMinutes);
        userDb.child("locale").child("language").setValue(language);
    }

    @Override
    public void setUserNotificationToken(String token){
        // Stored outside the user node, under cloud_preferences, but keyed by the same remote uid.
        FirebaseDatabase.getInstance().getReference("cloud_preferences")
                        .child(String.valueOf(user.getRemoteUid())).child("notification").child("notification_token").setValue(token);
    }

    @Override
    public void readUser(final OnStatusListener listener) {
        // Reads the email once, and the user counts as existing only when it is a non-empty
        // string.
        userDb.child("email").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String email = dataSnapshot.getValue(new GenericTypeIndicator<String>() {

                });
                // A missing node reads as null, so a user that was never inserted lands in
                // onFailure, as does one whose stored email is empty.
                if (email != null && !email.isEmpty()) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e(getClass().getName(), "Error no reading user email data: " + databaseError.getMessage() + ", inserting email." );
                // Cancellation also reports failure, so the caller cannot tell a refused read from
                // a missing user.
                listener.onFailure();
            }
        });
    }

    @Override
    public void uploadBackupDatabase(String backupName, Map backupDbMap, OnStatusListener listener) {
        // Null and empty names both fall back to default_backup, the same default
        // downloadBackupDatabase uses, so an unnamed upload and an unnamed download meet at
        // backups/<uid>/default_backup.
        if(backupName == null || backupName.isEmpty()) {
            backupName = "default_backup";
        }
        DatabaseReference db = FirebaseDatabase.getInstance().getReference("backups").child(String.valueOf(user.getRemoteUid()));
        // backupName is reassigned above, so the inner classes need this separate final copy.
        String finalBackupName = backupName;
        // setValue replaces the whole node, so uploading under an existing name discards the
        // backup stored there before.
        db.child(backupName).setValue(backupDbMap).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                listener.onFailure();
            }
        }).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                // The write is checked, once the server has confirmed it (before that the local
                // write cache would answer), by reading the node back and comparing its
                // backupTime with the one sent.
                db.child(finalBackupName).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Map<String, Object> snapshotMap = dataSnapshot.getValue(new GenericTypeIndicator<Map<String, Object>>() {
                        });
                        // A node that reads back empty or missing counts as a failed upload.
                        if (snapshotMap == null || snapshotMap.isEmpty()) {
                            Log.e(getClass().getName(), "Upload backup database backup data empty");
                            listener.onFailure();
                        } else {
                            // backupDbMap must carry a String under backupTime. Both values are
                            // cast to String and compared exactly: if A is sent and A is read
                            // back, the upload succeeds, and any other value read back fails it.
                            String serverTime = (String) snapshotMap.get("backupTime");
                            String localTime = (String) backupDbMap.get("backupTime");
                            if (localTime.compareTo(serverTime) == 0) {
                                Log.e(getClass().getName(), "Upload backup database successful");
                                listener.onSuccess();
                            } else {
                                Log.e(getClass().getName(), "Upload backup database failed");
                                listener.onFailure();
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Log.e(getClass().getName(), "Upload backup database cancelled");
                        listener.onFailure();
                    }
                });
            }
        });

    }

    @Override
    public void downloadBackupDatabase(String backupName, DataEventListener<Map<String, Object>> listener) {
        if(backupName == null || backupName.isEmpty()) {
            backupName = "default_backup";
        }
        DatabaseReference backupsDb = FirebaseDatabase.getInstance().getReference("backups").child(String.valueOf(user.getRemoteUid()));
        String finalBackupName = backupName;
        // The backup is read once, so a later change to it does not call the listener again.
        backupsDb.child(backupName).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Map<String, Object> results =dataSnapshot.getValue(new GenericTypeIndicator<Map<String, Object>>() {
                });

                // results is null when no backup exists under that name, and the null is passed
                // straight to the listener.
                if (listener != null) {
                    listener.onDataChange(results);
                } else {
                    // With no listener there is nobody to notify, so this listener only removes
                    // itself.
                    backupsDb.child(finalBackupName).removeEventListener(this);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                if (listener != null) {
                    listener.onCancelled();
                }
            }
        });
    }

    @Override
    public void uploadPhoto(Bitmap bitmap, String fileRemoteLocation, DataEventListener<String> listener) {
        // The same relative path is what removeFile and downloadFile later take to reach this
        // photo.
        StorageReference storageRef = photoStorageRef.child(fileRemoteLocation);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // compress bitmap as JPEG with quality 60
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
        byte[] data = byteArrayOutputStream.toByteArray();
        UploadTask uploadTask = storageRef.putBytes(data);
        // The listener gets null on failure and the relative path on success, so null is how a
        // caller tells the two apart.
        uploadTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                // Handle unsuccessful uploads
                listener.onDataChange(null);
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                listener.onDataChange(fileRemoteLocation);
            }
        });
    }

    @Override
    public void readGlobalStatistics(DataEventListener<HashMap<GLOBAL_STATISTICS_INTERVAL, GlobalStatistics>> listener){
        globalStatisticsDb.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                HashMap<GLOBAL_STATISTICS_INTERVAL, GlobalStatistics> globalStatistics = new HashMap<>();
                // Each child key is turned into an interval with fromName and its value is cast to
                // a map. If two keys map to the same interval, only the later one stays in the
                // result.
                for(DataSnapshot data: dataSnapshot.getChildren()) {
                    GlobalStatistics gStatistics = new GlobalStatistics(GLOBAL_STATISTICS_INTERVAL.fromName(data.getKey()),
                                                                        (Map<String, Object>)data.getValue());
                    globalStatistics.put(GLOBAL_STATISTICS_INTERVAL.fromName(data.getKey()), gStatistics);
                }
                if (listener != null) {
                    listener.onDataChange(globalStatistics);
                } else {
                    globalStatisticsDb.removeEventListener(this);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e(getClass().getName(), "Error no reading global statistics data: " + databaseError.getMessage());
                if (listener != null) {
                    listener.onCancelled();
                }
            }
        });
    }

    @Override
    public void readPurchaseData(DataEventListener<PurchaseDetailsBundle> listener) {
        // addValueEventListener keeps listening, so the listener is called again with a fresh
        // bundle on every change to users/<uid>/purchases. It is not removed anywhere in this
        // class.
        userDb.child("purchases").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                PurchaseDetailsBundle purchaseDetailsBundle = new PurchaseDetailsBundle();
                for(DataSnapshot data: dataSnapshot.getChildren()) {
                    ProductPurchaseDetail productPurchaseDetail = data.getValue(ProductPurchaseDetail.class);
                    // Null entries and entries without an order id are left out of the bundle.
                    if(productPurchaseDetail != null && productPurchaseDetail.getOrderId() != null && !productPurchaseDetail.getOrderId().isEmpty()) {
                        purchaseDetailsBundle.add(productPurchaseDetail);
                    }
                }
                // Called without a null check, so the listener passed in must not be null.
                listener.onDataChange(purchaseDetailsBundle);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e(getClass().getName(), "Error no reading purchase data: " + databaseError.getMessage());
                listener.onCancelled();
            }
        });
    }

    @Override
    public void updatePurchaseData(ProductPurchaseDetail productPurchaseDetail) {
        // Keyed by product id, so storing a purchase of a product that is already there overwrites
        // the earlier entry.
        userDb.child("purchases").child(productPurchaseDetail.getProductId()).setValue(productPurchaseDetail);
    }

    @Override
    public void readPurchaseStatistics(DataEventListener<Map<String, Long>> dataEventListener) {
        // This is a persistent listener on the shared purchases root, not on the user's node, and
        // it is the one method that uses no field set by initialise.
        FirebaseDatabase.getInstance().getReference("purchases").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Map<String, Long> purchaseStatisticsMap = (Map<String, Long>) dataSnapshot.getValue();
                // An empty or missing node produces no callback at all, and neither does
                // cancellation, so the listener may never hear anything.
                if (purchaseStatisticsMap != null && !purchaseStatisticsMap.isEmpty()) {
                    dataEventListener.onDataChange(purchaseStatisticsMap);
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                //Nothing
            }
        });
    }

    @Override
    public void reportProblem(String content, DataEventListener<Boolean> listener) {
        Map<String, Object> problemMap = new HashMap<>();
        problemMap.put("user", user.getRemoteUid());
        problemMap.put("content", content);
        problemMap.put("time", DateUtils.now());
        problemMap.put("answered", false);

        // push() makes a new unique child key, so each report gets its own node under problems.
        DatabaseReference tableRoot = FirebaseDatabase.getInstance().getReference("problems").push();
        String problemId = tableRoot.getKey();

        HashMap<String, Object> newProblemTable = new HashMap<>();
        newProblemTable.put(problemId, problemMap);

        // updateChildren writes user, content, time and answered=false into that new node.
        tableRoot.updateChildren(problemMap).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                listener.onDataChange(false);
            }
        }).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                // Once the server has confirmed the write, any successful read of the node reports
                // true. A write the server did not take, or a cancelled read, reports false.
                tableRoot.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        listener.onDataChange(true);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        listener.onDataChange(false);
                    }
                });
            }
        });
    }

    @Override
    public void removeFile(String remoteLocation) {
        // Null or empty paths are ignored, and no result of the deletion is reported.
        if(remoteLocation != null && !remoteLocation.isEmpty()) {
            photoStorageRef.child(remoteLocation).delete();
        }
    }

    @Override
    public void downloadFile(Context context, String fileRemoteLocation, DataEventListener<File> listener) {
        // For a null or empty path nothing happens, and the listener is never called.
        if(fileRemoteLocation != null && !fileRemoteLocation.isEmpty()) {
            StorageReference storageRef = photoStorageRef.child(fileRemoteLocation);
            try {
                File cacheDir = FileUtils.getCacheDir(context);
                String folderName = FileUtils.getFolderName(fileRemoteLocation);
                // The parent folder is created first so the download has somewhere to write. The
                // local file mirrors the remote relative path inside the cache directory.
                new File(cacheDir, folderName).mkdirs();
                File newFile = new File(cacheDir, fileRemoteLocation);
                storageRef.getFile(newFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        if (listener != null) {
                            listener.onDataChange(newFile);
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (listener != null) {
                            listener.onCancelled();
                        }
                        Log.e(getClass().getName(), "Firebase file download error");
                    }
                });
            } catch (Exception ex) {
                // An exception thrown while setting up the download is only logged, and the
                // listener gets no callback in that case.
                Log.e(getClass().getName(), "Firebase file download exception, ex: " + ex.toString());
            }
        }
    }

    @Override
    public void deleteUserPermanently(ArrayList<String> userImagesRemoteLocation) {
        // Clears the user's backups, then requests deletion of each listed photo, then clears the
        // user node. None of these steps waits for the one before it to finish.
        FirebaseDatabase.getInstance().getReference("backups").child(String.valueOf(user.getRemoteUid())).setValue(null);
        for(String remoteLocation: userImagesRemoteLocation) {
            photoStorageRef.child(remoteLocation).delete();
        }
        userDb.setValue(null);
    }
}
