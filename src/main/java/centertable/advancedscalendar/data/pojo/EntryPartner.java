/*
 * Links one partner id to one entry id as a join record. It converts to and from
 * EntryPartnerEntity and travels through parcels as three longs. The entry id is fixed at
 * construction or on load, while uId and partnerId have setters.
 */
package centertable.advancedscalendar.data.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import centertable.advancedscalendar.data.room.entity.EntryPartnerEntity;

public class EntryPartner implements PersistantPojo<EntryPartnerEntity>, Parcelable {

    private long uId;
    private long partnerId;
    private long entryId;

    /**
     * entryId is set only here, in loadEntity or in the Parcel constructor, because there is no
     * setter for it.
     */
    public EntryPartner(long fromSuperEntry) {
        entryId = fromSuperEntry;
    }

    /**
     * Writes entryId, uId, partnerId in that order. EntryPartner(Parcel) must read them back in
     * the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(entryId);
        dest.writeLong(uId);
        dest.writeLong(partnerId);
    }

    /**
     * The entity constructor takes uId, partnerId, entryId, which is a different order from the
     * parcel.
     */
    @Override
    public EntryPartnerEntity generateEntity() {
        return new EntryPartnerEntity(uId, partnerId, entryId);
    }

    /**
     * Overwrites all three ids, including the entryId fixed by the constructor.
     */
    @Override
    public void loadEntity(EntryPartnerEntity entity) {
        uId = entity.uId;
        partnerId = entity.partnerId;
        entryId = entity.entryId;
    }

    protected EntryPartner(Parcel in) {
        entryId = in.readLong();
        uId = in.readLong();
        partnerId = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EntryPartner> CREATOR = new Creator<EntryPartner>() {
        @Override
        public EntryPartner createFromParcel(Parcel in) {
            return new EntryPartner(in);
        }

        @Override
        public EntryPartner[] newArray(int size) {
            return new EntryPartner[size];
        }
    };

    /*getters*/
    public long getPartnerId() {
        return partnerId;
    }

    /**
     * uId doubles as the primary id.
     */
    @Override
    public long getPrimaryId() {
        return uId;
    }

    public long getUId() {
        return uId;
    }

    /*setters*/
    public void setPartnerId(long partnerId) {
        this.partnerId = partnerId;
    }

    public void setUId(long uId) {
        this.uId = uId;
    }
}
