/*
 * Implements the cloud contract on Firebase Realtime Database and Firebase Storage for one user at
 * a time. initialise must run first, because it stores the user and builds the per-user node
 * users/<uid> and the storage folder users/<uid>/photos. Most other methods rely on those fields
 * and throw NullPointerException if they are still null. Other data sits under sibling roots keyed
 * by the same uid (cloud_preferences and backups), plus a shared problems list and a root
 * purchases node. Many writes are fire-and-forget, while reads and confirmed writes hand their
 * results to the caller's listener.
 */
package centertable.advancedscalendar.data.cloud.firebase;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import centertable.advancedscalendar.data.entities.UserModel;
import centertable.advancedscalendar.data.cloud.CloudRepository;
import centertable.advancedscalendar.util.date.TimeUtil;
import centertable.advancedscalendar.storage.FileUtils;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FirebaseCloudRepository implements CloudRepository {

    /**
     * initialise sets all four fields. user supplies the uid for paths built on each call, and
     * userDb and photoStorageRef are the cached per-user roots.
     */
    private UserModel user;
    private DatabaseReference userDb;
    private StorageReference photoStorageRef;
    private FirebaseDatabase database;

    @Override
    public void initialise(UserModel user) {

        // Persistence can only be enabled before the database instance is used in any other way,
        // and Firebase throws otherwise. The null check limits it to the first initialise on this
        // object, and the empty catch absorbs the exception when the instance was already in use.
        if (database == null) {
            database = FirebaseDatabase.getInstance();
            try {
                database.setPersistenceEnabled(true);
            } catch (Exception ignored) { }
        }

        this.user = user;

        // This calls getInstance() again rather than using the field; both give the same default
        // instance. String.valueOf turns the uid into a path segment, so a uid of 42 gives the
        // node users/42.
        this.userDb = FirebaseDatabase
                .getInstance()
                .getReference(REFERENCE_USERS)
                .child(String.valueOf(user.getRemoteUid()));

        photoStorageRef = FirebaseStorage.getInstance()
                .getReference(REFERENCE_USERS)
                .child(String.valueOf(user.getRemoteUid()))
                .child(PHOTOS);
    }

    @Override
    public void readUser(final ResultListener listener) {
        // Success means a non-empty email is stored at users/<uid>/email. A missing node, an empty
        // string and a cancelled read all reach onFailure, so the listener cannot tell them apart.
        // The single-value listener detaches after one answer.
        userDb.child(EMAIL).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError error) {
                Log.e(getClass().getName(), "Error no reading user email data: " + error.getMessage() + ", inserting email.");
                listener.onFailure();
            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                String email = snapshot.getValue(new GenericTypeIndicator<String>() {});

                if (email == null || email.isEmpty()) {
                    listener.onFailure();
                } else {
                    listener.onSuccess();
                }
            }
        });
    }

    @Override
    public void insertUser() {
        // These are three separate writes, not one update. Each child is synced on its own, and no
        // completion is reported to the caller.
        userDb.child(EMAIL).setValue(user.getEmail());
        userDb.child(NAME).setValue(user.getName());
        userDb.child(GENDER).setValue(user.getGender());
    }

    @Override
    public void setUserLocale(String timeZone, String localeLanguage) {
        // Both values go under users/<uid>/locale. timeZone is stored as the string it is given,
        // under the minutes-offset key.
        userDb.child(LOCALE).child(TIMEZONE_OFFSET_MINUTES).setValue(timeZone);
        userDb.child(LOCALE).child(LANGUAGE).setValue(localeLanguage);
    }

    @Override
    public void downloadFile(final Context context, final String filePath, final ValueListener<File> listener) {
        // A null or empty path does nothing, and the listener gets no call. Otherwise the remote
        // file users/<uid>/photos/<filePath> is copied to the same relative path under the app
        // files folder, so albums/p.jpg ends up at <files>/albums/p.jpg.
        if (filePath != null && !filePath.isEmpty()) {
            final StorageReference pathReference = photoStorageRef.child(filePath);

            try {
                File filesDir = FileUtils.getFilesDir(context);
                String parentPath = FileUtils.parentPath(filePath);
                File parentFolder = new File(filesDir, parentPath);

                // The parent folders must exist before getFile can write the target. The result of
                // mkdirs is not checked; it also returns false when the folder already exists.
                parentFolder.mkdirs();
                final File file = new File(filesDir, filePath);

                // On success the listener receives the local File, and on failure it gets
                // onCancelled. An exception thrown while setting this up is only logged, and no
                // listener method runs.
                pathReference.getFile(file).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        listener.onDataChange(file);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        listener.onCancelled();
                        Log.e(getClass().getName(), "Firebase file download error");
                    }
                });
            } catch (Exception e) {
                Log.e(getClass().getName(), "Firebase file download exception, ex: " + e.toString());
            }
        }
    }

    @Override
    public void removeFile(String filePath) {
        // Deletes users/<uid>/photos/<filePath> without waiting for or reporting the result.
        if (filePath != null && !filePath.isEmpty()) {
            photoStorageRef
                    .child(filePath)
                    .delete();
        }
    }

    @Override
    public void readPurchaseData(final ValueListener<PurchaseRecord> listener) {
        DatabaseReference purchaseRef = userDb.child(PURCHASES);

        // addValueEventListener stays attached, so this runs now and again on every later change
        // to the user's purchases node, each time replaying every stored record. Records that fail
        // to map or have no order id are skipped, so one change can produce several listener calls
        // or none.
        purchaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e(getClass().getName(), "Error no reading purchase data: " + databaseError.getMessage());
                listener.onCancelled();
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Iterable<DataSnapshot> records = dataSnapshot.getChildren();
                for (DataSnapshot record : records) {
                    PurchaseRecord purchaseRecord = record.getValue(PurchaseRecord.class);

                    if (purchaseRecord != null
                            && purchaseRecord.getOrderId() != null
                            && !purchaseRecord.getOrderId().isEmpty()) {
                        listener.onDataChange(purchaseRecord);
                    }
                }
            }
        });
    }

    @Override
    public void updatePurchaseData(PurchaseRecord record) {
        DatabaseReference purchaseRef = userDb.child(PURCHASES);
        // Records are keyed by product id, so a second record for the same product replaces the
        // first. Two writes for product X leave only the later one at purchases/X.
        purchaseRef.child(record.getProductId()).setValue(record);
    }

    @Override
    public void readPurchaseStatistics(final ValueListener<Map<String, Long>> listener) {
        // This reads the root purchases node shared by all users, not the per-user one, and stays
        // subscribed to later changes. The cast takes each child as a named number; Firebase
        // returns whole numbers as Long. A missing or empty node produces no callback, and neither
        // does a cancelled read.
        DatabaseReference purchaseRef = FirebaseDatabase.getInstance().getReference(PURCHASES);

        purchaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {}

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Map<String, Long> result = (Map<String, Long>) dataSnapshot.getValue();

                if (result != null && !result.isEmpty()) {
                    listener.onDataChange(result);
                }
            }
        });
    }

    @Override
    public void setUserNotificationToken(String token) {
        // The token is stored outside the user node, at
        // cloud_preferences/<uid>/notification/notification_token, and the write is not waited on.
        FirebaseDatabase.getInstance()
                .getReference(REFERENCE_CLOUD_PREFERENCES)
                .child(String.valueOf(user.getRemoteUid()))
                .child(NOTIFICATION)
                .child(NOTIFICATION_TOKEN)
                .setValue(token);
    }

    @Override
    public void reportProblem(String problem, final ValueListener<Boolean> listener) {
        // The report holds the uid, the text, the time from TimeUtil.now() and an answered flag
        // that starts as false.
        Map<String, Object> problemData = new HashMap<>();

        problemData.put(USER_ID, user.getRemoteUid());
        problemData.put(PROBLEM_CONTENT, problem);
        problemData.put(TIME_STAMP, TimeUtil.now());
        problemData.put(ANSWERED, false);

        // push() creates a child with a unique, time-ordered key under problems, so reports from
        // different users and calls do not overwrite one another.
        DatabaseReference problemRef = FirebaseDatabase.getInstance().getReference(REFERENCE_PROBLEMS).push();

        // updateChildren writes the four fields as one update. If that write fails, the listener
        // gets false straight away.
        problemRef.updateChildren(problemData)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        listener.onDataChange(false);
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // Once the server has the write, reports true whenever this read
                        // completes, whatever it returns. False comes from a write the server
                        // did not take or from a cancelled read.
                        problemRef.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                listener.onDataChange(false);
                            }

                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                listener.onDataChange(true);
                            }
                        });
                    }
                });
    }

    @Override
    public void uploadBackupDatabase(String backupGroup, final Map backupDbMap, final ResultListener listener) {
        // A null or empty group falls back to default_backup, so the target becomes
        // backups/<uid>/default_backup.
        if (backupGroup == null || backupGroup.isEmpty()) {
            backupGroup = DEFAULT_BACKUP;
        }

        DatabaseReference ref = FirebaseDatabase.getInstance()
                .getReference(REFERENCE_BACKUPS)
                .child(String.valueOf(user.getRemoteUid()));

        // A separate copy is needed because backupGroup is reassigned above, and the anonymous
        // listeners below may only capture effectively final locals.
        String finalBackupGroup = backupGroup;

        // setValue replaces the whole group node with the map, which drops any earlier entries the
        // new map lacks.
        ref
                .child(finalBackupGroup)
                .setValue(backupDbMap)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        listener.onFailure();
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // Runs once the server has confirmed the write; read before that, the
                        // local write cache would answer. Read the backup back and compare its
                        // backup time with the uploaded one.
                        ref
                                .child(finalBackupGroup)
                                .addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        // Both backupTime values are cast to String, and the check
                                        // passes only when they match exactly. Uploading
                                        // backupTime T1 and reading back T1 gives onSuccess. A
                                        // different value or an empty node falls through to
                                        // onFailure.
                                        Map remoteBackupDbMap = dataSnapshot.getValue(new GenericTypeIndicator<Map<String, Object>>() {});

                                        if (remoteBackupDbMap != null && !remoteBackupDbMap.isEmpty()) {
                                            String localTimeStamp = (String) backupDbMap.get("backupTime");
                                            String remoteTimeStamp = (String) remoteBackupDbMap.get("backupTime");

                                            if (localTimeStamp.compareTo(remoteTimeStamp) == 0) {
                                                Log.e(getClass().getName(), "Upload backup database successful");
                                                listener.onSuccess();
                                                return;
                                            } else {
                                                Log.e(getClass().getName(), "Upload backup database failed");
                                            }
                                        } else {
                                            Log.e(getClass().getName(), "Upload backup database backup data empty");
                                        }

                                        listener.onFailure();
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
    public void uploadPhoto(Bitmap bitmap, final String remotePath, final ValueListener<String> listener) {
        // The bitmap is compressed to JPEG at quality 50 in memory and uploaded to
        // users/<uid>/photos/<remotePath>, replacing any file already at that path.
        StorageReference pathReference = photoStorageRef.child(remotePath);

        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] data = baos.toByteArray();

        // The outcome always comes through onDataChange: remotePath on success and null on
        // failure. onCancelled is never called here.
        pathReference
                .putBytes(data)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        listener.onDataChange(null);
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        listener.onDataChange(remotePath);
                    }
                });
    }

    @Override
    public void downloadBackupDatabase(String backupGroup, final ValueListener<Map<String, Object>> listener) {
        // As with upload, a null or empty group reads from default_backup, so both methods meet at
        // the same node.
        if (backupGroup == null || backupGroup.isEmpty()) {
            backupGroup = DEFAULT_BACKUP;
        }

        DatabaseReference ref = FirebaseDatabase.getInstance()
                .getReference(REFERENCE_BACKUPS)
                .child(String.valueOf(user.getRemoteUid()));

        ref.child(backupGroup)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        listener.onCancelled();
                    }

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // The map is passed on as read. Firebase gives null when the group node
                        // does not exist, so the listener can receive a null backup as well as
                        // onCancelled.
                        Map backupDbMap = dataSnapshot.getValue(new GenericTypeIndicator<Map<String, Object>>() {});
                        listener.onDataChange(backupDbMap);
                    }
                });
    }
}
