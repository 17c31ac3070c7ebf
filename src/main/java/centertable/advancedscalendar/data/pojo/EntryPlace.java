/*
 * Links one place, an EntryDefs.PLACE constant, to an entry id. The entity stores the place
 * through getValue and fromValue. The parcel instead stores its ordinal, with -1 for null, so the
 * two encodings of the same place can differ.
 */
package centertable.advancedscalendar.data.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import centertable.advancedscalendar.data.definitions.EntryDefs;
import centertable.advancedscalendar.data.room.entity.EntryPlaceEntity;

public class EntryPlace implements PersistantPojo<EntryPlaceEntity>, Parcelable {

    private long uId;
    private EntryDefs.PLACE placeId;
    private long entryId;

    /**
     * The int argument is widened into the long entryId. uId stays 0 and placeId stays null until
     * set.
     */
    public EntryPlace(int fromSuperEntry) {
            entryId = fromSuperEntry;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(entryId);
        dest.writeLong(uId);
        // Writes the place as its ordinal, or -1 for null; for example, the first declared PLACE
        // is written as 0.
        dest.writeInt(placeId== null ? -1 : placeId.ordinal());
    }

    /**
     * getValue is called on placeId, so it must be set before an entity is built.
     */
    @Override
    public EntryPlaceEntity generateEntity() { return new EntryPlaceEntity(uId, placeId.getValue(), entryId); }

    /**
     * Decodes the stored place code with fromValue and replaces all fields.
     */
    @Override
    public void loadEntity(EntryPlaceEntity entity) {
        uId = entity.uId;
        placeId = EntryDefs.PLACE.fromValue(entity.placeId);
        entryId = entity.entryId;
    }

    protected EntryPlace(Parcel in) {
        entryId = in.readLong();
        uId = in.readLong();
        int tmpPlaceId = in.readInt();
        // A value of -1 gives back null. Any other value indexes PLACE.values() by declaration
        // order.
        placeId = tmpPlaceId == -1 ? null : EntryDefs.PLACE.values()[tmpPlaceId];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EntryPlace> CREATOR = new Creator<EntryPlace>() {
        @Override
        public EntryPlace createFromParcel(Parcel in) {
            return new EntryPlace(in);
        }

        @Override
        public EntryPlace[] newArray(int size) {
            return new EntryPlace[size];
        }
    };

    /*getters*/
    public EntryDefs.PLACE getPlaceId() { return placeId; }

    @Override
    public long getPrimaryId() { return uId; }

    public long getUId() {
        return uId;
    }

    /*setters*/
    public void setPlaceId(EntryDefs.PLACE placeId) { this.placeId = placeId; }

    public void setUId(long uId) {
        this.uId = uId;
    }
}
