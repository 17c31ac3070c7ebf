/*
 * Copies the three views of PartnerListFragment from the inflated layout into its fields and
 * clears them again on unbind.
 */
package centertable.advancedscalendar.modules.partner;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import centertable.advancedscalendar.R;

public class PartnerListFragment_ViewBinding implements Unbinder {
  private PartnerListFragment target;

  public PartnerListFragment_ViewBinding(PartnerListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.recyclerViewPartner = Utils.findRequiredViewAsType(source, R.id.recycler_view_partner, "field 'recyclerViewPartner'", RecyclerView.class);
    target.fabAddPartner = Utils.findRequiredViewAsType(source, R.id.fab_add_partner, "field 'fabAddPartner'", FloatingActionButton.class);
    target.rootCoordinator = Utils.findRequiredViewAsType(source, R.id.root_coordinator, "field 'rootCoordinator'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    PartnerListFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewPartner = null;
    target.fabAddPartner = null;
    target.rootCoordinator = null;
  }
}
