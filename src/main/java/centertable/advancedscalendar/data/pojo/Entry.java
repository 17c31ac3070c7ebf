/*
 * Carries one calendar entry between storage and other components. Scalar fields go to and from
 * EntryEntity through generateEntity and loadEntity. The whole object, including its lists of
 * photo locations, sex types, places, partners and positions, travels as a Parcelable through
 * writeToParcel and the Parcel constructor. The entity exchange touches only scalar fields, so the
 * lists are filled and read through their own setters and getters. The Parcel constructor must
 * read values in exactly the order writeToParcel writes them.
 */
package centertable.advancedscalendar.data.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import centertable.advancedscalendar.data.definitions.EntryDefs;
import centertable.advancedscalendar.data.room.entity.EntryEntity;

import java.util.ArrayList;
import java.util.List;

public class Entry implements PersistantPojo<EntryEntity>, Parcelable {

    public static final String ENTRY_PARCELABLE_TAG = "entry_parcelable";

    //fields
    private long entryId;
    private long userId;
    /**
     * Starts as null until it is set or loaded; writeString and readString carry a null through a
     * parcel unchanged.
     */
    private String dateString = null;
    private int duration;
    private String note = "";
    private int rating;
    private boolean safetyStatus;
    private int totalOrg;
    private int totalOrgPartner;
    /**
     * A new Entry starts as SPONTANEOUS. generateEntity calls getValue on this field, so it must
     * not be null when an entity is built.
     */
    private EntryDefs.SEX_INITIATOR initiator = EntryDefs.SEX_INITIATOR.SPONTANEOUS;

    //lists of other classes
    private List<String> entryPhotoLocations = new ArrayList<>();
    private List<EntryDefs.SEX_TYPE> entrySexTypes = new ArrayList<>();
    private List<EntryDefs.PLACE> entryPlaces = new ArrayList<>();
    private List<Partner> entryPartners = new ArrayList<>();
    private List<Position> entryPositions = new ArrayList<>();

    //constructors
    public Entry(EntryEntity fromEntity) {
        // Only the scalar columns are copied, so the five lists keep their empty defaults.
        loadEntity(fromEntity);
    }

    /**
     * The write order here is the contract with Entry(Parcel). Moving or dropping one write shifts
     * every later read on the other side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(entryId);
        dest.writeLong(userId);
        dest.writeString(dateString);
        dest.writeInt(duration);
        dest.writeString(note);
        dest.writeInt(rating);
        // safetyStatus travels as a single byte, 1 or 0, and is read back as true for any non-zero
        // byte.
        dest.writeByte(safetyStatus ? (byte) 1 : 0);
        dest.writeInt(totalOrg);
        dest.writeInt(totalOrgPartner);
        // initiator is written by ordinal, with -1 standing for null; for example, the third
        // declared constant goes out as 2. The ordinal depends on the declaration order of
        // SEX_INITIATOR, which is unlike the getValue code used for the entity.
        dest.writeInt(initiator == null ? -1 : initiator.ordinal());
        dest.writeStringList(entryPhotoLocations);
        // The enum lists go through the generic writeList. The constructor must use readList with
        // the enum's class loader to restore them.
        dest.writeList(entrySexTypes);
        dest.writeList(entryPlaces);
        // Partners and positions use writeTypedList, so the constructor rebuilds them with
        // Partner.CREATOR and Position.CREATOR.
        dest.writeTypedList(entryPartners);
        dest.writeTypedList(entryPositions);
    }

    /**
     * Builds a new EntryEntity from the scalar fields only. The initiator is converted with
     * getValue; the lists are not part of this entity.
     */
    @Override
    public EntryEntity generateEntity() {
        return new EntryEntity(
                entryId,
                userId,
                dateString,
                duration,
                note,
                rating,
                safetyStatus,
                totalOrg,
                totalOrgPartner,
                initiator.getValue()
        );
    }

    /**
     * Replaces every scalar field and decodes the initiator with fromValue. The lists are left
     * untouched, so an Entry reused for another row keeps its previous lists.
     */
    @Override
    public void loadEntity(EntryEntity entity) {
        entryId = entity.entryId;
        dateString = entity.dateString;
        duration = entity.duration;
        note = entity.note;
        rating = entity.rating;
        safetyStatus = entity.safetyStatus;
        totalOrg = entity.totalOrg;
        totalOrgPartner = entity.totalOrgPartner;
        userId = entity.userId;
        initiator = EntryDefs.SEX_INITIATOR.fromValue(entity.initiator);
    }

