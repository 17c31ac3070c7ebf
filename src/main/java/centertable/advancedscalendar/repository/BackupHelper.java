/*
 * Wraps the entry, partner, position and user stores behind static methods that run each database
 * call off the main thread and deliver the result to a caller's RxJava Observer on the Android
 * main thread. Every public operation follows the same path: it wraps its work in
 * Observable.fromCallable, usually reads the logged-in user id from LoginManager when the callable
 * runs, and hands the observable to subscribe. The stores are static fields filled once by
 * initialize, which must run before any other method. createBackup and restoreBackup turn a user's
 * complete data into a nested map and back, so both sides must agree on its keys.
 */
package centertable.advancedscalendar.repository;

import android.content.Context;
import android.util.Log;

import centertable.advancedscalendar.util.date.TimeUtil;
import centertable.advancedscalendar.data.model.SexLookups;
import centertable.advancedscalendar.data.entities.Encounter;
import centertable.advancedscalendar.data.entities.Partner;
import centertable.advancedscalendar.data.entities.PositionModel;
import centertable.advancedscalendar.data.entities.UserModel;
import centertable.advancedscalendar.data.room.ASCDatabase;
import centertable.advancedscalendar.data.room.entity.EntryEntity;
import centertable.advancedscalendar.data.room.entity.EntryPartnerEntity;
import centertable.advancedscalendar.data.room.entity.EntryPhotoEntity;
import centertable.advancedscalendar.data.room.entity.EntryPlaceEntity;
import centertable.advancedscalendar.data.room.entity.EntryPositionEntity;
import centertable.advancedscalendar.data.room.entity.EntrySexTypeEntity;
import centertable.advancedscalendar.data.room.entity.PartnerEntity;
import centertable.advancedscalendar.data.room.entity.PositionEntity;
import centertable.advancedscalendar.data.room.entity.UserEntity;
import centertable.advancedscalendar.modules.login.LoginManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds only static members. The repository fields are shared by every call and stay null until
 * initialize runs, so an operation started earlier throws inside its callable and reaches the
 * observer's onError.
 */
public final class BackupHelper {
    private static AchievementRepository achievementRepository;
    private static EntryRepository entryRepository;
    private static PartnerRepository partnerRepository;
    private static PositionRepository positionRepository;
    private static NotificationRepository notificationRepository;
    private static UserStore userStore;

    /**
     * Makes initialize run its setup only once, so a second call keeps the existing repositories
     * instead of building new ones over the same database.
     */
    private static boolean initialized = false;

    /* INITIALIZATION */

    /**
     * Should be called before first use of the helper
     * @param context a context object - will be converted to application context
     */
    public static void initialize(Context context) {
        if (!initialized) {
            // Uses the application context so the shared database is not tied to the lifetime of
            // whatever context the caller passed in.
            ASCDatabase db = ASCDatabase.getInstance(context.getApplicationContext());

            entryRepository = new EntryRepository(db);
            partnerRepository = new PartnerRepository(db);
            positionRepository = new PositionRepository(db);
            userStore = new UserStore(db);
            achievementRepository = new AchievementRepository(db);
            notificationRepository = new NotificationRepository(db);

            // Set only after every repository has been built, so if getInstance or a constructor
            // throws, the helper stays uninitialized and a later call tries again.
            initialized = true;
        }
    }

    /* LOAD METHODS */

    /**
     * Loads all entries for the current user
     * @param observer
     */
    public static void loadAllEntries(Observer<List<Encounter>> observer) {
        Observable<List<Encounter>> operation = Observable.fromCallable(new Callable<List<Encounter>>() {
            @Override
            public List<Encounter> call() {
                // The user id is read when the callable runs on the io thread, not when
                // loadAllEntries is called. Each entry then costs five more queries in
                // loadEntryDetails, so 20 entries mean 1 + 20 × 5 = 101 database calls before the
                // observer receives the list.
                List<Encounter> entries = EntryRepository.toEntries(entryRepository.getEntriesForUser(LoginManager.getInstance().getUserId()));
                for (Encounter e : entries) {
                    loadEntryDetails(e);
                }
                return entries;
            }
        });

        subscribe(observer, operation);
    }

