/*
 * Edits a single partner. onCreate reads the partner from the arguments: a null partner, or one
 * whose primary id is 0, is treated as new. onCreateView binds the views, fills the spinners and
 * fields, and loads the photo from a local file or by download. A picked image is only held in
 * photoUri until submit. On submit, savePartner copies the form into the partner, resolves the
 * photo location (uploading any new image), then inserts or updates through BackupHelper and shows
 * the outcome. The host's Navigator gets onStop after a successful save or delete, and onStart to
 * leave the screen.
 */
package centertable.advancedscalendar.modules.partner;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.common.dialog.DialogHelper;
import centertable.advancedscalendar.common.android_component.callback.Navigator;
import centertable.advancedscalendar.common.android_component.view.adapter.ArrayAdapterFactory;
import centertable.advancedscalendar.common.android_component.view.custom.CustomEditableImageView;
import centertable.advancedscalendar.data.cloud.CloudRepository.ValueListener;
import centertable.advancedscalendar.data.entities.Partner;
import centertable.advancedscalendar.data.model.PersonLookups.Gender;
import centertable.advancedscalendar.data.model.PersonLookups.RelationshipType;
import centertable.advancedscalendar.modules.MainActivity;
import centertable.advancedscalendar.modules.login.LoginManager;
import centertable.advancedscalendar.repository.BackupHelper;
import centertable.advancedscalendar.util.date.TimeUtil;
import centertable.advancedscalendar.storage.FileUtils;
import centertable.advancedscalendar.util.file.IntentHelper;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public class PartnerProfileFragment extends Fragment
{
	@BindView(R.id.profile_photo)
	CustomEditableImageView profilePhoto;
	@BindView(R.id.date_created)
	TextView                dateCreated;
	@BindView(R.id.relationship_type)
	Spinner                 relationshipType;
	@BindView(R.id.gender)
	Spinner                 gender;
	@BindView(R.id.notes)
	EditText                notes;
	@BindView(R.id.full_name)
	EditText                fullName;
	@BindView(R.id.delete)
	Button                  deleteButton;
	@BindView(R.id.submit)
	Button                  submitButton;
	@BindView(R.id.cancel)
	Button                  cancelButton;
	@BindView(R.id.ad_container)
	FrameLayout             bannerAdContainer;
	@BindString(R.string.data_input_partner_deleted)
	String                  partnerDeletedMessage;
	@BindString(R.string.data_input_submit_partner_added)
	String                  partnerAddedMessage;
	@BindString(R.string.data_input_submit_partner_updated)
	String                  partnerUpdatedMessage;
	@BindString(R.string.successful)
	String                  successfulString;
	@BindString(R.string.unsuccessful)
	String                  unsuccessfulString;
	
	/**
	 * Set in onCreate through setPartner, which swaps a null for a new Partner, so later code can
	 * dereference it without a check.
	 */
	private Partner   partner;
	/**
	 * True when the primary id is 0. It chooses insert over update, today's date over the stored
	 * date, and the "added" messages over the "updated" ones, and it disables the delete button.
	 */
	private boolean   isNew;
	private String    failureMessage = "";
	private String    successMessage = "";
	private View      rootView;
	private Navigator listener;
	/**
	 * URI of an image picked on this screen but not uploaded yet. Null means that saving keeps or
	 * drops the stored location instead of uploading.
	 */
	private Uri       photoUri;
	
	public static PartnerProfileFragment newInstance(Partner partner)
	{
		PartnerProfileFragment fragment = new PartnerProfileFragment();
		
		Bundle bundle = new Bundle();
		bundle.putParcelable(Partner.PARTNER_PARCELABLE_TAG, partner);
		
		fragment.setArguments(bundle);
		return fragment;
	}
	
	private void setupViews()
	{
		// Both spinners get their adapters before populateFields runs, because it selects by
		// position using the lookup's integer value; for example, gender value 1 selects the
		// second entry of R.array.genders.
		ArrayList<String> relationshipTypesArray = new ArrayList<>(Arrays.asList(getContext().getResources().getStringArray
				(R.array.relationship_types)));
		ArrayAdapter<String> relationshipTypesAdapter = ArrayAdapterFactory.create(getContext(),
				relationshipTypesArray);
		relationshipType.setAdapter(relationshipTypesAdapter);
		
		ArrayList<String> genderArray = new ArrayList<>(Arrays.asList(getContext().getResources().getStringArray(R.array
				.genders)));
		ArrayAdapter<String> genderAdapter = ArrayAdapterFactory.create(getContext(),
				genderArray);
		gender.setAdapter(genderAdapter);
		
		profilePhoto.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				onProfilePhotoClick();
			}
		});
		
		profilePhoto.setOnProfilePhotoLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View view)
			{
				DialogHelper.showConfirmDialog(PartnerProfileFragment.this.getContext(), getString(R.string.photo_will_be_deleted),
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialogInterface, int which)
							{
								if (which == DialogInterface.BUTTON_POSITIVE)
								{
									clearPhoto();
								}
							}
						});
				
				// Returning false leaves the long click unconsumed.
				return false;
			}
		});
		profilePhoto.setMaxSize((int) getResources().getDimension(R.dimen.partner_photo_max_height), 0);
		
		profilePhoto.setOnEditClickListener((view) -> onEditPhotoClick(view));
		
		setupButtons();
		
		populateFields();
		
		MainActivity.adController.loadBannerAd(getContext(), bannerAdContainer);
	}
	
	private void onEditPhotoClick(View view)
	{
		pickPhoto();
	}
	
	// Tapping the photo itself does nothing; editing goes through the edit button.
	private void onProfilePhotoClick()
	{
	}
	
	/**
	 * Reports the photo location to store for the partner: a newly picked photo is uploaded first
	 * (the existing location is kept when it cannot be read), otherwise the existing location is
	 * kept, or the local file is removed when there is none.
	 */
	private void resolvePhotoLocation(ValueListener<String> locationListener)
	{
		String photoLocationToSet = "";
		// Built on every call but only used for a new upload. The random UUID gives each upload
		// its own path; for a new partner the id is still 0, giving "partners/0/<uuid>".
		String cloudPath = "partners/" + partner.getPrimaryId() + "/" + UUID.randomUUID().toString();
		
		if (photoUri != null)
		{
			try
			{
				// A URI that cannot be decoded throws, and the catch keeps the stored location
				// instead of uploading.
				Bitmap bmp = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), photoUri);
				
				LoginManager.getInstance().getSession().uploadPhoto(bmp, cloudPath, new ValueListener<String>()
				{
					@Override
					public void onDataChange(String photoLocation)
					{
						locationListener.onDataChange(photoLocation);
					}
					
					@Override
					public void onCancelled()
					{
						// A cancelled upload saves an empty location, so the old photo location is
						// not kept in this case.
						locationListener.onDataChange("");
					}
				});
				
				// Returns so the synchronous call at the end does not fire as well; the upload
				// callback reports the location instead.
				return;
			}
			catch (Exception error)
			{
				Log.e("partner_profile", "Profile photo, exception: " + error.toString());
				if (partner.getPhotoLocation() != null)
				{
					photoLocationToSet = partner.getPhotoLocation();
				}
			}
		}
		else if (partner.getPhotoLocation() != null && !partner.getPhotoLocation().isEmpty())
		{
			photoLocationToSet = partner.getPhotoLocation();
		}
		else
		{
			// No new image and no stored location, so any local file for it is removed and the
			// location is set to empty.
			deletePhotoFile();
		}
		
		locationListener.onDataChange(photoLocationToSet);
	}
	
	private void pickPhoto()
	{
		Intent intent = IntentHelper.createImagePickIntent(getString(R.string.profile_photo));
		// Request code 0 is the code onActivityResult checks for.
		startActivityForResult(intent, 0);
	}
	
	private void setupButtons()
	{
		deleteButton.setEnabled(!isNew);
		deleteButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				DialogHelper.showConfirmDialog(getContext(), getString(R.string.are_you_sure_delete_partner),
						new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialogInterface, int which)
					{
						if (which  == DialogInterface.BUTTON_POSITIVE)
						{
							deletePartner();
						}
					}
				});
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (listener != null)
				{
					// Cancel only calls onStart, which pops back to the list without reloading it
					// or running a backup.
					listener.onStart();
				}
			}
		});
		
		// For a new partner the message reads "<added message>: <successful>"; an existing partner
		// uses the "updated" string instead.
		successMessage = isNew ? partnerAddedMessage + ": " + successfulString :
				partnerUpdatedMessage + ": " + successfulString;
		failureMessage = isNew ? partnerAddedMessage + ": " + unsuccessfulString :
				partnerUpdatedMessage + ": " + unsuccessfulString;
		
		submitButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				PartnerProfileFragment.this.savePartner();
			}
		});
	}
	
	private void setPartner(Partner partner)
	{
		this.partner = partner != null ? partner : new Partner();
		isNew = this.partner.getPrimaryId() == 0;
	}
	
	private void deletePartner()
	{
		MainActivity.analyticsTracker.trackEvent("Partner deleted");
		
		// Only a true result with a listener set deletes the local photo and notifies the host. A
		// false result or an error leaves the screen open with no message.
		BackupHelper.removePartner(new Observer<Boolean>()
		{
			@Override
			public void onComplete()
			{
			}
			
			@Override
			public void onSubscribe(Disposable disposable)
			{
			}
			
			@Override
			public void onError(Throwable error)
			{
			}
			
			@Override
			public void onNext(Boolean result)
			{
				if (result && listener != null)
				{
					deletePhotoFile();
					
					// onStop comes before onStart so the list is reloaded and backed up before the
					// profile is popped.
					listener.onStop();
					listener.onStart();
				}
			}
		}, partner);
	}
	
	private void savePartner()
	{
		if (isFormValid())
		{
			profilePhoto.setProgressStatus(true);
			
			// The selected item ids are turned back into lookup values, the reverse of the
			// positions set in populateFields.
			RelationshipType type = RelationshipType.fromValue((int) relationshipType.getSelectedItemId());
			Gender g = Gender.fromValue((int) gender.getSelectedItemId());
			String dateCreatedString = dateCreated.getText().toString();
			String name = fullName.getText().toString();
			String note = notes.getText().toString();
			
			partner.setRelationshipType(type);
			partner.setDateCreatedString(dateCreatedString);
			partner.setGender(g);
			partner.setName(name);
			partner.setNote(note);
			
			// The form fields are copied before the photo step, so the partner is fully filled
			// when insert or update runs inside the callback.
			resolvePhotoLocation(new ValueListener<String>()
			{
				@Override
				public void onDataChange(String photoLoc)
				{
					profilePhoto.setProgressStatus(false);
					partner.setPhotoLocation(photoLoc);
					
					if (isNew)
					{
						BackupHelper.insertPartner(new Observer<Boolean>()
						{
							@Override
							public void onComplete()
							{
							}
							
							@Override
							public void onSubscribe(Disposable disposable)
							{
							}
							
							@Override
							public void onError(Throwable error)
							{
								showSaveResult(false);
							}
							
							@Override
							public void onNext(Boolean success)
							{
								showSaveResult(success);
							}
						}, partner);
					}
					else
					{
						BackupHelper.updatePartner(new Observer<Boolean>()
						{
							@Override
							public void onComplete()
							{
							}
							
							@Override
							public void onSubscribe(Disposable disposable)
							{
							}
							
							@Override
							public void onError(Throwable error)
							{
								showSaveResult(false);
							}
							
							@Override
							public void onNext(Boolean success)
							{
								showSaveResult(success);
							}
						}, partner);
					}
				}
				
				@Override
				public void onCancelled()
				{
				}
			});
		}
		else
		{
			Toast.makeText(getContext(), getString(R.string.cannot_submit_empty_form), Toast.LENGTH_SHORT).show();
		}
	}
	
	private void showSaveResult(boolean result)
	{
		String returnMessage = result ? successMessage : failureMessage;
		
		// On success, onStop reloads the list and backs up first. onStart runs in either case, so
		// a failed save also leaves the screen after the toast.
		if (result && listener != null)
		{
			listener.onStop();
		}
		
		// The context can be null if the fragment has detached before the result arrives.
		if (getContext() != null)
		{
			Toast.makeText(getContext(), returnMessage, Toast.LENGTH_SHORT).show();
		}
		
		if (listener != null)
		{
			listener.onStart();
		}
	}
	
	private boolean isFormValid()
	{
		// Only the name is required, and a name of spaces counts as filled.
		if (fullName.getText().toString().isEmpty())
		{
			return false;
		}
		
		return true;
	}
	
	private void populateFields()
	{
		if (isNew)
		{
			dateCreated.setText(TimeUtil.todayKey());
		}
		else
		{
			dateCreated.setText(partner.getDateCreatedString());
		}
		
		relationshipType.setSelection(partner.getRelationshipType().getValue());
		gender.setSelection(partner.getGender().getValue());
		notes.setText(partner.getNote());
		fullName.setText(partner.getName());
		
		loadPhoto();
	}
	
	private void loadPhoto()
	{
		if (partner.getPhotoLocation() == null || partner.getPhotoLocation().isEmpty())
		{
			return;
		}
		
		File localPhotoFile = FileUtils.resolveFile(getContext(), partner.getPhotoLocation());
		
		// A local copy is shown directly. Otherwise the file is downloaded with the progress
		// indicator on.
		if (localPhotoFile.exists())
		{
			Uri photoUri = Uri.parse(localPhotoFile.toString());
			profilePhoto.setProfilePhoto(photoUri);
			profilePhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		else
		{
			profilePhoto.setProgressStatus(true);
			
			LoginManager.getInstance().getSession().downloadFile(getContext(),
					partner.getPhotoLocation(), new ValueListener<File>()
					{
						@Override
						public void onDataChange(File localPhotoFile)
						{
							profilePhoto.setProgressStatus(false);

							Uri photoUri = Uri.parse(localPhotoFile.toString());
							// Turns the returned file into a path and checks it again; a missing
							// file falls back to the placeholder.
							File file = new File(URI.create(photoUri.toString()).getPath());

							if (file.exists())
							{
								profilePhoto.setProfilePhoto(photoUri);
								profilePhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
							}
							else
							{
								clearPhoto();
							}
						}

						@Override
						public void onCancelled()
						{
							profilePhoto.setProgressStatus(false);
							clearPhoto();
						}
					});
		}
	}
	
	private void clearPhoto()
	{
		// With the location empty and photoUri null, the next save goes to the deletePhotoFile
		// branch of resolvePhotoLocation.
		partner.setPhotoLocation("");
		// The view's resources, because a download can fail after the fragment has left.
		profilePhoto.setProfilePhoto(profilePhoto.getResources().getDrawable(R.drawable.ic_partner_profile_photo_150));
		profilePhoto.setScaleType(ImageView.ScaleType.FIT_CENTER);
		photoUri = null;
	}
	
	private void deletePhotoFile()
	{
		if (getContext() != null)
		{
			File photo = FileUtils.resolveFile(getContext(), partner.getPhotoLocation());
			// The delete result is ignored, so a file that was never there does not stop the reset
			// below.
			photo.delete();
		}
		
		// Reset even without a context, so the partner never keeps a location whose file was meant
		// to be removed.
		partner.setPhotoLocation("");
	}
	
	public void setListener(Navigator listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		if (resultCode == Activity.RESULT_OK && requestCode == 0)
		{
			Uri uri = intent.getData();
			
			if (uri != null)
			{
				int profilePhotoLimitMegaByte = 3;
				long fileSize = FileUtils.getUriSize(getContext(), uri);
				// The limit is 3 * 1048576 = 3,145,728 bytes. A file of exactly that size is
				// rejected, and a size of 0 or less gets the generic error toast.
				if (fileSize >= profilePhotoLimitMegaByte * 1048576)
				{
					String errorMessage = String.format(getContext().getString(R.string.file_too_big_indicator),
							profilePhotoLimitMegaByte);
					Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
				}
				else if (fileSize > 0)
				{
					// The image is only previewed and remembered here; it is uploaded when the
					// partner is saved.
					photoUri = uri;
					profilePhoto.setProfilePhoto(photoUri);
					profilePhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				else
				{
					Toast.makeText(getContext(), getContext().getString(R.string.unknown_error_try_later), Toast
							.LENGTH_LONG).show();
				}
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			// Arguments are always set by newInstance, but the parceled partner may still be null,
			// which setPartner handles.
			setPartner(bundle.getParcelable(Partner.PARTNER_PARCELABLE_TAG));
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_partner_profile, container, false);
		ButterKnife.bind(this, rootView);
		
		MainActivity.analyticsTracker.trackEvent("partner_profile");
		
		setupViews();
		
		return rootView;
	}
}
