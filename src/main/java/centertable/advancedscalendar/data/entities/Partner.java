/*
 * Models a partner record: ids, name, relationship type, gender, creation-date string, note and
 * photo path. It converts to and from the Room PartnerEntity, storing both enums by their getValue
 * ids. It is Parcelable under PARTNER_PARCELABLE_TAG, so it can pass between components on its own
 * or inside an Encounter parcel. The parcel constructor reads fields in the order writeToParcel
 * writes them.
 */
package centertable.advancedscalendar.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import centertable.advancedscalendar.data.model.PersonLookups.Gender;
import centertable.advancedscalendar.data.model.PersonLookups.RelationshipType;
import centertable.advancedscalendar.data.room.entity.PartnerEntity;

public class Partner implements Parcelable {
    public static final String PARTNER_PARCELABLE_TAG = "partner_parcelable";

    private long userId;
    private long partnerId;
    private String name;
    private RelationshipType relationshipType;
    private Gender gender;
    private String dateCreatedString;
    private String note;
    private String photoLocation;

    /**
     * Describes a new, unsaved partner. The ids stay 0, the strings are empty rather than null,
     * and OTHER and NONE give generateEntity non-null enums to store.
     */
    public Partner() {
        name = "";
        relationshipType = RelationshipType.OTHER;
        gender = Gender.NONE;
        dateCreatedString = "";
        note = "";
        photoLocation = "";
    }

    /**
     * Every field comes from the entity, so a field that is null there is null here too.
     */
    public Partner(PartnerEntity partnerEntity) {
        loadEntity(partnerEntity);
    }

    /**
     * Mirrors writeToParcel's order exactly; any mismatch would shift every field read after it.
     */
    protected Partner(Parcel in) {
        userId = in.readLong();
        partnerId = in.readLong();
        name = in.readString();
        int tmpRelationshipType = in.readInt();
        // -1 stands for null, and any other value is an ordinal indexing values(). Reordering the
        // enum constants would therefore change what an existing parcel decodes to.
        relationshipType = tmpRelationshipType == -1 ? null : RelationshipType.values()[tmpRelationshipType];
        int tmpGender = in.readInt();
        gender = tmpGender == -1 ? null : Gender.values()[tmpGender];
        dateCreatedString = in.readString();
        note = in.readString();
        photoLocation = in.readString();
    }

    public static final Creator<Partner> CREATOR = new Creator<Partner>() {
        @Override
        public Partner createFromParcel(Parcel in) {
            return new Partner(in);
        }

        @Override
        public Partner[] newArray(int size) {
            return new Partner[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeLong(partnerId);
        dest.writeString(name);
        // Both enums use the same -1 marker for null.
        dest.writeInt(relationshipType == null ? -1 : relationshipType.ordinal());
        dest.writeInt(gender == null ? -1 : gender.ordinal());
        dest.writeString(dateCreatedString);
        dest.writeString(note);
        dest.writeString(photoLocation);
    }

    /**
     * Both enums are stored through getValue, so SPOUSE becomes 4 and FEMALE becomes 2; both must
     * be non-null here.
     */
    public PartnerEntity generateEntity() {
        return new PartnerEntity(partnerId, userId, name, relationshipType.getValue(), gender.getValue(),
                dateCreatedString, note, photoLocation);
    }

    public void loadEntity(PartnerEntity partnerEntity) {
        this.partnerId = partnerEntity.partnerId;
        this.name = partnerEntity.name;
        // fromValue returns null for an id that matches no constant, and a later generateEntity
        // call would then fail on it.
        this.relationshipType = RelationshipType.fromValue(partnerEntity.relationshipType);
        this.gender = Gender.fromValue(partnerEntity.gender);
        this.dateCreatedString = partnerEntity.dateCreatedString;
        this.note = partnerEntity.note;
        this.photoLocation = partnerEntity.photoLocation;
        this.userId = partnerEntity.userId;
    }

    public long getPrimaryId() {
        return partnerId;
    }

    public String getDateCreatedString() {
        return dateCreatedString;
    }

    public Gender getGender() {
        return gender;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public long getPartnerId() {
        return partnerId;
    }

    public String getPhotoLocation() {
        return photoLocation;
    }

    public RelationshipType getRelationshipType() {
        return relationshipType;
    }

    public long getUserId() {
        return userId;
    }

    public void setDateCreatedString(String dateCreatedString) {
        this.dateCreatedString = dateCreatedString;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPartnerId(long partnerId) {
        this.partnerId = partnerId;
    }

    public void setPhotoLocation(String photoLocation) {
        this.photoLocation = photoLocation;
    }

    public void setRelationshipType(RelationshipType relationshipType) {
        this.relationshipType = relationshipType;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
