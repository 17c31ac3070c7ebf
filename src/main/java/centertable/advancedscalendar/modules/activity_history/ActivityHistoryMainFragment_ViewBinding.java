/*
 * Points the fragment's recycler view field at the view with that id in the given layout, and sets
 * the field back to null on unbind.
 */
package centertable.advancedscalendar.modules.activity_history;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import centertable.advancedscalendar.R;

public class ActivityHistoryMainFragment_ViewBinding implements Unbinder {
  private ActivityHistoryMainFragment target;

  public ActivityHistoryMainFragment_ViewBinding(ActivityHistoryMainFragment target, View source) {
    this.target = target;

    target.activityHistoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_history_recycler, "field 'activityHistoryRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActivityHistoryMainFragment target = this.target;
    // A second unbind throws, because the first one dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityHistoryRecyclerView = null;
  }
}
