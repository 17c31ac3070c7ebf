/*
 * Lets the logged-in user edit their name and gender and save them through BackupHelper.
 * onCreateView binds the views and calls setupViews, which loads the current user from
 * LoginManager and fills the form. Submit checks the name, changes the user and saves it
 * asynchronously, while Cancel only signals onStart. The Navigator listener set by the container
 * is told onStop then onStart after a successful save. Save results that come back after the view
 * is gone are ignored.
 */
package centertable.advancedscalendar.modules.user_profile;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.common.android_component.callback.Navigator;
import centertable.advancedscalendar.common.android_component.view.appbar.AppBarStateListener;
import centertable.advancedscalendar.common.android_component.view.adapter.ArrayAdapterFactory;
import centertable.advancedscalendar.data.entities.UserModel;
import centertable.advancedscalendar.data.model.PersonLookups;
import centertable.advancedscalendar.modules.MainActivity;
import centertable.advancedscalendar.modules.login.LoginManager;
import centertable.advancedscalendar.repository.BackupHelper;

import java.util.ArrayList;
import java.util.Arrays;

/** A simple {@link Fragment} subclass. */
public class UserProfileFragment extends Fragment {

  private Unbinder unbinder;
  private View rootView;
  private UserModel user;
  @BindView(R.id.full_name)
  EditText fullName;
  @BindView(R.id.email)
  TextView email;
  @BindView(R.id.gender)
  Spinner gender;
  @BindView(R.id.app_bar_layout)
  AppBarLayout appBarLayout;
  @BindView(R.id.submit)
  Button submitButton;
  @BindView(R.id.cancel)
  Button cancelButton;
  @BindView(R.id.delete)
  Button deleteButton;
  private Navigator listener;

  public static UserProfileFragment newInstance() {
    return new UserProfileFragment();
  }

  /**
   * Must run after ButterKnife.bind, since every bound view is used here; the user read here is
   * the object that submitProfile later changes and saves.
   */
  private void setupViews() {
    user = LoginManager.getInstance().getCurrentUser();
    deleteButton.setVisibility(View.GONE);
    submitButton.setOnClickListener(this::onSubmitClicked);
    cancelButton.setOnClickListener(this::onCancelClicked);
    // Tapping the root layout expands the app bar again only while it is collapsed; in any other
    // state the click listener is removed, so taps do nothing.
    appBarLayout.addOnOffsetChangedListener(
        new AppBarStateListener() {
          @Override
          public void onStateChanged(AppBarLayout appBarLayout, State state) {
            RelativeLayout rootLayout = rootView.findViewById(R.id.user_profile_root);
            if (state == State.COLLAPSED) {
              rootLayout.setOnClickListener(
                  new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      appBarLayout.setExpanded(true);
                    }
                  });
            } else {
              rootLayout.setOnClickListener(null);
            }
          }
        });
    ArrayList<String> genders =
        new ArrayList<>(Arrays.asList(getContext().getResources().getStringArray(R.array.genders)));
    gender.setAdapter(ArrayAdapterFactory.create(getContext(), genders));
    // The gender's numeric value is used directly as the spinner position, so it must match the
    // order of the genders array.
    gender.setSelection(user.getGender().getValue());
    fullName.setText(user.getName());
    email.setText(user.getEmail());
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_user_profile, container, false);
    unbinder = ButterKnife.bind(this, rootView);
    // The screen view is tracked each time the view is created, not once per fragment.
    MainActivity.analyticsTracker.trackScreen("user_profile");
    setupViews();
    return rootView;
  }

  public void setListener(Navigator listener) {
    this.listener = listener;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the bound views; a save callback arriving after this sees getView() return null and
    // returns early.
    unbinder.unbind();
  }

  private void onSubmitClicked(View view) {
    submitProfile();
  }

  private void onCancelClicked(View view) {
    notifyCancelled();
  }

  private void submitProfile() {
    MainActivity.analyticsTracker.trackEvent("Submit user profile is clicked");
    String name = fullName.getText().toString();
    // An empty name shows write_your_name and nothing is saved; a name made only of spaces is not
    // empty and passes.
    if (!name.isEmpty()) {
      // The user object is changed before the save is requested, so it keeps the new values even
      // if the save fails.
      user.setName(name);
      // The selected item id is turned back into a Gender with fromValue, the reverse of the
      // setSelection mapping in setupViews.
      user.setGender(PersonLookups.Gender.fromValue((int) gender.getSelectedItemId()));
      BackupHelper.updateUserAsync(
          new Observer<Boolean>() {
            public void onProfileSaved(Boolean isSuccessful) {
              // A result that arrives after the view is destroyed is dropped.
              if (getView() == null) {
                return;
              }
              if (!isSuccessful) {
                Toast.makeText(
                        getContext(), getString(R.string.unknown_error_try_later), Toast.LENGTH_SHORT)
                    .show();
                return;
              }
              Toast.makeText(
                      getContext(), getString(R.string.successful), Toast.LENGTH_SHORT)
                  .show();
              // The listener gets onStop followed by onStart, and only after a successful save.
              if (listener != null) {
                listener.onStop();
                listener.onStart();
              }
            }

            @Override
            public void onComplete() {}

            @Override
            public void onError(Throwable t) {
              if (getView() == null) {
                return;
              }
              Toast.makeText(
                      getContext(),
                      getString(R.string.unknown_error_try_later),
                      Toast.LENGTH_SHORT)
                  .show();
            }

            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onNext(Boolean isSuccessful) {
              // Each emitted Boolean is handled as a save result; onComplete and onSubscribe do
              // nothing.
              onProfileSaved(isSuccessful);
            }
          },
          user);
    } else {
      Toast.makeText(getContext(), getString(R.string.write_your_name), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Cancel sends only onStart, without the onStop that follows a save, and leaves the form values
   * unsaved.
   */
  private void notifyCancelled() {
    if (listener != null) {
      listener.onStart();
    }
  }
}
