/*
 * Fills a DayEntryHolder's view, drawable and string fields from its row view and that view's
 * resources, and clears the view references again on unbind. The constructor does every lookup at
 * once, so the holder's bind methods can rely on these fields being set. Unbind works once per
 * binding object and throws on any later call.
 */
package centertable.advancedscalendar.modules.calendar.recycler;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import centertable.advancedscalendar.R;

public class DayEntryRecyclerAdapter$DayEntryHolder_ViewBinding implements Unbinder {
  private DayEntryRecyclerAdapter.DayEntryHolder target;

  public DayEntryRecyclerAdapter$DayEntryHolder_ViewBinding(
      DayEntryRecyclerAdapter.DayEntryHolder target, View view) {
    this.target = target;
    Context context = view.getContext();
    Resources res = context.getResources();
    // Throws if the row has no view with this id or the view is not a TextView; the quoted field
    // name appears in that error message.
    target.entryNo = Utils.findRequiredViewAsType(view, R.id.recycler_entry_no,
        "field 'entryNo'", TextView.class);
    target.entryNote = Utils.findRequiredViewAsType(view, R.id.recycler_entry_note,
        "field 'entryNote'", TextView.class);
    target.entryPartner = Utils.findRequiredViewAsType(view, R.id.recycler_entry_partner,
        "field 'entryPartner'", TextView.class);
    // Drawables and strings come from the row view's own context, so they resolve against the same
    // resources the layout was inflated with.
    target.emptyStar = ContextCompat.getDrawable(context, R.drawable.ic_star_empty_black_24dp);
    target.filledStar = ContextCompat.getDrawable(context, R.drawable.ic_star_filled_black_24dp);
    target.entryNoDescriptionString = res.getString(R.string.entry_recycler_entry_no_description);
    target.entryRatingDescriptionString = res.getString(R.string.entry_recycler_entry_rating_description);
    target.entryNoteDescriptionString = res.getString(R.string.entry_recycler_entry_note_description);
    target.entryPartnerDescriptionString = res.getString(R.string.entry_recycler_entry_partner_description);
  }

  @Override
  public void unbind() {
    DayEntryRecyclerAdapter.DayEntryHolder target = this.target;
    // The target is nulled below, so a second unbind lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the views are released; the drawables and strings stay on the holder.
    target.entryNo = null;
    target.entryNote = null;
    target.entryPartner = null;
  }
}
