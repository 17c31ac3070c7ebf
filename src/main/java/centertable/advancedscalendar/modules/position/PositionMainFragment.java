/*
 * Hosts the position list and the position form in one child container and switches between them.
 * The list is shown when the view is created. Choosing or adding a position replaces it with a
 * form placed on a named back stack entry. When the form reports a saved change, the list reloads,
 * a backup upload starts and an interstitial ad is shown; when it reports leaving, that back stack
 * entry is popped to show the list again. Navigation requests from the list are forwarded to this
 * fragment's own listener.
 */
package centertable.advancedscalendar.modules.position;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.common.android_component.callback.Navigator;
import centertable.advancedscalendar.common.android_component.callback.error.NavigationException;
import centertable.advancedscalendar.data.cloud.CloudRepository;
import centertable.advancedscalendar.data.entities.PositionModel;
import centertable.advancedscalendar.modules.MainActivity;
import centertable.advancedscalendar.modules.login.LoginManager;
import centertable.advancedscalendar.ui.ActionBarUtil;

public class PositionMainFragment extends Fragment {
    /**
     * Replaced by a new form each time showDetails runs.
     */
    private PositionDetailsFragment detailsFragment;
    private PositionListFragment listFragment;
    private Navigator listener;
    private View rootView;
    private Unbinder unbinder;

    public static PositionMainFragment newInstance() {
        return new PositionMainFragment();
    }


    private void showDetails(PositionModel position) {
        // A fresh form is created on every open, so no state from an earlier edit carries over.
        detailsFragment = PositionDetailsFragment.newInstance(position);
        detailsFragment.setRetainInstance(true);
        detailsFragment.setListener(new Navigator() {
            @Override
            public void onStop() {
                // The list exists only once addListFragment has run; without it, the reload,
                // upload and ad are skipped.
                if (listFragment != null) {
                    listFragment.loadPositions();
                    LoginManager.getInstance().getSession().uploadBackupSilently(CloudRepository.DEFAULT_BACKUP);
                    MainActivity.adController.loadInterstitialAd(getContext());
                    MainActivity.adController.showInterstitialAd();
                }
            }

            @Override
            public void onStart() {
                // POP_BACK_STACK_INCLUSIVE pops the named entry too
                getChildFragmentManager().popBackStack("position_backstack", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });
        // addToBackStack lets onStart return to the list by popping "position_backstack".
        getChildFragmentManager()
                .beginTransaction()
                .addToBackStack("position_backstack")
                .replace(R.id.fragment_container, detailsFragment, "position_list_fragment")
                .commit();
    }

    private void showPositionList() {
        addListFragment();
    }

    private void addListFragment() {
        // The list fragment is created once and retained; later calls reuse it.
        if (listFragment == null) {
            listFragment = PositionListFragment.newInstance();
            listFragment.setRetainInstance(true);
        }
        // Set on every call because PositionListFragment drops its listener in onDetach.
        listFragment.setListener(new Navigator<PositionModel>() {
            @Override
            public void navigate(Navigator.Destination destination) throws NavigationException {
                if (listener != null) {
                    listener.navigate(destination);
                }
            }

            @Override
            public void setParameter(PositionModel position) {
                showDetails(position);
            }
        });
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, listFragment, "position_list_fragment")
                .commit();
    }

    public void setListener(Navigator listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_position_main, container,
                false);
        unbinder = ButterKnife.bind(this, rootView);
        ActionBarUtil.setActionBarTitle((AppCompatActivity) getActivity(), getResources().getString(R.string.positions));

        showPositionList();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The outer listener is dropped along with the view, so a new one must be set before
        // navigation can be forwarded again.
        listener = null;
        unbinder.unbind();
    }
}