    /**
     * Loads all entries for a given partnerId
     * @param observer
     * @param partnerId
     */
    public static void loadEntries(Observer<List<Encounter>> observer, final long partnerId) {
        Observable<List<Encounter>> operation = Observable.fromCallable(new Callable<List<Encounter>>() {
            @Override
            public List<Encounter> call() {
                // Limits the entries to those linked to partnerId. loadEntryDetails still fills
                // every partner of each entry, not just partnerId.
                List<Encounter> entries = EntryRepository.toEntries(entryRepository.getEntriesForUserForPartner(LoginManager.getInstance().getUserId(), partnerId));
                for (Encounter e : entries) {
                    loadEntryDetails(e);
                }
                return entries;
            }
        });

        subscribe(observer, operation);
    }

    /**
     * Loads all entries between start and end date
     * @param observer
     * @param start
     * @param end
     */
    public static void loadEntriesBetween(Observer<List<Encounter>> observer, final Date start, final Date end) {
        Observable<List<Encounter>> operation = Observable.fromCallable(new Callable<List<Encounter>>() {
            @Override
            public List<Encounter> call() {
                // Both Date bounds are converted with TimeUtil.formatDbDate, so they reach the
                // repository query in its stored date form rather than as Date objects.
                List<Encounter> entries = EntryRepository.toEntries(entryRepository.getEntriesForTimeInterval(LoginManager.getInstance().getUserId(),
                        TimeUtil.formatDbDate(start),
                        TimeUtil.formatDbDate(end)));
                for (Encounter e : entries) {
                    loadEntryDetails(e);
                }
                return entries;
            }
        });

        subscribe(observer, operation);
    }

    /**
     * Loads all entries between start and end date for a given partnerId
     * @param observer
     * @param partnerId
     * @param start
     * @param end
     */
    public static void loadPartnerEntriesBetween(Observer<List<Encounter>> observer, final long partnerId, final Date start, final Date end) {
        Observable<List<Encounter>> operation = Observable.fromCallable(new Callable<List<Encounter>>() {
            @Override
            public List<Encounter> call() {
                // Combines the partner filter of loadEntries with the date window of
                // loadEntriesBetween. Details are filled per entry, as in the other entry loaders.
                List<Encounter> entries = EntryRepository.toEntries(entryRepository.getEntriesForTimeIntervalForPartner(LoginManager.getInstance().getUserId(),
                        partnerId,
                        TimeUtil.formatDbDate(start),
                        TimeUtil.formatDbDate(end)));
                for (Encounter e : entries) {
                    loadEntryDetails(e);
                }
                return entries;
            }
        });

        subscribe(observer, operation);
    }

    /**
     * Loads all partners for the current user
     * @param observer
     */
    public static void loadPartners(Observer<List<Partner>> observer) {
        Observable<List<Partner>> operation = Observable.fromCallable(new Callable<List<Partner>>() {
            @Override
            public List<Partner> call() {
                // Partners are returned without any entry data, so no follow-up queries are made
                // here.
                return PartnerRepository.toPartners(partnerRepository.getPartnersForUser(LoginManager.getInstance().getUserId()));
            }
        });

        subscribe(observer, operation);
    }

    /**
     * Loads all positions for the current user
     * @param observer
     */
    public static void loadPositions(Observer<List<PositionModel>> observer) {
        Observable<List<PositionModel>> operation = Observable.fromCallable(new Callable<List<PositionModel>>() {
            @Override
            public List<PositionModel> call() {
                // Positions are converted from entities to models in one pass, with no per-item
                // detail queries.
                return PositionRepository.toPositions(positionRepository.getPositionsForUser(LoginManager.getInstance().getUserId()));
            }
        });

        subscribe(observer, operation);
    }

