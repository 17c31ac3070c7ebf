/*
 * Fills a history row holder's fields from its item view. Eleven views are looked up by id, and
 * two star drawables and eleven label strings are read from the item view's resources. Each lookup
 * throws if the id is missing or the view has another type, so the row layout must contain all
 * eleven ids with matching view types. Unbind clears only the view fields and leaves the drawables
 * and strings on the holder.
 */
package centertable.advancedscalendar.modules.activity_history.recycler;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.common.android_component.view.custom.CustomEditableImageView;

public class ActivityHistoryRecyclerAdapter$ActivityHistoryRecyclerHolder_ViewBinding implements Unbinder {
  private ActivityHistoryRecyclerAdapter.ActivityHistoryRecyclerHolder target;

  public ActivityHistoryRecyclerAdapter$ActivityHistoryRecyclerHolder_ViewBinding(ActivityHistoryRecyclerAdapter.ActivityHistoryRecyclerHolder target,
      View source) {
    this.target = target;

    target.date = Utils.findRequiredViewAsType(source, R.id.entry_date, "field 'date'", TextView.class);
    target.partnerName = Utils.findRequiredViewAsType(source, R.id.entry_partner_name, "field 'partnerName'", TextView.class);
    target.initiator = Utils.findRequiredViewAsType(source, R.id.entry_activity_initiator, "field 'initiator'", TextView.class);
    target.sexTypes = Utils.findRequiredViewAsType(source, R.id.entry_activity_sex_type, "field 'sexTypes'", TextView.class);
    target.sexPlaces = Utils.findRequiredViewAsType(source, R.id.entry_activity_sex_place, "field 'sexPlaces'", TextView.class);
    target.sexPositions = Utils.findRequiredViewAsType(source, R.id.entry_activity_sex_position, "field 'sexPositions'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.entry_activity_duration, "field 'duration'", TextView.class);
    target.protection = Utils.findRequiredViewAsType(source, R.id.entry_activity_protection, "field 'protection'", TextView.class);
    target.orgasmCount = Utils.findRequiredViewAsType(source, R.id.entry_activity_orgasm_count, "field 'orgasmCount'", TextView.class);
    target.notes = Utils.findRequiredViewAsType(source, R.id.entry_activity_notes, "field 'notes'", TextView.class);
    target.partnerProfilePhotoMini = Utils.findRequiredViewAsType(source, R.id.partner_profile_photo_mini, "field 'partnerProfilePhotoMini'", CustomEditableImageView.class);
    // Resources come from the item view's context, so the labels follow that context's
    // configuration, such as its locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    // ContextCompat.getDrawable gives the same drawable lookup across platform versions.
    target.emptyStar = ContextCompat.getDrawable(context, R.drawable.ic_star_empty_black_24dp);
    target.filledStar = ContextCompat.getDrawable(context, R.drawable.ic_star_filled_black_24dp);
    target.partnerNameDescription = res.getString(R.string.partner);
    target.initiatorDescription = res.getString(R.string.sex_initiator);
    target.sexTypesDescription = res.getString(R.string.sex_type);
    target.sexPlacesDescription = res.getString(R.string.sex_place);
    target.sexPositionsDescription = res.getString(R.string.sex_position);
    target.durationDescription = res.getString(R.string.duration_in_minutes);
    target.protectionDescription = res.getString(R.string.protection);
    target.orgasmCountDescription = res.getString(R.string.number_of_orgasms);
    target.notesDescription = res.getString(R.string.notes);
    target.yesString = res.getString(R.string.yes);
    target.noString = res.getString(R.string.no);
  }

  @Override
  public void unbind() {
    ActivityHistoryRecyclerAdapter.ActivityHistoryRecyclerHolder target = this.target;
    // Calling unbind twice throws, since the first call drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
    target.partnerName = null;
    target.initiator = null;
    target.sexTypes = null;
    target.sexPlaces = null;
    target.sexPositions = null;
    target.duration = null;
    target.protection = null;
    target.orgasmCount = null;
    target.notes = null;
    target.partnerProfilePhotoMini = null;
  }
}
