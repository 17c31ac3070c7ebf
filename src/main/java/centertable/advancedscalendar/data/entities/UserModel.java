/*
 * Carries one user's local id, remote uid, name, email and gender between the app and the Room
 * UserEntity. It also has an isNewUser flag that is set from sign-in and is never copied into or
 * out of the entity.
 */
package centertable.advancedscalendar.data.entities;

import centertable.advancedscalendar.data.model.PersonLookups.Gender;
import centertable.advancedscalendar.data.room.entity.UserEntity;

public class UserModel {
    private long userId;
    private String remoteUid;
    private String name;
    private String email;
    private Gender gender;
    public boolean isNewUser;

    /**
     * Only gender gets a value (NONE); ids stay 0 and strings null until set, and gender must stay
     * non-null for generateEntity to work.
     */
    public UserModel() {
        // default constructor
        gender = Gender.NONE;
    }

    public UserModel(UserEntity entity) {
        loadEntity(entity);
    }

    /**
     * Stores the gender as its integer value, so a null gender throws NullPointerException here.
     */
    public UserEntity generateEntity() {
        return new UserEntity(userId, remoteUid, name, email, gender.getValue());
    }

    public String getEmail() {
        return email;
    }

    public Gender getGender() {
        return gender;
    }

    public String getName() {
        return name;
    }

    public long getPrimaryId() {
        return userId;
    }

    public String getRemoteUid() {
        return remoteUid;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    /**
     * Converts the stored gender integer back through Gender.fromValue; isNewUser is left as it
     * was.
     */
    public void loadEntity(UserEntity entity) {
        this.userId = entity.userId;
        this.remoteUid = entity.remoteUid;
        this.name = entity.name;
        this.email = entity.email;
        this.gender = Gender.fromValue(entity.gender);
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(Gender gender) {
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
}
