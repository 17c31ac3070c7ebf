/*
 * Binds the position list's recycler view, add button and root coordinator layout onto the
 * fragment by id, and clears those three fields on unbind.
 */
package centertable.advancedscalendar.modules.position;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import centertable.advancedscalendar.R;

public class PositionListFragment_ViewBinding implements Unbinder {
  private PositionListFragment target;

  public PositionListFragment_ViewBinding(PositionListFragment target, View source) {
    this.target = target;

    // A missing id or a wrong view type makes the lookup fail with an exception naming the field.
    target.recyclerViewPosition = Utils.findRequiredViewAsType(source, R.id.recycler_view_position, "field 'recyclerViewPosition'", RecyclerView.class);
    target.fabAddPosition = Utils.findRequiredViewAsType(source, R.id.fab_add_position, "field 'fabAddPosition'", FloatingActionButton.class);
    target.rootCoordinator = Utils.findRequiredViewAsType(source, R.id.root_coordinator, "field 'rootCoordinator'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    PositionListFragment target = this.target;
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewPosition = null;
    target.fabAddPosition = null;
    target.rootCoordinator = null;
  }
}
