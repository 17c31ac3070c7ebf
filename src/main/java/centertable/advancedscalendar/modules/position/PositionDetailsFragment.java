/*
 * Shows an add-or-edit form for one position and saves it through BackupHelper. newInstance stores
 * the position in the arguments, and onCreate reads it back and decides whether it is new.
 * onCreateView then binds the views, wires the buttons and fills the fields; setupListeners
 * depends on isNew already being set. Submit, delete and cancel all report back through the
 * Navigator listener: onStop after a successful change, and onStart to leave the form.
 */
package centertable.advancedscalendar.modules.position;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.common.android_component.callback.Navigator;
import centertable.advancedscalendar.common.dialog.DialogHelper;
import centertable.advancedscalendar.data.entities.PositionModel;
import centertable.advancedscalendar.modules.MainActivity;
import centertable.advancedscalendar.repository.BackupHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PositionDetailsFragment extends Fragment {
    @BindView(R.id.ad_container)
    FrameLayout bannerAdContainer;
    @BindView(R.id.cancel)
    Button cancelButton;
    @BindView(R.id.delete)
    Button deleteButton;
    @BindString(R.string.data_input_submit_position_added)
    String positionAddedMessage;
    @BindView(R.id.position_description)
    EditText positionDescription;
    @BindView(R.id.position_name)
    EditText positionName;
    @BindString(R.string.data_input_submit_position_updated)
    String positionUpdatedMessage;
    @BindView(R.id.submit)
    Button submitButton;
    @BindString(R.string.successful)
    String successfulString;
    @BindString(R.string.unsuccessful)
    String unsuccessfulString;
    /**
     * True when the position has primary id 0. It chooses insert over update, picks the added
     * messages over the updated ones, and disables delete.
     */
    private boolean isNew;
    private Navigator listener;
    private PositionModel position;
    private View rootView;

    /**
     * Both messages are filled in setupListeners, and showResult picks one of the pair.
     */
    private String failureMessage = "";
    private String successMessage = "";

    public static PositionDetailsFragment newInstance(PositionModel position) {
        PositionDetailsFragment fragment = new PositionDetailsFragment();
        Bundle bundle = new Bundle();
        // The position travels as a Parcelable so it survives the fragment being recreated from
        // its arguments.
        bundle.putParcelable(PositionModel.POSITION_PARCELABLE_TAG, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setupUi() {
        setupListeners();
        populateFields();
        // A banner ad is loaded into the container every time the view is created.
        MainActivity.adController.loadBannerAd(getContext(), bannerAdContainer);
    }

    /**
     * On success the listener gets onStop, then the toast shows, and onStart follows for either
     * outcome. The toast is skipped once the fragment has no context.
     */
    private void showResult(boolean result) {
        String message;
        if (result) {
            message = successMessage;
            if (listener != null) {
                listener.onStop();
            }
        } else {
            message = failureMessage;
        }
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
        if (listener != null) {
            listener.onStart();
        }
    }

    private void setupListeners() {
        // A new position has nothing to delete, so the button is disabled for it.
        deleteButton.setEnabled(!isNew);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showConfirmDialog(getContext(), getString(R.string.are_you_sure_delete_position), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the dialog's positive button deletes; any other button leaves the
                        // position untouched.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            deletePosition();
                        }
                    }
                });
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
        if (isNew) {
            // Each message joins two strings with a colon. For example, resources reading
            // "Position added" and "successful" give the toast "Position added: successful".
            successMessage = positionAddedMessage + ": " + successfulString;
            failureMessage = positionAddedMessage + ": " + unsuccessfulString;
        } else {
            successMessage = positionUpdatedMessage + ": " + successfulString;
            failureMessage = positionUpdatedMessage + ": " + unsuccessfulString;
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void setPosition(PositionModel position) {
        // A missing position is replaced by a fresh PositionModel, and isNew then follows that
        // model's primary id.
        this.position = position != null ? position : new PositionModel();
        isNew = this.position.getPrimaryId() == 0;
    }

    private void deletePosition() {
        MainActivity.analyticsTracker.trackEvent("Position deleted");
        BackupHelper.deletePosition(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean result) {
                // Only a true result moves on: onStop lets PositionMainFragment refresh, then
                // onStart leaves the form. A false result changes nothing on screen.
                if (result && listener != null) {
                    listener.onStop();
                    listener.onStart();
                }
            }

            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onComplete() {

            }
        }, position);
    }

    private void submit() {
        if (isFormValid()) {
            // The form values are written into the model before it is handed to insert or update.
            position.setName(positionName.getText().toString());
            position.setNote(positionDescription.getText().toString());

            // isNew is fixed in onCreate, so a form opened for a new position always inserts.
            if (isNew) {
                BackupHelper.insertPosition(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean result) {
                        showResult(result);
                    }

                    @Override
                    public void onError(Throwable error) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }, position);
            } else {
                BackupHelper.updatePosition(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean result) {
                        showResult(result);
                    }

                    @Override
                    public void onError(Throwable error) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }, position);
            }
        } else {
            Toast.makeText(getContext(), getString(R.string.cannot_submit_empty_form), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only an empty name blocks submission; the description may be empty.
     */
    private boolean isFormValid() {
        return !positionName.getText().toString().isEmpty();
    }

    private void populateFields() {
        positionDescription.setText(position.getNote());
        positionName.setText(position.getName());
    }

    public void setListener(Navigator listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            setPosition(bundle.getParcelable(PositionModel.POSITION_PARCELABLE_TAG));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_position_details, container, false);
        // Binding must come before setupUi, which reads both the bound views and the bound message
        // strings.
        ButterKnife.bind(this, rootView);
        MainActivity.analyticsTracker.trackEvent("position_profile");
        setupUi();
        return rootView;
    }
}
