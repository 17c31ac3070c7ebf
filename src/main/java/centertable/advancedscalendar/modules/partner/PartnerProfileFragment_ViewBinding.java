/*
 * Fills PartnerProfileFragment's annotated view fields with views looked up under source, and its
 * string fields with text from the resources of source's context. unbind clears the view fields
 * once and refuses a second call. The fragment's code depends on these fields being filled before
 * setupViews runs in onCreateView.
 */
package centertable.advancedscalendar.modules.partner;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.common.android_component.view.custom.CustomEditableImageView;

public class PartnerProfileFragment_ViewBinding implements Unbinder
{
	/**
	 * Holds the fragment until unbind. A null here means the bindings have already been cleared.
	 */
	private PartnerProfileFragment target;
	
	public PartnerProfileFragment_ViewBinding(PartnerProfileFragment target, View source)
	{
		this.target = target;
		
		// Each lookup throws if the id is missing from the inflated layout or the view has a
		// different type, so a layout change fails at bind time rather than later.
		target.profilePhoto = Utils.findRequiredViewAsType(source, R.id.profile_photo, "field 'profilePhoto'", CustomEditableImageView.class);
		target.dateCreated = Utils.findRequiredViewAsType(source, R.id.date_created, "field 'dateCreated'", TextView.class);
		target.relationshipType = Utils.findRequiredViewAsType(source, R.id.relationship_type, "field 'relationshipType'", Spinner.class);
		target.gender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'gender'", Spinner.class);
		target.notes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'notes'", EditText.class);
		target.fullName = Utils.findRequiredViewAsType(source, R.id.full_name, "field 'fullName'", EditText.class);
		target.deleteButton = Utils.findRequiredViewAsType(source, R.id.delete, "field 'deleteButton'",
				Button.class);
		target.submitButton = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submitButton'",
				Button.class);
		target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancelButton'",
				Button.class);
		target.bannerAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field " +
				"'bannerAdContainer'",FrameLayout.class);
		
		// Strings are read from the view's own context, so they follow the same configuration as
		// the inflated layout.
		Context context = source.getContext();
		Resources resources = context.getResources();
		target.partnerDeletedMessage = resources.getString(R.string.data_input_partner_deleted);
		target.partnerAddedMessage = resources.getString(R.string.data_input_submit_partner_added);
		target.partnerUpdatedMessage = resources.getString(R.string.data_input_submit_partner_updated);
		target.successfulString = resources.getString(R.string.successful);
		target.unsuccessfulString = resources.getString(R.string.unsuccessful);
	}
	
	@Override
	public void unbind()
	{
		PartnerProfileFragment target = this.target;
		// A second unbind throws instead of silently doing nothing.
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		
		// Cleared before the fields so this binding no longer holds the fragment.
		this.target = null;
		
		// Only the view fields are nulled; the string fields keep their values after unbind.
		target.profilePhoto = null;
		target.dateCreated = null;
		target.relationshipType = null;
		target.gender = null;
		target.notes = null;
		target.fullName = null;
		target.deleteButton = null;
		target.submitButton = null;
		target.cancelButton = null;
		target.bannerAdContainer = null;
	}
}
