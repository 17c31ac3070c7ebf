/*
 * Holds the signed-in user's profile and converts it to and from a UserEntity; unlike Partner and
 * Position, it is not Parcelable. The isNewUser flag is never written to or read from the entity.
 * It lives only on this object and is set by callers such as
 * FirebaseAuthentication.getSignInResult.
 */
package centertable.advancedscalendar.data.pojo;

import centertable.advancedscalendar.data.definitions.ProfileDefinitions;
import centertable.advancedscalendar.data.room.entity.UserEntity;

public class User implements PersistantPojo<UserEntity> {
// ------------------------------ FIELDS ------------------------------

    /**
     * Is this user the one newly created if it wasn't existing?
     */
    public boolean isNewUser;

// --------------------------- CONSTRUCTORS ---------------------------

    public User(final UserEntity user){

        loadEntity(user);
    }

// ------------------------ INTERFACE METHODS ------------------------


// --------------------- Interface PersistantPojo ---------------------

    @Override
    public UserEntity generateEntity() {
        // gender must be non-null because getValue is called on it; isNewUser does not go into the
        // entity.
        return new UserEntity(userId, remoteUid, name, email, gender.getValue());
    }

    @Override
    public void loadEntity(final UserEntity user) {
        this.userId     = user.userId;
        this.remoteUid  = user.remoteUid;
        this.name       = user.name;
        this.email      = user.email;
        // The four copied fields and gender are overwritten, while isNewUser keeps its previous
        // value.
        this.gender     = ProfileDefinitions.GENDER.fromValue(user.gender);
    }
// -------------------------- OTHER METHODS --------------------------

    /**
     * Empty constructor
     */
    public User(){

    }

// --------------------- GETTER / SETTER METHODS ---------------------

    public String getEmail() {
        return email;
    }

    public ProfileDefinitions.GENDER getGender() {
        return gender;
    }

    public String getName() {
        return name;
    }

    public String getRemoteUid() {
        return remoteUid;
    }

    @Override
    public long getPrimaryId(){ return userId; }

    public long getUserId() {
        return userId;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(ProfileDefinitions.GENDER gender) {
        this.gender = gender;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewUser(boolean newUser) {
        isNewUser = newUser;
    }

    public void setRemoteUid(String remoteUid) {
        this.remoteUid = remoteUid;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

// ========================== VARIABLES ==========================

    private String                  remoteUid;
    private String                  email;
    private String                  name;
    private long                    userId;
    private ProfileDefinitions.GENDER  gender;

    {

        // This instance initializer runs before either constructor body, so every User starts with
        // gender NONE; the entity constructor then replaces it through loadEntity.
        this.gender = ProfileDefinitions.GENDER.NONE;
    }
}