    /**
     * Leaves the field defaults in place: empty lists, an empty note, a null date, a SPONTANEOUS
     * initiator and zero numbers.
     */
    public Entry() {
    }

    protected Entry(Parcel in) {
        entryId = in.readLong();
        userId = in.readLong();
        dateString = in.readString();
        duration = in.readInt();
        note = in.readString();
        rating = in.readInt();
        safetyStatus = in.readByte() != 0;
        totalOrg = in.readInt();
        totalOrgPartner = in.readInt();
        int tmpInitiator = in.readInt();
        // A value of -1 restores a null initiator. Any other value indexes SEX_INITIATOR.values(),
        // so 2 gives the third constant.
        initiator = tmpInitiator == -1 ? null : EntryDefs.SEX_INITIATOR.values()[tmpInitiator];
        entryPhotoLocations = in.createStringArrayList();
        // readList appends to the list it is given, which is why a fresh ArrayList is created
        // before each call.
        entrySexTypes = new ArrayList<>();
        in.readList(entrySexTypes, EntryDefs.SEX_TYPE.class.getClassLoader());
        entryPlaces = new ArrayList<>();
        in.readList(entryPlaces, EntryDefs.PLACE.class.getClassLoader());
        entryPartners = in.createTypedArrayList(Partner.CREATOR);
        entryPositions = in.createTypedArrayList(Position.CREATOR);
    }

    //getters
    public String getDateString() {
        return dateString;
    }

    public int getDuration() {
        return duration;
    }

    public long getEntryId() {
        return entryId;
    }

    /**
     * The getters return the live lists, not copies, so a caller that edits one changes this
     * Entry.
     */
    public List<Partner> getEntryPartners() {
        return entryPartners;
    }

    public List<String> getEntryPhotoLocations() {
        return entryPhotoLocations;
    }

    public List<EntryDefs.PLACE> getEntryPlaces() {
        return entryPlaces;
    }

    public List<Position> getEntryPositions() {
        return entryPositions;
    }

    public List<EntryDefs.SEX_TYPE> getEntrySexTypes() {
        return entrySexTypes;
    }

    public EntryDefs.SEX_INITIATOR getInitiator() {
        return initiator;
    }

    public String getNote() {
        return note;
    }

    @Override
    public long getPrimaryId() {
        return entryId;
    }

    public int getRating() {
        return rating;
    }

    public int getTotalOrg() {
        return totalOrg;
    }

    public int getTotalOrgPartner() {
        return totalOrgPartner;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isSafe() {
        return safetyStatus;
    }

    //setters
    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEntryId(long entryId) {
        this.entryId = entryId;
    }

    /**
     * Each list setter keeps the given list itself, so later changes by the caller show up here.
     */
    public void setEntryPartners(List<Partner> entryPartners) {
        this.entryPartners = entryPartners;
    }

    public void setEntryPhotoLocations(List<String> entryPhotoLocations) {
        this.entryPhotoLocations = entryPhotoLocations;
    }

    public void setEntryPlaces(List<EntryDefs.PLACE> entryPlaces) {
        this.entryPlaces = entryPlaces;
    }

    public void setEntryPositions(List<Position> entryPositions) {
        this.entryPositions = entryPositions;
    }

    public void setEntrySexTypes(List<EntryDefs.SEX_TYPE> entrySexTypes) {
        this.entrySexTypes = entrySexTypes;
    }

    public void setInitiator(EntryDefs.SEX_INITIATOR initiator) {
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

    public void setTotalOrgPartner(int totalOrgPartner) {
        this.totalOrgPartner = totalOrgPartner;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this Creator to rebuild an Entry from a parcel through the protected
     * constructor, and to allocate arrays.
     */
    public static final Creator<Entry> CREATOR = new Creator<Entry>() {
        @Override
        public Entry createFromParcel(Parcel in) {
            return new Entry(in);
        }

        @Override
        public Entry[] newArray(int size) {
            return new Entry[size];
        }
    };
}
