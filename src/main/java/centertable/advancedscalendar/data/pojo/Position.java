/*
 * Holds one position record and converts it between a PositionEntity (through the entity
 * constructor, loadEntity and generateEntity) and an Android Parcel (through writeToParcel,
 * CREATOR and the Parcel constructor). The intensity is stored as a getValue/fromValue number in
 * the entity. In the Parcel it is stored as an ordinal, or -1 for null.
 */
package centertable.advancedscalendar.data.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import centertable.advancedscalendar.data.definitions.PositionDefs;
import centertable.advancedscalendar.data.room.entity.PositionEntity;

public class Position implements PersistantPojo<PositionEntity>, Parcelable {
// -------------------------- STATIC VARIABLES --------------------------

    public static final String POSITION_PARCELABLE_TAG = "position_parcelable";

    public static final Creator<Position> CREATOR = new Creator<Position>() {
        @Override
        public Position createFromParcel(Parcel in) {
            return new Position(in);
        }

        @Override
        public Position[] newArray(int size) {
            return new Position[size];
        }
    };

// --------------------------- CONSTRUCTORS ---------------------------

    public Position(final PositionEntity entity){

        // Requires a non-null entity, because loadEntity reads its fields directly.
        loadEntity(entity);
    }

// ------------------------ INTERFACE METHODS ------------------------


// --------------------- Interface Parcelable ---------------------

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order userId, positionId, name, note, intensity must match the read order in
        // the Parcel constructor exactly.
        dest.writeLong(this.userId);
        dest.writeLong(this.positionId);
        dest.writeString(this.name);
        dest.writeString(this.note);
        dest.writeInt(this.positionIntensity == null ? -1 : this.positionIntensity.ordinal());
    }

// --------------------- Implementation of PersistantPojo ---------------------

    @Override
    public PositionEntity generateEntity() {

        // positionIntensity must be non-null because getValue is called on it; the entity takes
        // positionId before userId.
        return new PositionEntity(this.positionId, this.userId, this.name, this.note, this.positionIntensity.getValue());
    }

    @Override
    public void loadEntity(final PositionEntity entity) {

        this.positionId = entity.positionId;
        this.name       = entity.name;
        this.note       = entity.note;
        this.userId     = entity.userId;
        // Every field, including both ids, is replaced from the entity.
        this.positionIntensity = PositionDefs.SEX_INTENSITY_LEVEL.fromValue(entity.intensityLevel);
    }

// -------------------------- OTHER METHODS --------------------------

    protected Position(Parcel in) {
        this.userId     = in.readLong();
        this.positionId = in.readLong();
        this.name       = in.readString();
        this.note       = in.readString();
        int tmpPositionIntensity = in.readInt();
        // -1 restores null; any other int indexes values(), so 0 gives the first declared level.
        this.positionIntensity   = tmpPositionIntensity == -1 ? null : PositionDefs.SEX_INTENSITY_LEVEL.values()[tmpPositionIntensity];
    }

// --------------------- GETTER / SETTER METHODS ---------------------

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public long getPositionId() {
        return positionId;
    }

    public PositionDefs.SEX_INTENSITY_LEVEL getPositionIntensity() {
        return positionIntensity;
    }

    @Override
    public long getPrimaryId() {

        // Returns the same value as getPositionId, exposed for PersistantPojo callers.
        return this.positionId;
    }

    public long getUserId() {
        return userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPositionId(long positionId) {
        this.positionId = positionId;
    }

    public void setPositionIntensity(PositionDefs.SEX_INTENSITY_LEVEL positionIntensity) {
        this.positionIntensity = positionIntensity;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

// ========================== VARIABLES ==========================

    private long          userId;
    private long          positionId;
    private String        name;
    private String        note;
    private PositionDefs.SEX_INTENSITY_LEVEL positionIntensity;

    /**
     * Defaults are an empty name and note, MEDIUM intensity and both ids at 0, so the intensity is
     * already set before generateEntity uses it.
     */
    public Position(){

        this.name = "";
        this.note = "";
        this.positionIntensity = PositionDefs.SEX_INTENSITY_LEVEL.MEDIUM;
    }
}
