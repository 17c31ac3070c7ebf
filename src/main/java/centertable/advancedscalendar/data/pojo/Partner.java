/*
 * Holds one partner profile and converts it between three forms: a PartnerEntity (through the
 * entity constructor, loadEntity and generateEntity), an Android Parcel (through writeToParcel,
 * CREATOR and the Parcel constructor), and plain getters and setters. The entity form stores the
 * relationship and gender enums as their getValue/fromValue numbers. The Parcel form stores them
 * as ordinals, with -1 for null. writeToParcel and the Parcel constructor must keep exactly the
 * same field order.
 */
package centertable.advancedscalendar.data.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import centertable.advancedscalendar.data.definitions.ProfileDefinitions;
import centertable.advancedscalendar.data.room.entity.PartnerEntity;

public class Partner implements PersistantPojo<PartnerEntity>, Parcelable {
// -------------------------- STATIC VARIABLES --------------------------

    public static final String PARTNER_PARCELABLE_TAG = "partner_parcelable";

    /**
     * Rebuilds instances by delegating to the protected Parcel constructor; Android requires this
     * public static field to be named CREATOR.
     */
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

// --------------------------- CONSTRUCTORS ---------------------------

    public Partner(final PartnerEntity partnerEntity) {

        // The entity must be non-null, since loadEntity reads its fields directly.
        loadEntity(partnerEntity);
    }

// ------------------------ INTERFACE METHODS ------------------------


// --------------------- Interface Parcelable ---------------------

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is userId, partnerId, name, relationship, gender, date, note, photo; the
        // Parcel constructor reads in this same order, so adding or moving a field means changing
        // both methods together.
        dest.writeLong(this.userId);
        dest.writeLong(this.partnerId);
        dest.writeString(this.name);
        // Each enum is written as its position in values(), or -1 when it is null; for example the
        // first declared constant writes 0 and an unset relationship writes -1.
        dest.writeInt(this.relationshipType == null ? -1 : this.relationshipType.ordinal());
        dest.writeInt(this.gender == null ? -1 : this.gender.ordinal());
        dest.writeString(this.dateCreatedString);
        dest.writeString(this.note);
        dest.writeString(this.photoLocation);
    }

// --------------------- Implementation of PersistantPojo ---------------------

    @Override
    public PartnerEntity generateEntity() {

        // The enums are stored by getValue rather than by ordinal, so relationshipType and gender
        // must both be non-null here. Note that the PartnerEntity arguments start with partnerId
        // and then userId.
        return new PartnerEntity(partnerId, userId, name, relationshipType.getValue(), gender.getValue(), dateCreatedString, note, photoLocation);
    }

    @Override
    public void loadEntity(final PartnerEntity partnerEntity) {
        // Every field is overwritten, so loading into an existing instance replaces all of its
        // state, including both ids.
        this.partnerId          = partnerEntity.partnerId;
        this.name               = partnerEntity.name;
        this.relationshipType   = ProfileDefinitions.RELATIONSHIP.fromValue(partnerEntity.relationshipType);
        this.gender             = ProfileDefinitions.GENDER.fromValue(partnerEntity.gender);
        this.dateCreatedString  = partnerEntity.dateCreatedString;
        this.note               = partnerEntity.note;
        this.photoLocation      = partnerEntity.photoLocation;
        this.userId             = partnerEntity.userId;
    }

// -------------------------- OTHER METHODS --------------------------

    protected Partner(Parcel in) {
        this.userId            = in.readLong();
        this.partnerId         = in.readLong();
        this.name              = in.readString();
        int tmpRelationshipType = in.readInt();
        // -1 restores the null written by writeToParcel; any other int indexes values() directly,
        // so it must be an ordinal from the same enum declaration.
        this.relationshipType   = tmpRelationshipType == -1 ? null : ProfileDefinitions.RELATIONSHIP.values()[tmpRelationshipType];
        int tmpGender           = in.readInt();
        this.gender             = tmpGender == -1 ? null : ProfileDefinitions.GENDER.values()[tmpGender];
        this.dateCreatedString = in.readString();
        this.note = in.readString();
        this.photoLocation = in.readString();
    }

// --------------------- GETTER / SETTER METHODS ---------------------

    public String getDateCreatedString() {
        return dateCreatedString;
    }

    public ProfileDefinitions.GENDER getGender() {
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

    @Override
    public long getPrimaryId() {
        // Returns the same value as getPartnerId, for callers that only know PersistantPojo.
        return this.partnerId;
    }


    public ProfileDefinitions.RELATIONSHIP getRelationshipType() {
        return relationshipType;
    }

    public long getUserId() {
        return userId;
    }

    public void setDateCreatedString(String dateCreatedString) {
        this.dateCreatedString = dateCreatedString;
    }

    public void setGender(ProfileDefinitions.GENDER gender) {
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

    public void setRelationshipType(ProfileDefinitions.RELATIONSHIP relationshipType) {
        this.relationshipType = relationshipType;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

// ========================== VARIABLES ==========================

    private long                   userId;
    private String                 name;
    private ProfileDefinitions.RELATIONSHIP  relationshipType;
    private ProfileDefinitions.GENDER gender;
    private long                   partnerId;
    private String                 dateCreatedString;
    private String                 note;
    private String                 photoLocation;

    /**
     * Default partner: empty strings, OTHER relationship and NONE gender, with both ids left at 0,
     * so the enums are already non-null when generateEntity reads them.
     */
    public Partner() {
        this.name = "";
        this.relationshipType = ProfileDefinitions.RELATIONSHIP.OTHER;
        this.gender = ProfileDefinitions.GENDER.NONE;
        this.dateCreatedString = "";
        this.note = "";
        this.photoLocation = "";
    }
}