    /**
     * Loads the user data for a given userId
     * @param observer
     * @param userId
     */
    public static void loadUser(Observer<UserModel> observer, final long userId) {
        Observable<UserModel> operation = Observable.fromCallable(new Callable<UserModel>() {
            @Override
            public UserModel call() {
                // findUser returns null when no row matches. RxJava 2 rejects a null result from
                // fromCallable, so an unknown userId reaches the observer as onError rather than
                // onNext.
                return userStore.findUser(userId);
            }
        });

        subscribe(observer, operation);
    }

    /* UPDATE METHODS */

    /**
     * Updates the user data for the given User.
     * @param user
     */
    public static void updateUser(final UserModel user) {
        Observable<Boolean> operation = Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                userStore.updateUser(user);
                return true;
            }
        });

        // The inline observer ignores every callback, so the caller learns nothing about
        // completion or failure. Use updateUserAsync when the result matters.
        subscribe(new Observer<Boolean>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Boolean aBoolean) {
            }

            @Override
            public void onError(Throwable e) {
            }
        }, operation);
    }

    /**
     * Does the same work as updateUser but reports to the caller's observer. The emitted true is a
     * constant, because userStore.updateUser returns nothing, so only a thrown exception signals
     * failure.
     */
    public static void updateUserAsync(Observer<Boolean> observer, final UserModel user) {
        Observable<Boolean> operation = Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                userStore.updateUser(user);
                return true;
            }
        });

        subscribe(observer, operation);
    }

    /**
     * Passes the entry of the current user to the entry repository.
     * @param observer
     * @param entry
     */
    public static void deleteEntry(Observer<Boolean> observer, final Encounter entry) {
        Observable<Boolean> operation = Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Passes the logged-in user id along with the entry. As in the other delete
                // methods, true is emitted whenever the call returns without throwing.
                entryRepository.deleteEntry(LoginManager.getInstance().getUserId(), entry);
                return true;
            }
        });

        subscribe(observer, operation);
    }

    /**
     * Updates the stored partner.
     * @param observer
     * @param partner
     */
    public static void updatePartner(Observer<Boolean> observer, final Partner partner) {
        Observable<Boolean> operation = Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Unlike the delete methods, this emits the repository's own boolean, so the
                // observer can receive false.
                return partnerRepository.updatePartner(partner);
            }
        });

        subscribe(observer, operation);
    }

    /**
     * Updates the stored position.
     * @param observer
     * @param position
     */
    public static void updatePosition(Observer<Boolean> observer, final PositionModel position) {
        Observable<Boolean> operation = Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Forwards the repository's result unchanged, as updatePartner does.
                return positionRepository.updatePosition(position);
            }
        });

        subscribe(observer, operation);
    }

    /* INSERT METHODS */

    /**
     * Inserts the given user.
     * @param observer
     * @param user
     */
    public static void insertUser(Observer<Boolean> observer, final UserModel user) {
        Observable<Boolean> operation = Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Emits the store's verdict, which is true only when the DAO reports a non-zero
                // row id for the inserted user.
                return userStore.insertUser(user);
            }
        });

        subscribe(observer, operation);
    }

    /**
     * Inserts an entry that already carries an entryId, together with its details.
     * @param entry
     */
    public static void updateEntry(Observer<Long> observer, final Encounter entry) {
        // For a null entry or an entryId of 0 the method returns before subscribing, so the
        // observer gets no callback at all, not even onError. For example, a new Encounter whose
        // id is still 0 is ignored here and must go through insertEntry.
        if (entry == null || entry.getEntryId() == 0) {
            return;
        }

        Observable<Long> operation = Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() {
                // Uses the repository's insert path, not an update call. The id it returns is
                // copied back onto the entry before saveEntryDetails writes the detail rows.
                long entryId = entryRepository.insertEntry(LoginManager.getInstance().getUserId(), entry);
                entry.setEntryId(entryId);
                saveEntryDetails(entry);
                return entryId;
            }
        });

        subscribe(observer, operation);
    }

    /**
     * Inserts a new entry.
     * @param observer
     * @param entry
     */
    public static void insertEntry(Observer<Long> observer, final Encounter entry) {
        Observable<Long> operation = Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() {
                long entryId = entryRepository.insertEntry(LoginManager.getInstance().getUserId(), entry);
                // The new id must be set on the entry before saveEntryDetails runs, because that
                // method reads entry.getEntryId() for every partner, position, sex type, place and
                // photo row. Without this step a new entry's detail rows would be written against
                // id 0.
                entry.setEntryId(entryId);
                saveEntryDetails(entry);
                return entryId;
            }
        });

        subscribe(observer, operation);
    }

    /**
     * Inserts a new partner.
     * @param observer
     * @param partner
     */
    public static void insertPartner(Observer<Boolean> observer, final Partner partner) {
        Observable<Boolean> operation = Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Links the new partner to the user who is logged in when the callable runs, and
                // emits the repository's result.
                return partnerRepository.insertPartnerForUser(LoginManager.getInstance().getUserId(), partner);
            }
        });

        subscribe(observer, operation);
    }

    /**
     * Inserts a new position.
     * @param observer
     * @param position
     */
    public static void insertPosition(Observer<Boolean> observer, final PositionModel position) {
        Observable<Boolean> operation = Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Like insertPartner, this scopes the new position to the logged-in user and
                // forwards the repository's boolean.
                return positionRepository.insertPositionForUser(LoginManager.getInstance().getUserId(), position);
            }
        });

        subscribe(observer, operation);
    }

    /* DELETE METHODS */

    /**
     * Passes the partner of the current user to the partner repository.
     * @param observer
     * @param partner
     */
    public static void removePartner(Observer<Boolean> observer, final Partner partner) {
        Observable<Boolean> operation = Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Emits the constant true once deletePartner returns without throwing.
                partnerRepository.deletePartner(LoginManager.getInstance().getUserId(), partner);
                return true;
            }
        });

        subscribe(observer, operation);
    }

    /**
     * Passes the position of the current user to the position repository.
     * @param observer
     * @param position
     */
    public static void deletePosition(Observer<Boolean> observer, final PositionModel position) {
        Observable<Boolean> operation = Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Like removePartner, this emits true whenever deletePosition returns normally.
                positionRepository.deletePosition(LoginManager.getInstance().getUserId(), position);
                return true;
            }
        });

        subscribe(observer, operation);
    }

    /* OTHER METHODS */

    /**
     * Loads all data for the given user and creates a backup.
     * The backup is a map.
     * @param user
     * @param observer
     */
    public static void createBackup(final UserModel user, Observer<Map> observer) {
        // Builds the map that restoreBackup reads. The top level holds backupTime and user. The
        // user map holds the user's own fields plus partners, positions and entries lists. Each
        // entry map holds its fields plus entryPartners, entryPositions, entrySexTypes,
        // entrySexPlaces and entryPhotos lists. All data is read for user.getUserId(), not for the
        // logged-in user.
        Observable<Map> operation = Observable.fromCallable(new Callable<Map>() {
            @Override
            public Map call() {
                Map backup = new HashMap();
                // If no user row exists for that id, getUserEntity returns null and toMap throws.
                // The observer then receives onError and no partial backup.
                Map userMap = userStore.getUserEntity(user.getUserId()).toMap();
                //add all partners
                List<Map<String, Object>> partners = new ArrayList<>();
                for (PartnerEntity p : partnerRepository.getPartnersForUser(user.getUserId())) {
                    partners.add(p.toMap());
                }
                userMap.put("partners", partners);
                //add all positions
                List<Map<String, Object>> positions = new ArrayList<>();
                for (PositionEntity p : positionRepository.getPositionsForUser(user.getUserId())) {
                    positions.add(p.toMap());
                }
                userMap.put("positions", positions);
                //add all entries
                List<Map<String, Object>> entries = new ArrayList<>();
                // Each entry's detail rows are copied as raw entity maps. A user with 3 entries
                // therefore costs 3 × 5 = 15 detail queries on top of the entry query.
                for (EntryEntity e : entryRepository.getEntriesForUser(user.getUserId())) {
                    Map<String, Object> entryMap = e.toMap();
                    //add entry partners
                    List<Map<String, Object>> entryPartners = new ArrayList<>();
                    for (EntryPartnerEntity ep : entryRepository.getPartnersForEntry(e.entryId)) {
                        entryPartners.add(ep.toMap());
                    }
                    entryMap.put("entryPartners", entryPartners);
                    //add entry positions
                    List<Map<String, Object>> entryPositions = new ArrayList<>();
                    for (EntryPositionEntity ep : entryRepository.getPositionsForEntry(e.entryId)) {
                        entryPositions.add(ep.toMap());
                    }
                    entryMap.put("entryPositions", entryPositions);
                    //add entry sextypes
                    List<Map<String, Object>> entrySexTypes = new ArrayList<>();
                    for (EntrySexTypeEntity ep : entryRepository.getSexTypesForEntry(e.entryId)) {
                        entrySexTypes.add(ep.toMap());
                    }
                    entryMap.put("entrySexTypes", entrySexTypes);
                    //add entry places
                    List<Map<String, Object>> entrySexPlaces = new ArrayList<>();
                    for (EntryPlaceEntity ep : entryRepository.getPlacesForEntry(e.entryId)) {
                        entrySexPlaces.add(ep.toMap());
                    }
                    // The key is entrySexPlaces, and restoreBackup reads the same spelling, so the
                    // two methods must change together.
                    entryMap.put("entrySexPlaces", entrySexPlaces);
                    //add entry photos
                    List<Map<String, Object>> entryPhotos = new ArrayList<>();
                    for (EntryPhotoEntity ep : entryRepository.getPhotosForEntry(e.entryId)) {
                        entryPhotos.add(ep.toMap());
                    }
                    entryMap.put("entryPhotos", entryPhotos);
                    //add entries to main list
                    entries.add(entryMap);
                }
                userMap.put("entries", entries);
                //add data to backup
                backup.put("backupTime", TimeUtil.todayKey());
                backup.put("user", userMap);
                return backup;
            }
        });

        subscribe(observer, operation);
    }

    /**
     * Deletes the given user and inserts it again.
     * @param observer
     * @param user
     */
    public static void reinsertUser(Observer<Boolean> observer, final UserModel user) {
        Observable<Boolean> operation = Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Deletes the user and inserts it again from the same model. The insert's boolean
                // is discarded, so true is emitted even when the DAO returns id 0.
                userStore.deleteUser(user);
                userStore.insertUser(user);
                return true;
            }
        });

        subscribe(observer, operation);
    }

    /**
     * Restores the backup of the user contained in it.
     * The backup is a map.
     * @param observer
     * @param backup
     */
    public static void restoreBackup(Observer<Boolean> observer, final Map<String, Object> backup) {
        Observable<Boolean> operation = Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // These lists are filled completely during parsing, before any insert, so a
                // malformed map throws before the database is touched.
                UserEntity userEntity = null;
                List<PartnerEntity> partnerEntities = new ArrayList<>();
                List<PositionEntity> positionEntities = new ArrayList<>();
                List<EntryEntity> entryEntities = new ArrayList<>();
                List<EntrySexTypeEntity> entrySexTypeEntities = new ArrayList<>();
                List<EntryPlaceEntity> entryPlaceEntities = new ArrayList<>();
                List<EntryPhotoEntity> entryPhotoEntities = new ArrayList<>();
                List<EntryPartnerEntity> entryPartnerEntities = new ArrayList<>();
                List<EntryPositionEntity> entryPositionEntities = new ArrayList<>();
                //parse data from map
                boolean success = false;
                try {
                    Map userMap = (Map)backup.get("user");
                    if (userMap != null) {
                        userEntity = UserEntity.fromMap(userMap);
                        //parse entries
                        List entryMaps = (List)userMap.get("entries");
                        // A missing list is treated as empty, so a backup without entries,
                        // partners or positions still restores the user.
                        if (entryMaps != null) {
                            for (Object entryObj : entryMaps) {
                                // Each element must be a Map. Any other type throws
                                // ClassCastException, which the catch below logs, leaving the
                                // result false.
                                Map entryMap = (Map)entryObj;
                                // Detail entities from all entries go into shared flat lists.
                                // Nothing here links a detail entity to entryEntity, so that link
                                // comes only from the values in the detail's own map.
                                EntryEntity entryEntity = EntryEntity.fromMap(entryMap);
                                //parse sex types
                                List sexTypeMaps = (List)entryMap.get("entrySexTypes");
                                if (sexTypeMaps != null) {
                                    for (Object sexTypeObj : sexTypeMaps) {
                                        Map sexTypeMap = (Map)sexTypeObj;
                                        EntrySexTypeEntity typeEntity = EntrySexTypeEntity.fromMap(sexTypeMap);
                                        entrySexTypeEntities.add(typeEntity);
                                    }
                                }
                                //parse sex places
                                List sexPlaceMaps = (List)entryMap.get("entrySexPlaces");
                                if (sexPlaceMaps != null) {
                                    for (Object sexPlaceObj : sexPlaceMaps) {
                                        Map sexPlaceMap = (Map)sexPlaceObj;
                                        EntryPlaceEntity placeEntity = EntryPlaceEntity.fromMap(sexPlaceMap);
                                        entryPlaceEntities.add(placeEntity);
                                    }
                                }
                                //parse entry partners
                                List entryPartnerMaps = (List)entryMap.get("entryPartners");
                                if (entryPartnerMaps != null) {
                                    for (Object entryPartnerObj : entryPartnerMaps) {
                                        Map entryPartnerMap = (Map)entryPartnerObj;
                                        EntryPartnerEntity partnerEntity = EntryPartnerEntity.fromMap(entryPartnerMap);
                                        entryPartnerEntities.add(partnerEntity);
                                    }
                                }
                                //parse entry positions
                                List entryPositionMaps = (List)entryMap.get("entryPositions");
                                if (entryPositionMaps != null) {
                                    for (Object entryPositionObj : entryPositionMaps) {
                                        Map entryPositionMap = (Map)entryPositionObj;
                                        EntryPositionEntity positionEntity = EntryPositionEntity.fromMap(entryPositionMap);
                                        entryPositionEntities.add(positionEntity);
                                    }
                                }
                                //parse entry photos
                                List entryPhotoMaps = (List)entryMap.get("entryPhotos");
                                if (entryPhotoMaps != null) {
                                    for (Object entryPhotoObj : entryPhotoMaps) {
                                        Map entryPhotoMap = (Map)entryPhotoObj;
                                        EntryPhotoEntity photoEntity = EntryPhotoEntity.fromMap(entryPhotoMap);
                                        entryPhotoEntities.add(photoEntity);
                                    }
                                }
                                //save entry in list
                                entryEntities.add(entryEntity);
                            }
                        }
                        //parse partners
                        List partnerMaps = (List)userMap.get("partners");
                        if (partnerMaps != null) {
                            for (Object partnerObj : partnerMaps) {
                                Map partnerMap = (Map)partnerObj;
                                PartnerEntity partnerEntity = PartnerEntity.fromMap(partnerMap);
                                partnerEntities.add(partnerEntity);
                            }
                        }
                        //parse positions
                        List positionMaps = (List)userMap.get("positions");
                        if (positionMaps != null) {
                            for (Object positionObj : positionMaps) {
                                Map positionMap = (Map)positionObj;
                                PositionEntity positionEntity = PositionEntity.fromMap(positionMap);
                                positionEntities.add(positionEntity);
                            }
                        }
                        success = true;
                    }
                }
                catch (Exception ex) {
                    // Catches every parse failure, including bad casts and anything the fromMap
                    // methods throw, and leaves success false.
                    Log.e("RoomDataAccessUtil", "Cannot take data from map: " + ex.toString());
                }

                //insert the parsed data
                if (success && userEntity != null) {
                    // The user row goes in first. If the DAO reports id 0, nothing else is
                    // inserted and false is emitted. The results of the later inserts are ignored,
                    // so the emitted value reflects only the user insert.
                    success = userStore.insertUserEntity(userEntity);
                    if (success) {
                        // Writes partners, positions and entries before the per-entry partner,
                        // position, sex type, place and photo rows that name those entries.
                        for (PartnerEntity p : partnerEntities) {
                            partnerRepository.insertPartnerEntity(p);
                        }
                        for (PositionEntity p : positionEntities) {
                            positionRepository.insertPositionEntity(p);
                        }
                        for (EntryEntity e : entryEntities) {
                            entryRepository.insertEntity(e);
                        }
                        for (EntryPartnerEntity p : entryPartnerEntities) {
                            entryRepository.insertPartnerEntity(p);
                        }
                        for (EntryPositionEntity p : entryPositionEntities) {
                            entryRepository.insertPositionEntity(p);
                        }
                        for (EntrySexTypeEntity p : entrySexTypeEntities) {
                            entryRepository.insertSexTypeEntity(p);
                        }
                        for (EntryPlaceEntity p : entryPlaceEntities) {
                            entryRepository.insertPlaceEntity(p);
                        }
                        for (EntryPhotoEntity p : entryPhotoEntities) {
                            entryRepository.insertPhotoEntity(p);
                        }
                    }
                }
                return success;
            }
        });

        subscribe(observer, operation);
    }

    /* UTILITY METHODS */

    private static void loadEntryDetails(Encounter entry) {
        // Fills the five detail lists of an entry that already has its id. Partners and positions
        // are looked up for the logged-in user and turned into model objects; sex types, places
        // and photos are looked up by entry id alone.
        entry.setEntryPartners(PartnerRepository.toPartners(partnerRepository.getPartnersForEntry(LoginManager.getInstance().getUserId(), entry.getEntryId())));
        entry.setEntryPositions(PositionRepository.toPositions(positionRepository.getPositionsForEntry(LoginManager.getInstance().getUserId(), entry.getEntryId())));
        entry.setEntrySexTypes(EntryRepository.toSexTypes(entryRepository.getSexTypesForEntry(entry.getEntryId())));
        entry.setEntryPlaces(EntryRepository.toPlaces(entryRepository.getPlacesForEntry(entry.getEntryId())));
        entry.setEntryPhotoLocations(EntryRepository.toPhotoLocations(entryRepository.getPhotosForEntry(entry.getEntryId())));
    }

    private static void saveEntryDetails(Encounter entry) {
        // Writes one link row per item under entry.getEntryId(), so the id must already be final.
        // Each list getter must return non-null, since a null list throws here and reaches
        // onError.
        for (Partner p : entry.getEntryPartners()) {
            entryRepository.insertPartner(p.getPartnerId(), entry.getEntryId());
        }
        for (PositionModel p : entry.getEntryPositions()) {
            entryRepository.insertPosition(p.getPositionId(), entry.getEntryId());
        }
        for (SexLookups.SexType p : entry.getEntrySexTypes()) {
            // Sex types and places are stored by getValue(). loadEntryDetails turns them back into
            // enum values through EntryRepository.toSexTypes and toPlaces.
            entryRepository.insertSexType(p.getValue(), entry.getEntryId());
        }
        for (SexLookups.SexPlace p : entry.getEntryPlaces()) {
            entryRepository.insertPlace(p.getValue(), entry.getEntryId());
        }
        for (String p : entry.getEntryPhotoLocations()) {
            entryRepository.insertPhoto(p, entry.getEntryId());
        }
    }

    /**
     * Runs the callable on RxJava's io scheduler and delivers onNext, onError and onComplete on
     * the Android main thread. onSubscribe is still called on the calling thread, and it is the
     * only way the observer gets the Disposable.
     */
    private static <T> void subscribe(Observer<T> observer, Observable<T> source) {
        source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
