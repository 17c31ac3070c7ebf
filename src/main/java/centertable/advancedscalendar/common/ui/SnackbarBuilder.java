/*
 * Collects text, duration and an optional action, and show then creates and displays a Snackbar in
 * the given CoordinatorLayout. The shown Snackbar is kept so that dismiss can close it later.
 */
package centertable.advancedscalendar.common.ui;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Builds a Snackbar in the given container; setters return this so calls can be chained.
 */
public class SnackbarBuilder {

    private CoordinatorLayout container;
    private String text = "";
    private int duration = Snackbar.LENGTH_SHORT;
    private String actionText;
    private View.OnClickListener actionListener;
    /**
     * Holds only the Snackbar from the latest show. Each show makes a new one, so dismiss closes
     * just the most recent, and before any show dismiss does nothing.
     */
    private Snackbar snackbar;

    public SnackbarBuilder(CoordinatorLayout container) {
        this.container = container;
    }

    public SnackbarBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public SnackbarBuilder setMessage(String message) {
        return setText(message);
    }

    public SnackbarBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public SnackbarBuilder setAction(String actionText, View.OnClickListener listener) {
        this.actionText = actionText;
        this.actionListener = listener;
        return this;
    }

    public SnackbarBuilder show() {
        snackbar = Snackbar.make(container, text, duration);
        // Without a setAction call, actionText stays null and no action is attached.
        if (actionText != null) {
            snackbar.setAction(actionText, actionListener);
        }
        snackbar.show();
        return this;
    }

    public SnackbarBuilder dismiss() {
        if (snackbar != null) {
            snackbar.dismiss();
        }
        return this;
    }
}
