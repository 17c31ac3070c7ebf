/*
 * Connects a position row holder to its two text views and later releases them: the constructor
 * looks up each required view under the given source view and stores it on the holder, and unbind
 * clears those references.
 */
package centertable.advancedscalendar.modules.position.recycler;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import centertable.advancedscalendar.R;

public class PositionListRecyclerAdapter$PositionListRecyclerHolder_ViewBinding implements Unbinder {
  private PositionListRecyclerAdapter.PositionListRecyclerHolder target;

  public PositionListRecyclerAdapter$PositionListRecyclerHolder_ViewBinding(PositionListRecyclerAdapter.PositionListRecyclerHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the quoted field when the id is
    // missing from the row layout or holds a view of another type, so a layout mismatch shows up
    // when the holder is built.
    target.positionName = Utils.findRequiredViewAsType(source, R.id.position_name, "field 'positionName'", TextView.class);
    target.positionDescription = Utils.findRequiredViewAsType(source, R.id.position_description, "field 'positionDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    PositionListRecyclerAdapter.PositionListRecyclerHolder target = this.target;
    // A second unbind call throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.positionName = null;
    target.positionDescription = null;
  }
}
