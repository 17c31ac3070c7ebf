package centertable.advancedscalendar.auth;

import centertable.advancedscalendar.data.entities.UserModel;

import com.google.firebase.auth.FirebaseUser;

/**
 * Maps a Firebase user to a `UserModel`.
 */

public class UserMapper {
    /**
     * Map a Firebase user to a `UserModel`.
     * @param firebaseUser The user to map
     * @return The mapped `UserModel`, or null if the user is null
     */
    public static UserModel toUserModel(FirebaseUser firebaseUser) {
        UserModel userModel = null;
        if (firebaseUser != null) {
            userModel = new UserModel();
            // The local user id is the hash code of the same value stored as the remote uid. Two
            // different uids can hash to the same id.
            userModel.setUserId(firebaseUser.getUid().hashCode());
            userModel.setRemoteUid(firebaseUser.getUid());
            userModel.setName(firebaseUser.getDisplayName());
            userModel.setEmail(firebaseUser.getEmail());
        }
        return userModel;
    }
}
