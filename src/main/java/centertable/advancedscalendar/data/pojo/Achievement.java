/*
 * Holds one user's achievement record and converts it to and from AchievementEntity. The
 * achievement kind lives here as an AchievementDefs.ACHIEVEMENT constant, but the entity stores it
 * as that constant's getValue result, and loadEntity maps it back with fromValue.
 */
package centertable.advancedscalendar.data.pojo;

import centertable.advancedscalendar.data.definitions.AchievementDefs;
import centertable.advancedscalendar.data.room.entity.AchievementEntity;

public class Achievement implements PersistantPojo<AchievementEntity> {

    private long uId;
    private long userId;
    private boolean achievementStatus;
    private AchievementDefs.ACHIEVEMENT achievementId;

    /**
     * Builds a new entity from the current fields. achievementId must be set first, because
     * getValue is called on it to get the stored value.
     */
    @Override
    public AchievementEntity generateEntity() {
        return new AchievementEntity(uId, userId, achievementId.getValue(), achievementStatus);
    }

    /**
     * Overwrites all four fields from the entity, turning the stored achievement value back into
     * its enum constant.
     */
    @Override
    public void loadEntity(AchievementEntity entity) {
        uId = entity.uId;
        achievementId = AchievementDefs.ACHIEVEMENT.fromValue(entity.achievement);
        achievementStatus = entity.achievementStatus;
        userId = entity.userId;
    }

    public AchievementDefs.ACHIEVEMENT getAchievementId() {
        return achievementId;
    }

    /**
     * The id reported as primary is uId, the same value getUId returns.
     */
    @Override
    public long getPrimaryId() {
        return uId;
    }

    public long getUId() {
        return uId;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isAchievementStatus() {
        return achievementStatus;
    }

    public void setAchievementId(AchievementDefs.ACHIEVEMENT achievementId) {
        this.achievementId = achievementId;
    }

    public void setAchievementStatus(boolean achievementStatus) {
        this.achievementStatus = achievementStatus;
    }

    public void setUId(int uId) {
        this.uId = uId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
