/*
 * Fills CalendarFragment's four view fields by looking up their ids in the inflated view. unbind
 * sets those fields back to null. After the first unbind, target is null, so a second call throws
 * IllegalStateException.
 */
package centertable.advancedscalendar.modules.calendar;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import centertable.advancedscalendar.R;

import com.github.clans.fab.FloatingActionButton;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class CalendarFragment_ViewBinding implements Unbinder {
  private CalendarFragment target;

  public CalendarFragment_ViewBinding(CalendarFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the layout or the view has another type. Binding
    // is therefore all-or-nothing for these fields.
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'calendarView'", MaterialCalendarView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.day_entry_recycler_view_container, "field 'recyclerView'", RecyclerView.class);
    target.fabAdd = Utils.findRequiredViewAsType(source, R.id.add_fab_create_new, "field 'fabAdd'", FloatingActionButton.class);
    target.fabCreateFromTemplate = Utils.findRequiredViewAsType(source, R.id.add_fab_create_from_template, "field 'fabCreateFromTemplate'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    CalendarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendarView = null;
    target.recyclerView = null;
    target.fabAdd = null;
    target.fabCreateFromTemplate = null;
  }
}
