/*
 * Links one sex type, an EntryDefs.SEX_TYPE constant, to an entry id. One constructor fixes the
 * entry and another fixes the type, so an instance can start without the other value, and entryId
 * has no setter. The entity stores the type by getValue and fromValue, while the parcel stores its
 * ordinal, with -1 for null.
 */
package centertable.advancedscalendar.data.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import centertable.advancedscalendar.data.definitions.EntryDefs;
import centertable.advancedscalendar.data.room.entity.EntrySexTypeEntity;

public class EntrySexType implements PersistantPojo<EntrySexTypeEntity>, Parcelable {

    private long uId;
    private EntryDefs.SEX_TYPE sexTypeId;
    private long entryId;

    /**
     * The int argument is widened to the long entryId. sexTypeId stays null until set or loaded.
     */
    public EntrySexType(int fromSuperEntry) {
            this.entryId = fromSuperEntry;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(entryId);
        dest.writeLong(uId);
        // Writes the type as its ordinal, or -1 for null; for example, the second declared
        // SEX_TYPE goes out as 1.
        dest.writeInt(sexTypeId== null ? -1 : sexTypeId.ordinal());
    }

    /**
     * getValue is called on sexTypeId, so an instance built from an entry id alone needs
     * setSexTypeId first.
     */
    @Override
    public EntrySexTypeEntity generateEntity() { return new EntrySexTypeEntity(uId, sexTypeId.getValue(), entryId); }

    /**
     * Replaces all fields and decodes the stored type code with fromValue.
     */
    @Override
    public void loadEntity(EntrySexTypeEntity entity) {
        uId = entity.uId;
        sexTypeId = EntryDefs.SEX_TYPE.fromValue(entity.sexTypeId);
        entryId = entity.entryId;
    }


    //constructor
    public EntrySexType(EntryDefs.SEX_TYPE fromValue) { sexTypeId = fromValue; }

    /**
     * Reads in writeToParcel's order.
     */
    protected EntrySexType(Parcel in) {
        entryId = in.readLong();
        uId = in.readLong();
        int tmpSexTypeId = in.readInt();
        // A value of -1 restores null; any other value indexes SEX_TYPE.values().
        sexTypeId = tmpSexTypeId == -1 ? null : EntryDefs.SEX_TYPE.values()[tmpSexTypeId];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EntrySexType> CREATOR = new Creator<EntrySexType>() {
        @Override
        public EntrySexType createFromParcel(Parcel in) {
            return new EntrySexType(in);
        }

        @Override
        public EntrySexType[] newArray(int size) {
            return new EntrySexType[size];
        }
    };

    /*getters*/
    @Override
    public long getPrimaryId() { return uId;
    }
    /**
     * Returns the enum constant, not the stored numeric code.
     */
    public EntryDefs.SEX_TYPE getSexTypeId() { return sexTypeId; }

    public long getUId() {
        return uId;
    }

    /*setters*/
    public void setSexTypeId(EntryDefs.SEX_TYPE sexTypeId) { this.sexTypeId = sexTypeId; }

    public void setUId(long uId) {
        this.uId = uId;
    }
}
