/*
 * Checked exception for Navigator.navigate whose toString gives fixed text.
 */
package centertable.advancedscalendar.common.android_component.callback.error;

public class NavigationException extends Exception {
    @Override
    public String toString() {
        return "Cannot find the item to go";
    }
}
