/*
 * Links one stored photo location string to an entry id as a join record. It converts to and from
 * EntryPhotoEntity and travels through parcels as two longs followed by the location string. Only
 * uId and photoLocation can change after construction, other than by loading an entity.
 */
package centertable.advancedscalendar.data.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import centertable.advancedscalendar.data.room.entity.EntryPhotoEntity;

public class EntryPhoto implements PersistantPojo<EntryPhotoEntity>, Parcelable {

    private long uId;
    private long entryId;
    private String photoLocation;

    /**
     * Fixes the owning entry's id. uId stays 0 and photoLocation stays null until they are set or
     * loaded.
     */
    public EntryPhoto(long fromSuperEntry) {
        this.entryId = fromSuperEntry;
    }

    /**
     * Writes entryId, uId, photoLocation in that order. writeString also carries a null location.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(entryId);
        dest.writeLong(uId);
        dest.writeString(photoLocation);
    }

    /**
     * The entity constructor takes uId, entryId, photoLocation, which differs from the parcel
     * order.
     */
    @Override
    public EntryPhotoEntity generateEntity() {
        return new EntryPhotoEntity(uId, entryId, photoLocation);
    }

    /**
     * Replaces all three fields, including the entryId given at construction.
     */
    @Override
    public void loadEntity(EntryPhotoEntity entity) {
        uId = entity.uId;
        photoLocation = entity.photoLocation;
        entryId = entity.entryId;
    }

    /**
     * Reads in the same order writeToParcel writes.
     */
    protected EntryPhoto(Parcel in) {
        entryId = in.readLong();
        uId = in.readLong();
        photoLocation = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EntryPhoto> CREATOR = new Creator<EntryPhoto>() {
        @Override
        public EntryPhoto createFromParcel(Parcel in) {
            return new EntryPhoto(in);
        }

        @Override
        public EntryPhoto[] newArray(int size) {
            return new EntryPhoto[size];
        }
    };

    /*getters*/
    public String getPhotoLocation() {
        return photoLocation;
    }

    @Override
    public long getPrimaryId() { return uId; }

    public long getUId() {
        return uId;
    }

    /*setters*/
    public void setPhotoLocation(String photoLocation) {
        this.photoLocation = photoLocation;
    }

    public void setUId(long uId) {
        this.uId = uId;
    }
}
