package centertable.advancedscalendar.modules.calendar;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.common.android_component.callback.Navigator;
import centertable.advancedscalendar.common.android_component.callback.error.NavigationException;
import centertable.advancedscalendar.common.android_component.view.adapter.ArrayAdapterFactory;
import centertable.advancedscalendar.common.dialog.DialogHelper;
import centertable.advancedscalendar.data.cloud.CloudRepository.ValueListener;
import centertable.advancedscalendar.data.entities.Encounter;
import centertable.advancedscalendar.data.entities.Partner;
import centertable.advancedscalendar.data.entities.PositionModel;
import centertable.advancedscalendar.data.model.SexLookups.SexInitiator;
import centertable.advancedscalendar.data.model.SexLookups.SexPlace;
import centertable.advancedscalendar.data.model.SexLookups.SexType;
import centertable.advancedscalendar.modules.MainActivity;
import centertable.advancedscalendar.modules.image_gallery.ImageGalleryActivity;
import centertable.advancedscalendar.modules.image_gallery.ImageGalleryItem;
import centertable.advancedscalendar.modules.login.LoginManager;
import centertable.advancedscalendar.repository.BackupHelper;
import centertable.advancedscalendar.storage.FileUtils;
import centertable.advancedscalendar.util.file.IntentHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * The entry form: edits one Encounter of the selected day and saves, updates or deletes it. The
 * listener's onStart closes the form, onStop reports changed data and navigate(SHOP) opens the
 * shop.
 */
public class DataInputFragment extends Fragment {

    @BindView(R.id.rating)
    Spinner rating;
    @BindView(R.id.protection)
    Spinner protection;
    @BindView(R.id.partner)
    Spinner partner;
    @BindView(R.id.initiator)
    Spinner initiator;
    @BindView(R.id.duration)
    EditText duration;
    @BindView(R.id.total_orgasms)
    EditText totalOrg;
    @BindView(R.id.notes)
    EditText notes;
    @BindView(R.id.submit)
    Button submitButton;
    @BindView(R.id.cancel)
    Button cancelButton;
    @BindView(R.id.delete)
    Button deleteEntryButton;
    @BindView(R.id.ad_container)
    FrameLayout bannerAdContainer;
    @BindView(R.id.sex_type_container)
    LinearLayout sexTypeContainer;
    @BindView(R.id.sex_place_container)
    LinearLayout sexPlaceContainer;
    @BindView(R.id.sex_position_container)
    LinearLayout sexPositionContainer;
    @BindView(R.id.activity_gallery_container)
    LinearLayout activityGalleryContainer;
    @BindView(R.id.activity_gallery_add_image)
    ImageView activityGalleryAddNew;
    @BindView(R.id.progress_bar)
    ProgressBar picturesProgress;
    @BindView(R.id.switch_save_as_template)
    SwitchCompat saveAsTemplate;
    @BindView(R.id.save_as_template_container)
    RelativeLayout saveAsTemplateContainer;
    @BindView(R.id.no_posiitons_created_indicator)
    TextView noPositionsCreatedIndicator;

    @BindString(R.string.no)
    String simpleNo;
    @BindString(R.string.yes)
    String simpleYes;
    @BindString(R.string.and)
    String simpleAnd;
    @BindString(R.string.or)
    String simpleOr;
    @BindString(R.string.data_input_entry_deleted)
    String entryDeletedMessage;
    @BindString(R.string.data_input_submit_entry_added)
    String entryAddedMessage;
    @BindString(R.string.data_input_submit_entry_updated)
    String entryUpdatedMessage;
    @BindString(R.string.successful)
    String successfulString;
    @BindString(R.string.unsuccessful)
    String unsuccessfulString;
    @BindString(R.string.please_rate)
    String ratingMessage;
    @BindString(R.string.cannot_submit_empty_form)
    String cannotSubmitEmptyForm;
    @BindString(R.string.duration_in_minutes)
    String durationString;
    @BindString(R.string.rating)
    String ratingString;
    @BindString(R.string.total_orgasms)
    String numberOfOrgasmsString;
    @BindString(R.string.please_select_partner)
    String selectPartner;

