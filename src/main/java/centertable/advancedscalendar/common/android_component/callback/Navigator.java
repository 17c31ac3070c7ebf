/*
 * Base class for navigation callbacks with a typed parameter. Every method is an empty hook, so
 * subclasses override only onStart, navigate, setParameter or onStop as needed.
 */
package centertable.advancedscalendar.common.android_component.callback;

import centertable.advancedscalendar.common.android_component.callback.error.NavigationException;

public abstract class Navigator<PARAMETER_TYPE> {

    public enum Destination {
        SHOP, CALENDAR
    }

    public void onStart() {

    }

    public void navigate(Destination destination) throws NavigationException{

    }

    public void setParameter(PARAMETER_TYPE parameter) {

    }

    public void onStop() {

    }
}
