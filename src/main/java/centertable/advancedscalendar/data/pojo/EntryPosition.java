/*
 * Links one position id to an entry id as a join record. All three fields are longs, so parceling
 * needs no enum encoding. The parcel order is entryId, uId, positionId, while the entity
 * constructor takes uId, positionId, entryId.
 */
package centertable.advancedscalendar.data.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import centertable.advancedscalendar.data.room.entity.EntryPositionEntity;

public class EntryPosition implements PersistantPojo<EntryPositionEntity>, Parcelable {

    private long uId;
    private long positionId;
    private long entryId;

    /**
     * Fixes the owning entry; uId and positionId stay 0 until set or loaded.
     */
    public EntryPosition(long fromSuperEntry) {
            entryId = fromSuperEntry;
    }

    /**
     * EntryPosition(Parcel) depends on this write order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(entryId);
        dest.writeLong(uId);
        dest.writeLong(positionId);
    }

    /**
     * The arguments are passed in the entity's own order, not the parcel order.
     */
    @Override
    public EntryPositionEntity generateEntity() { return new EntryPositionEntity(uId, positionId, entryId); }

    /**
     * Replaces all three fields, including the entryId fixed by the constructor.
     */
    @Override
    public void loadEntity(EntryPositionEntity entity) {
        uId = entity.uId;
        positionId = entity.positionId;
        entryId = entity.entryId;
    }

    /**
     * Reads back in the order writeToParcel writes.
     */
    protected EntryPosition(Parcel in) {
        entryId = in.readLong();
        uId = in.readLong();
        positionId = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EntryPosition> CREATOR = new Creator<EntryPosition>() {
        @Override
        public EntryPosition createFromParcel(Parcel in) {
            return new EntryPosition(in);
        }

        @Override
        public EntryPosition[] newArray(int size) {
            return new EntryPosition[size];
        }
    };

    /*getters*/
    public long getPositionId() { return positionId; }

    /**
     * uId is used as the primary id.
     */
    @Override
    public long getPrimaryId() { return uId; }

    public long getUId() {
        return uId;
    }

    /*setters*/
    public void setPositionId(long placeId) { this.positionId = placeId; }

    public void setUId(long uId) {
        this.uId = uId;
    }
}
