/*
 * Models one logged encounter. It has scalar fields (ids, date string, duration, note, rating,
 * safety flag, totalOrg, initiator) plus lists of photo paths, types, places, partners and
 * positions. It converts to and from the Room EntryEntity, which carries only the scalar fields,
 * so callers must store and load the lists separately. It is also Parcelable, so it can pass
 * between Android components under ENTRY_PARCELABLE_TAG. The parcel constructor must read fields
 * in exactly the order writeToParcel writes them.
 */
package centertable.advancedscalendar.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import centertable.advancedscalendar.data.model.SexLookups.SexInitiator;
import centertable.advancedscalendar.data.model.SexLookups.SexPlace;
import centertable.advancedscalendar.data.model.SexLookups.SexType;
import centertable.advancedscalendar.data.room.entity.EntryEntity;

public class Encounter implements Parcelable {
    public static final String ENTRY_PARCELABLE_TAG = "entry_parcelable";

    private long entryId;
    private long userId;
    private int rating;
    private int duration;
    private String note;
    private String dateString;
    private SexInitiator initiator;
    private boolean safetyStatus;
    private int totalOrg;
    private List<String> entryPhotoLocations;
    private List<SexType> entrySexTypes;
    private List<SexPlace> entryPlaces;
    private List<Partner> entryPartners;
    private List<PositionModel> entryPositions;

    /**
     * Describes a fresh, unsaved entry: id 0, no date, SPONTANEOUS as initiator, and empty rather
     * than null lists.
     */
    public Encounter() {
        entryId = 0;
        dateString = null;
        duration = 0;
        note = "";
        rating = 0;
        safetyStatus = false;
        totalOrg = 0;
        userId = 0;
        initiator = SexInitiator.SPONTANEOUS;
        entryPhotoLocations = new ArrayList<>();
        entrySexTypes = new ArrayList<>();
        entryPlaces = new ArrayList<>();
        entryPartners = new ArrayList<>();
        entryPositions = new ArrayList<>();
    }

    /**
     * The lists start empty because the entity carries no list data; callers fill them afterwards.
     */
    public Encounter(EntryEntity entryEntity) {
        entryPhotoLocations = new ArrayList<>();
        entrySexTypes = new ArrayList<>();
        entryPlaces = new ArrayList<>();
        entryPartners = new ArrayList<>();
        entryPositions = new ArrayList<>();
        loadEntity(entryEntity);
    }

    /**
     * Reads fields in the same order writeToParcel writes them. Adding or moving a field in only
     * one of the two methods would misalign every read after it.
     */
    protected Encounter(Parcel in) {
        entryId = in.readLong();
        userId = in.readLong();
        dateString = in.readString();
        duration = in.readInt();
        note = in.readString();
        rating = in.readInt();
        safetyStatus = in.readByte() != 0;
        totalOrg = in.readInt();
        int tmpInitiator = in.readInt();
        // -1 marks a null initiator. Any other value is an ordinal that indexes values(), so 2
        // gives MY_PARTNER. This ties the parcel to the enum's declaration order, not to its
        // getValue ids.
        initiator = tmpInitiator == -1 ? null : SexInitiator.values()[tmpInitiator];
        entryPhotoLocations = in.createStringArrayList();
        entrySexTypes = new ArrayList<>();
        // readList fills the list it is given, and the enum's class loader lets the enum elements
        // be rebuilt.
        in.readList(entrySexTypes, SexType.class.getClassLoader());
        entryPlaces = new ArrayList<>();
        in.readList(entryPlaces, SexPlace.class.getClassLoader());
        // Partner and PositionModel supply their own CREATOR objects, which pair with the
        // writeTypedList calls in writeToParcel.
        entryPartners = in.createTypedArrayList(Partner.CREATOR);
        entryPositions = in.createTypedArrayList(PositionModel.CREATOR);
    }

