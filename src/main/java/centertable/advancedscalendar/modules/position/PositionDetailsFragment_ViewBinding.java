/*
 * Binds the position form's six views and four message strings onto the fragment, and clears the
 * views on unbind. The views come from the given source view. The strings are resolved through
 * that view's context resources at binding time, so they follow the current locale and
 * configuration.
 */
package centertable.advancedscalendar.modules.position;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import centertable.advancedscalendar.R;

public class PositionDetailsFragment_ViewBinding implements Unbinder {
  private PositionDetailsFragment target;

  public PositionDetailsFragment_ViewBinding(PositionDetailsFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view has
    // another type.
    target.positionDescription = Utils.findRequiredViewAsType(source, R.id.position_description, "field 'positionDescription'", EditText.class);
    target.positionName = Utils.findRequiredViewAsType(source, R.id.position_name, "field 'positionName'", EditText.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.delete, "field 'deleteButton'", Button.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submitButton'", Button.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancelButton'", Button.class);
    target.bannerAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'bannerAdContainer'", FrameLayout.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // The strings are read once here; a later configuration change reaches them only through a new
    // binding.
    target.positionAddedMessage = res.getString(R.string.data_input_submit_position_added);
    target.positionUpdatedMessage = res.getString(R.string.data_input_submit_position_updated);
    target.successfulString = res.getString(R.string.successful);
    target.unsuccessfulString = res.getString(R.string.unsuccessful);
  }

  @Override
  public void unbind() {
    PositionDetailsFragment target = this.target;
    // A second unbind throws. The first one drops the reference to the fragment held here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; the four string fields keep their values.
    target.positionDescription = null;
    target.positionName = null;
    target.deleteButton = null;
    target.submitButton = null;
    target.cancelButton = null;
    target.bannerAdContainer = null;
  }
}
