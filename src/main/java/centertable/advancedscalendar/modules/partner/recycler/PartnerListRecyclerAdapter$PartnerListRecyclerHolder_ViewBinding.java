/*
 * Binds a partner row holder's name text and mini profile photo views from the inflated item view,
 * and clears them again. The constructor must run before the holder's fields are used, and unbind
 * works only once.
 */
package centertable.advancedscalendar.modules.partner.recycler;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.common.android_component.view.custom.CustomEditableImageView;

public class PartnerListRecyclerAdapter$PartnerListRecyclerHolder_ViewBinding implements Unbinder {
  private PartnerListRecyclerAdapter.PartnerListRecyclerHolder target;

  public PartnerListRecyclerAdapter$PartnerListRecyclerHolder_ViewBinding(PartnerListRecyclerAdapter.PartnerListRecyclerHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is absent or the
    // view has another type.
    target.fullName = Utils.findRequiredViewAsType(source, R.id.full_name, "field 'fullName'", TextView.class);
    target.partnerProfilePhotoMini = Utils.findRequiredViewAsType(source, R.id.profile_photo_mini, "field 'partnerProfilePhotoMini'", CustomEditableImageView.class);
  }

  @Override
  public void unbind() {
    PartnerListRecyclerAdapter.PartnerListRecyclerHolder target = this.target;
    // A second unbind call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fullName = null;
    target.partnerProfilePhotoMini = null;
  }
}
