/*
 * Plain holder for one app's name, package name, activity name, label and icon. Callers fill it
 * through the setters and read it back; it does no validation and derives no values.
 */
package centertable.advancedscalendar.common.appinfo;

import android.graphics.drawable.Drawable;

public class AppInfo {

    private String appName;
    private String packageName;
    private String activityName;
    /**
     * Starts as null and has only a getter, so anything that reads the icon must handle a null
     * result.
     */
    private Drawable icon = null;
    private String label;

    public AppInfo() {
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