    private Encounter entry;
    private boolean isNew;
    private Navigator listener;
    private Unbinder unbinder;

    /**
     * Filled by the loads; partner spinner position i + 1 and position check box i stand for
     * item i.
     */
    private List<Partner> partners = new ArrayList<>();
    private List<PositionModel> positions = new ArrayList<>();

    private final List<CheckBox> sexTypeBoxes = new ArrayList<>();
    private final List<CheckBox> sexPlaceBoxes = new ArrayList<>();
    private final List<CheckBox> positionBoxes = new ArrayList<>();

    public static DataInputFragment newInstance(Encounter entry) {
        DataInputFragment fragment = new DataInputFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(Encounter.ENTRY_PARCELABLE_TAG, entry);

        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(Navigator listener) {
        this.listener = listener;
    }

    private void setEntry(Encounter entry) {
        // A null argument is treated as a new entry; isNew holds only while the id is still 0.
        this.entry = entry != null ? entry : new Encounter();
        isNew = this.entry.getPrimaryId() == 0;
    }

    private void setUpViews() {
        List<String> ratings = new ArrayList<>(Arrays.asList(ratingMessage, "1", "2", "3", "4", "5"));
        rating.setAdapter(ArrayAdapterFactory.create(getContext(), ratings));
        protection.setAdapter(ArrayAdapterFactory.create(getContext(), Arrays.asList(simpleNo, simpleYes)));
        initiator.setAdapter(ArrayAdapterFactory.create(getContext(),
                Arrays.asList(getResources().getStringArray(R.array.sex_initiators))));

        for (SexType type : SexType.values()) {
            sexTypeBoxes.add(addCheckBox(sexTypeContainer, type.toString(getContext()),
                    entry.getEntrySexTypes().contains(type)));
        }
        for (SexPlace place : SexPlace.values()) {
            sexPlaceBoxes.add(addCheckBox(sexPlaceContainer, place.toString(getContext()),
                    entry.getEntryPlaces().contains(place)));
        }

        rating.setSelection(entry.getRating());
        protection.setSelection(entry.isSafe() ? 1 : 0);
        initiator.setSelection(entry.getInitiator().getValue());
        // 0 stands for "not given", so an empty field stays empty.
        duration.setText(entry.getDuration() > 0 ? String.valueOf(entry.getDuration()) : "");
        totalOrg.setText(entry.getTotalOrg() > 0 ? String.valueOf(entry.getTotalOrg()) : "");
        notes.setText(entry.getNote());

        saveAsTemplateContainer.setVisibility(LoginManager.getInstance().getPreferences()
                .getShowSaveTemplate(getContext()) ? View.VISIBLE : View.GONE);

        setUpButtons();
        setUpPartners();
        setUpPositions();
        showPhotos();

        MainActivity.adController.loadBannerAd(getContext(), bannerAdContainer);
    }

    private CheckBox addCheckBox(LinearLayout container, String label, boolean checked) {
        CheckBox checkBox = new CheckBox(getContext());
        checkBox.setText(label);
        checkBox.setChecked(checked);
        container.addView(checkBox);
        return checkBox;
    }

    private void setUpButtons() {
        // An entry that has never been saved cannot be deleted.
        deleteEntryButton.setEnabled(!isNew);
        deleteEntryButton.setOnClickListener(v ->
                DialogHelper.showConfirmDialog(getContext(), getString(R.string.are_you_sure_delete_entry),
                        (dialog, which) -> {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                deleteEntry();
                            }
                        }));

        cancelButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onStart();
            }
        });

        submitButton.setOnClickListener(v -> submit());

        activityGalleryAddNew.setOnClickListener(v -> onAddPhotoClick());
    }

    /**
     * Position 0 is the placeholder; loaded partners follow from 1 in load order. Only the first
     * partner of the entry is shown.
     */
    private void setUpPartners() {
        final List<String> partnerNames = new ArrayList<>();
        partnerNames.add(selectPartner);
        partner.setAdapter(ArrayAdapterFactory.create(getContext(), partnerNames));

        BackupHelper.loadPartners(new Observer<List<Partner>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<Partner> loaded) {
                if (getView() == null) return;
                partners = loaded;
                int selection = 0;
                for (int i = 0; i < loaded.size(); i++) {
                    partnerNames.add(loaded.get(i).getName());
                    if (!entry.getEntryPartners().isEmpty()
                            && entry.getEntryPartners().get(0).getPartnerId() == loaded.get(i).getPartnerId()) {
                        selection = i + 1;
                    }
                }
                partner.setAdapter(ArrayAdapterFactory.create(getContext(), partnerNames));
                partner.setSelection(selection);
            }

            @Override
            public void onError(Throwable e) {
                Log.e("DataInputFragment", "Partners cannot be loaded: " + e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * One check box per position of the user; with none the indicator is shown instead.
     */
    private void setUpPositions() {
        BackupHelper.loadPositions(new Observer<List<PositionModel>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<PositionModel> loaded) {
                if (getView() == null) return;
                positions = loaded;
                for (PositionModel position : loaded) {
                    boolean checked = false;
                    for (PositionModel selected : entry.getEntryPositions()) {
                        checked |= selected.getPositionId() == position.getPositionId();
                    }
                    positionBoxes.add(addCheckBox(sexPositionContainer, position.getName(), checked));
                }
                noPositionsCreatedIndicator.setVisibility(loaded.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                Log.e("DataInputFragment", "Positions cannot be loaded: " + e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Rebuilds the thumbnail strip from the entry's photo locations. A saved photo missing on this
     * device is downloaded first.
     */
    private void showPhotos() {
        activityGalleryContainer.removeAllViews();
        int size = (int) getResources().getDimension(R.dimen.photo_thumbnail_max_height);
        for (final String location : entry.getEntryPhotoLocations()) {
            final ImageView thumbnail = new ImageView(getContext());
            thumbnail.setOnClickListener(v -> openGallery());
            activityGalleryContainer.addView(thumbnail, new LinearLayout.LayoutParams(size, size));

            final ImageGalleryItem item = new ImageGalleryItem(location, size, size);
            picturesProgress.setVisibility(View.VISIBLE);
            if (location.startsWith(CONTENT_SCHEME) || FileUtils.resolveFile(getContext(), location).exists()) {
                item.loadThumbnail(getContext(), thumbnail, () -> {
                    if (getView() == null) return;
                    picturesProgress.setVisibility(View.GONE);
                });
            } else {
                LoginManager.getInstance().getSession().downloadFile(getContext(), location, new ValueListener<File>() {
                    @Override
                    public void onDataChange(File data) {
                        if (getView() == null) return;
                        picturesProgress.setVisibility(View.GONE);
                        item.loadThumbnail(getContext(), thumbnail, () -> { });
                    }

                    @Override
                    public void onCancelled() {
                        if (getView() == null) return;
                        picturesProgress.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    private void openGallery() {
        Intent intent = new Intent(getContext(), ImageGalleryActivity.class);
        intent.putStringArrayListExtra("bundle_image_path_list", new ArrayList<>(entry.getEntryPhotoLocations()));
        startActivity(intent);
    }

    /**
     * The first photo is free; more need the gallery upgrade, otherwise the upgrade dialog leads
     * to the shop.
     */
    private void onAddPhotoClick() {
        if (LoginManager.getInstance().getSession().isImageGalleryAllowed(entry.getEntryPhotoLocations().size())) {
            Intent intent = IntentHelper.createImagePickIntent(getString(R.string.entry_photo));
            startActivityForResult(intent, PICK_PHOTO_REQUEST);
        } else {
            DialogHelper.showUpgradeDialog(getContext(), (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE && listener != null) {
                    try {
                        listener.navigate(Navigator.Destination.SHOP);
                    } catch (NavigationException e) {
                        Log.e("DataInputFragment", e.toString());
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK && requestCode == PICK_PHOTO_REQUEST && intent != null) {
            Uri uri = intent.getData();

            if (uri != null) {
                // The same 3 MiB limit as the partner photo.
                int photoLimitMegaByte = 3;
                long fileSize = FileUtils.getUriSize(getContext(), uri);
                if (fileSize >= photoLimitMegaByte * 1048576) {
                    String errorMessage = String.format(getString(R.string.file_too_big_indicator), photoLimitMegaByte);
                    Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                } else if (fileSize > 0) {
                    // Kept as a content URI until the next save uploads it.
                    entry.getEntryPhotoLocations().add(uri.toString());
                    showPhotos();
                } else {
                    Toast.makeText(getContext(), getString(R.string.unknown_error_try_later), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private int readNumber(EditText field) {
        try {
            return Integer.parseInt(field.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private List<CheckBox> checked(List<CheckBox> boxes) {
        List<CheckBox> result = new ArrayList<>();
        for (CheckBox box : boxes) {
            if (box.isChecked()) result.add(box);
        }
        return result;
    }

    /**
     * Empty means no field the user fills in has a value; protection and initiator always have
     * one, so they do not count.
     */
    private boolean isFormEmpty() {
        return rating.getSelectedItemPosition() == 0 && readNumber(duration) == 0 && readNumber(totalOrg) == 0
                && notes.getText().toString().trim().isEmpty() && partner.getSelectedItemPosition() == 0
                && checked(sexTypeBoxes).isEmpty() && checked(sexPlaceBoxes).isEmpty()
                && checked(positionBoxes).isEmpty() && entry.getEntryPhotoLocations().isEmpty();
    }

    private void readForm() {
        entry.setRating(rating.getSelectedItemPosition());
        entry.setIsSafe(protection.getSelectedItemPosition() == 1);
        entry.setInitiator(SexInitiator.fromValue(initiator.getSelectedItemPosition()));

        List<Partner> entryPartners = new ArrayList<>();
        int partnerPosition = partner.getSelectedItemPosition();
        if (partnerPosition > 0) {
            entryPartners.add(partners.get(partnerPosition - 1));
        }
        entry.setEntryPartners(entryPartners);

        List<SexType> types = new ArrayList<>();
        List<SexPlace> places = new ArrayList<>();
        List<PositionModel> entryPositions = new ArrayList<>();
        for (int i = 0; i < sexTypeBoxes.size(); i++) {
            if (sexTypeBoxes.get(i).isChecked()) types.add(SexType.values()[i]);
        }
        for (int i = 0; i < sexPlaceBoxes.size(); i++) {
            if (sexPlaceBoxes.get(i).isChecked()) places.add(SexPlace.values()[i]);
        }
        for (int i = 0; i < positionBoxes.size(); i++) {
            if (positionBoxes.get(i).isChecked()) entryPositions.add(positions.get(i));
        }
        entry.setEntrySexTypes(types);
        entry.setEntryPlaces(places);
        entry.setEntryPositions(entryPositions);

        entry.setDuration(readNumber(duration));
        entry.setTotalOrg(readNumber(totalOrg));
        entry.setNote(notes.getText().toString());
    }

    /**
     * The template is a copy without id, user, photos or date, so opening it always makes a new
     * entry of the selected day.
     */
    private void saveTemplate() {
        Parcel parcel = Parcel.obtain();
        entry.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Encounter template = Encounter.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        template.setEntryId(0);
        template.setUserId(0);
        template.setEntryPhotoLocations(new ArrayList<>());
        template.setDateString(null);
        LoginManager.getInstance().getPreferences().saveEntryTemplate(getContext(), template);
    }

    private void submit() {
        if (isFormEmpty()) {
            String message = cannotSubmitEmptyForm + ": " + durationString + ", " + ratingString + " "
                    + simpleAnd + "/" + simpleOr + " " + numberOfOrgasmsString;
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            return;
        }

        readForm();
        if (saveAsTemplate.isChecked()) {
            saveTemplate();
        }

        submitButton.setEnabled(false);
        picturesProgress.setVisibility(View.VISIBLE);
        uploadPhotos(0);
    }

    /**
     * Uploads the new picks (content URIs) one after another and puts the returned locations in
     * their place; a pick that cannot be read or uploaded is dropped. Saves when all are done.
     */
    private void uploadPhotos(final int index) {
        final List<String> locations = entry.getEntryPhotoLocations();
        if (index >= locations.size()) {
            saveEntry();
            return;
        }
        if (!locations.get(index).startsWith(CONTENT_SCHEME)) {
            uploadPhotos(index + 1);
            return;
        }

        try {
            Bitmap bmp = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(),
                    Uri.parse(locations.get(index)));
            String cloudPath = "entries/" + entry.getPrimaryId() + "/" + UUID.randomUUID().toString();

            LoginManager.getInstance().getSession().uploadPhoto(bmp, cloudPath, new ValueListener<String>() {
                @Override
                public void onDataChange(String photoLocation) {
                    // A failed upload reports a null location.
                    if (photoLocation == null) {
                        onCancelled();
                        return;
                    }
                    locations.set(index, photoLocation);
                    uploadPhotos(index + 1);
                }

                @Override
                public void onCancelled() {
                    locations.remove(index);
                    uploadPhotos(index);
                }
            });
        } catch (Exception e) {
            Log.e("DataInputFragment", "Photo cannot be read: " + e.toString());
            locations.remove(index);
            uploadPhotos(index);
        }
    }

    private void saveEntry() {
        Observer<Long> resultObserver = new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Long entryId) {
                showSaveResult(entryId > 0);
            }

            @Override
            public void onError(Throwable e) {
                showSaveResult(false);
            }

            @Override
            public void onComplete() {

            }
        };

        if (isNew) {
            BackupHelper.insertEntry(resultObserver, entry);
        } else {
            BackupHelper.updateEntry(resultObserver, entry);
        }
    }

    private void deleteEntry() {
        BackupHelper.deleteEntry(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean result) {
                showResult(result, result ? entryDeletedMessage : unsuccessfulString);
            }

            @Override
            public void onError(Throwable e) {
                showResult(false, unsuccessfulString);
            }

            @Override
            public void onComplete() {

            }
        }, entry);
    }

    private void showSaveResult(boolean result) {
        if (picturesProgress != null) {
            picturesProgress.setVisibility(View.GONE);
            submitButton.setEnabled(true);
        }
        String message = (isNew ? entryAddedMessage : entryUpdatedMessage) + ": "
                + (result ? successfulString : unsuccessfulString);
        showResult(result, message);
    }

    /**
     * onStop, which reloads the calendar, runs only on success; onStart closes the form either
     * way.
     */
    private void showResult(boolean result, String message) {
        if (result && listener != null) {
            listener.onStop();
        }

        // The result can arrive after the fragment is detached, when there is no context.
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }

        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        setEntry(bundle != null ? bundle.getParcelable(Encounter.ENTRY_PARCELABLE_TAG) : null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_data_input, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        MainActivity.analyticsTracker.trackScreen("data_input_fragment");

        sexTypeBoxes.clear();
        sexPlaceBoxes.clear();
        positionBoxes.clear();
        setUpViews();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private static final int PICK_PHOTO_REQUEST = 0;
    private static final String CONTENT_SCHEME = "content://";
}
