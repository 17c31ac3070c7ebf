/*
 * Hosts the user profile screen as a child fragment and passes its navigation events up to whoever
 * set the listener. onCreate titles the action bar and places a UserProfileFragment in the
 * container. It wires that fragment with a Navigator that forwards onStart and onStop to this
 * fragment's own listener field.
 */
package centertable.advancedscalendar.modules.user_profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.common.android_component.callback.Navigator;
import centertable.advancedscalendar.ui.ActionBarUtil;

public class UserProfileContainerFragment extends Fragment {
  private Unbinder unbinder;
  private View rootView;

  private Navigator listener;

  public static UserProfileContainerFragment newInstance() {
    return new UserProfileContainerFragment();
  }

  private void addProfileFragment() {
    UserProfileFragment userProfileFragment = UserProfileFragment.newInstance();
    // The forwarder reads listener at call time, so a listener set after onCreate is still
    // reached, and events after onDestroyView clears it are dropped.
    userProfileFragment.setListener(
        new Navigator() {
          @Override
          public void onStart() {
            if (listener != null) {
              listener.onStart();
            }
          }

          @Override
          public void onStop() {
            if (listener != null) {
              listener.onStop();
            }
          }
        });
    // replace, rather than add, keeps a single profile fragment in the container each time
    // onCreate runs. The commit is scheduled rather than run at once, so the container inflated in
    // onCreateView exists when it executes.
    getChildFragmentManager()
        .beginTransaction()
        .replace(R.id.fragment_container, userProfileFragment, "user_profile")
        .commit();
  }

  public void setListener(Navigator listener) {
    this.listener = listener;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Casts the host to AppCompatActivity, so hosting this in another activity type throws
    // ClassCastException.
    ActionBarUtil.setActionBarTitle(
        (AppCompatActivity) getActivity(), getResources().getString(R.string.profile));
    addProfileFragment();
  }

  @Override
  public View onCreateView(
          LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_user_main, container, false);
    unbinder = ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    listener = null;
    unbinder.unbind();
  }
}
