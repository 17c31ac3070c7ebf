/*
 * Binds DataInputFragment's twenty view fields from the inflated view, and fills its fifteen
 * string fields from resources when the binding is made. The strings come from the resources of
 * the source view's context, so they follow that context's current configuration. unbind sets only
 * the view fields to null and leaves the strings in place. A second call to unbind throws
 * IllegalStateException.
 */
package centertable.advancedscalendar.modules.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import centertable.advancedscalendar.R;

public class DataInputFragment_ViewBinding implements Unbinder {
  private DataInputFragment target;

  public DataInputFragment_ViewBinding(DataInputFragment target, View source) {
    this.target = target;

    // Four Spinner fields, each found by id and checked to be a Spinner. A missing or differently
    // typed view makes binding fail.
    target.rating = Utils.findRequiredViewAsType(source, R.id.rating, "field 'rating'", Spinner.class);
    target.protection = Utils.findRequiredViewAsType(source, R.id.protection, "field 'protection'", Spinner.class);
    target.partner = Utils.findRequiredViewAsType(source, R.id.partner, "field 'partner'", Spinner.class);
    target.initiator = Utils.findRequiredViewAsType(source, R.id.initiator, "field 'initiator'", Spinner.class);
    // Three EditText fields for the form's text input.
    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", EditText.class);
    target.totalOrg = Utils.findRequiredViewAsType(source, R.id.total_orgasms, "field 'totalOrg'", EditText.class);
    target.notes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'notes'", EditText.class);
    // The submit, cancel and delete buttons. They are bound here without click handlers.
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submitButton'", Button.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancelButton'", Button.class);
    target.deleteEntryButton = Utils.findRequiredViewAsType(source, R.id.delete, "field 'deleteEntryButton'", Button.class);
    // The banner area is a FrameLayout. The next three containers are LinearLayouts, found by
    // their ids in the layout.
    target.bannerAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'bannerAdContainer'", FrameLayout.class);
    target.sexTypeContainer = Utils.findRequiredViewAsType(source, R.id.sex_type_container, "field 'sexTypeContainer'", LinearLayout.class);
    target.sexPlaceContainer = Utils.findRequiredViewAsType(source, R.id.sex_place_container, "field 'sexPlaceContainer'", LinearLayout.class);
    target.sexPositionContainer = Utils.findRequiredViewAsType(source, R.id.sex_position_container, "field 'sexPositionContainer'", LinearLayout.class);
    // The gallery area: a LinearLayout container, an ImageView for adding an image, and a
    // ProgressBar.
    target.activityGalleryContainer = Utils.findRequiredViewAsType(source, R.id.activity_gallery_container, "field 'activityGalleryContainer'", LinearLayout.class);
    target.activityGalleryAddNew = Utils.findRequiredViewAsType(source, R.id.activity_gallery_add_image, "field 'activityGalleryAddNew'", ImageView.class);
    target.picturesProgress = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'picturesProgress'", ProgressBar.class);
    // A SwitchCompat and the RelativeLayout that holds it.
    target.saveAsTemplate = Utils.findRequiredViewAsType(source, R.id.switch_save_as_template, "field 'saveAsTemplate'", SwitchCompat.class);
    target.saveAsTemplateContainer = Utils.findRequiredViewAsType(source, R.id.save_as_template_container, "field 'saveAsTemplateContainer'", RelativeLayout.class);
    // The field name differs in spelling from its R.id name. The lookup uses the R.id exactly as
    // written.
    target.noPositionsCreatedIndicator = Utils.findRequiredViewAsType(source, R.id.no_posiitons_created_indicator, "field 'noPositionsCreatedIndicator'", TextView.class);

    // Resources are read once, at bind time. Later configuration changes do not update these
    // strings until the view is bound again.
    Context context = source.getContext();
    Resources res = context.getResources();
    // Four short words read from string resources.
    target.simpleNo = res.getString(R.string.no);
    target.simpleYes = res.getString(R.string.yes);
    target.simpleAnd = res.getString(R.string.and);
    target.simpleOr = res.getString(R.string.or);
    // Status and validation messages, stored as plain strings on the target.
    target.entryDeletedMessage = res.getString(R.string.data_input_entry_deleted);
    target.entryAddedMessage = res.getString(R.string.data_input_submit_entry_added);
    target.entryUpdatedMessage = res.getString(R.string.data_input_submit_entry_updated);
    target.successfulString = res.getString(R.string.successful);
    target.unsuccessfulString = res.getString(R.string.unsuccessful);
    target.ratingMessage = res.getString(R.string.please_rate);
    target.cannotSubmitEmptyForm = res.getString(R.string.cannot_submit_empty_form);
    // Field labels and a selection prompt read from resources.
    target.durationString = res.getString(R.string.duration_in_minutes);
    target.ratingString = res.getString(R.string.rating);
    target.numberOfOrgasmsString = res.getString(R.string.total_orgasms);
    target.selectPartner = res.getString(R.string.please_select_partner);
  }

  @Override
  public void unbind() {
    DataInputFragment target = this.target;
    // target is cleared first, so any later unbind call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are cleared. The fifteen string fields keep their values after unbind.
    target.rating = null;
    target.protection = null;
    target.partner = null;
    target.initiator = null;
    target.duration = null;
    target.totalOrg = null;
    target.notes = null;
    target.submitButton = null;
    target.cancelButton = null;
    target.deleteEntryButton = null;
    target.bannerAdContainer = null;
    target.sexTypeContainer = null;
    target.sexPlaceContainer = null;
    target.sexPositionContainer = null;
    target.activityGalleryContainer = null;
    target.activityGalleryAddNew = null;
    target.picturesProgress = null;
    target.saveAsTemplate = null;
    target.saveAsTemplateContainer = null;
    target.noPositionsCreatedIndicator = null;
  }
}
