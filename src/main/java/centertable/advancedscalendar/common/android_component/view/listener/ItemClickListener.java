package centertable.advancedscalendar.common.android_component.view.listener;

/**
 * Reports a tap on a recycler row by its adapter position.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
