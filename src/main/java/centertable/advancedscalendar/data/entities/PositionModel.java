/*
 * Holds one position record with its owner's user id, name and note. It converts to and from the
 * Room PositionEntity and flattens itself into an Android Parcel so it can pass between
 * components. The entity round trip and the parcel round trip both copy all four fields. The
 * parcel side works only while writeToParcel and the Parcel constructor use the same field order.
 */
package centertable.advancedscalendar.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import centertable.advancedscalendar.data.room.entity.PositionEntity;

public class PositionModel implements Parcelable {
    public static final String POSITION_PARCELABLE_TAG = "position_parcelable";

    private long positionId;
    private long userId;
    private String name;
    private String note;

    /**
     * Starts name and note as empty strings rather than null, so a fresh model can be shown or
     * saved before it is filled; both ids start at 0.
     */
    public PositionModel() {
        this.name = "";
        this.note = "";
    }

    public PositionModel(PositionEntity entity) {
        loadEntity(entity);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (userId, positionId, name,
     * note); reordering one side without the other would swap the two ids.
     */
    protected PositionModel(Parcel in) {
        userId = in.readLong();
        positionId = in.readLong();
        name = in.readString();
        note = in.readString();
    }

    public static final Creator<PositionModel> CREATOR = new Creator<PositionModel>() {
        @Override
        public PositionModel createFromParcel(Parcel in) {
            return new PositionModel(in);
        }

        @Override
        public PositionModel[] newArray(int size) {
            return new PositionModel[size];
        }
    };

    public PositionEntity generateEntity() {
        return new PositionEntity(positionId, userId, name, note);
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public long getPositionId() {
        return positionId;
    }

    /**
     * Returns positionId, the same value getPositionId gives.
     */
    public long getPrimaryId() {
        return positionId;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Overwrites all four fields from the entity; a null entity throws NullPointerException.
     */
    public void loadEntity(PositionEntity entity) {
        this.positionId = entity.positionId;
        this.name = entity.name;
        this.note = entity.note;
        this.userId = entity.userId;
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

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeLong(positionId);
        dest.writeString(name);
        dest.writeString(note);
    }
}