    public static final Creator<Encounter> CREATOR = new Creator<Encounter>() {
        @Override
        public Encounter createFromParcel(Parcel in) {
            return new Encounter(in);
        }

        @Override
        public Encounter[] newArray(int size) {
            return new Encounter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(entryId);
        dest.writeLong(userId);
        dest.writeString(dateString);
        dest.writeInt(duration);
        dest.writeString(note);
        dest.writeInt(rating);
        // The boolean is stored as a single byte, 1 or 0.
        dest.writeByte((byte) (safetyStatus ? 1 : 0));
        dest.writeInt(totalOrg);
        // Writes the ordinal, with -1 standing in for null, which the parcel constructor mirrors
        // when reading.
        dest.writeInt(initiator == null ? -1 : initiator.ordinal());
        dest.writeStringList(entryPhotoLocations);
        // Each enum element goes in as a Serializable value, which is why the reader passes the
        // enum class loader.
        dest.writeList(entrySexTypes);
        dest.writeList(entryPlaces);
        dest.writeTypedList(entryPartners);
        dest.writeTypedList(entryPositions);
    }

    /**
     * Only the scalar fields reach the entity; the lists are left out. The initiator is stored by
     * its getValue id, so BOTH becomes 3, and the initiator must be non-null at this point.
     */
    public EntryEntity generateEntity() {
        return new EntryEntity(entryId, userId, dateString, duration, note, rating,
                               safetyStatus, totalOrg, initiator.getValue());
    }

    /**
     * Overwrites only the scalar fields and leaves the lists as they are. If the stored id matches
     * no constant, fromValue returns null and that null becomes the initiator.
     */
    public void loadEntity(EntryEntity entryEntity) {
        this.entryId = entryEntity.entryId;
        this.dateString = entryEntity.dateString;
        this.duration = entryEntity.duration;
        this.note = entryEntity.note;
        this.rating = entryEntity.rating;
        this.safetyStatus = entryEntity.safetyStatus;
        this.totalOrg = entryEntity.totalOrg;
        this.userId = entryEntity.userId;
        this.initiator = SexInitiator.fromValue(entryEntity.initiator);
    }

    public long getPrimaryId() {
        return entryId;
    }

    public String getDateString() {
        return dateString;
    }

    public int getDuration() {
        return duration;
    }

    public long getEntryId() {
        return entryId;
    }

    public List<Partner> getEntryPartners() {
        return entryPartners;
    }

    public List<String> getEntryPhotoLocations() {
        return entryPhotoLocations;
    }

    public List<SexPlace> getEntryPlaces() {
        return entryPlaces;
    }

    public List<PositionModel> getEntryPositions() {
        return entryPositions;
    }

    public List<SexType> getEntrySexTypes() {
        return entrySexTypes;
    }

    public SexInitiator getInitiator() {
        return initiator;
    }

    public String getNote() {
        return note;
    }

    public int getRating() {
        return rating;
    }

    public int getTotalOrg() {
        return totalOrg;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isSafe() {
        return safetyStatus;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEntryId(long entryId) {
        this.entryId = entryId;
    }

    public void setEntryPartners(List<Partner> entryPartners) {
        this.entryPartners = entryPartners;
    }

    public void setEntryPhotoLocations(List<String> entryPhotoLocations) {
        this.entryPhotoLocations = entryPhotoLocations;
    }

    public void setEntryPlaces(List<SexPlace> entryPlaces) {
        this.entryPlaces = entryPlaces;
    }

    public void setEntryPositions(List<PositionModel> entryPositions) {
        this.entryPositions = entryPositions;
    }

    public void setEntrySexTypes(List<SexType> entrySexTypes) {
        this.entrySexTypes = entrySexTypes;
    }

    public void setInitiator(SexInitiator initiator) {
        this.initiator = initiator;
    }

    public void setIsSafe(boolean safetyStatus) {
        this.safetyStatus = safetyStatus;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setTotalOrg(int totalOrg) {
        this.totalOrg = totalOrg;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
