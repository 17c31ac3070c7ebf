/*
 * Lists every stored encounter entry in a RecyclerView, or shows an indefinite snackbar with a
 * shortcut to the calendar when there is nothing to list. onCreateView inflates the layout, keeps
 * its root for the snackbar, binds the recycler view and starts one asynchronous load through
 * BackupHelper. The observer's onNext puts a non-empty list into a new adapter, while a null or
 * empty list or an error shows the snackbar. The subscription is kept so that onDestroyView can
 * dispose it before the view bindings are cleared, and the calendar shortcut only works once a
 * Navigator has been passed in through setNavigator.
 */
package centertable.advancedscalendar.modules.activity_history;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.common.android_component.callback.Navigator;
import centertable.advancedscalendar.common.android_component.callback.error.NavigationException;
import centertable.advancedscalendar.common.ui.SnackbarBuilder;
import centertable.advancedscalendar.data.entities.Encounter;
import centertable.advancedscalendar.modules.activity_history.recycler.ActivityHistoryRecyclerAdapter;
import centertable.advancedscalendar.repository.BackupHelper;
import centertable.advancedscalendar.ui.ActionBarUtil;

import java.util.List;

/**
 * Shows all user's encounter entries in the list.
 */

public class ActivityHistoryMainFragment extends Fragment {

    private ActivityHistoryRecyclerAdapter adapter;

    /**
     * Set from outside; while it is null the snackbar action does nothing.
     */
    private Navigator navigator;

    public static ActivityHistoryMainFragment newInstance() {
        return new ActivityHistoryMainFragment();
    }

    /**
     * Root of the current layout, used to find the snackbar container; it must be set before
     * setSnackbarVisible runs.
     */
    private View rootView;

    /**
     * Non-null exactly while this fragment has a snackbar up, so repeated requests to show it do
     * not stack a second one.
     */
    private SnackbarBuilder snackbar = null;

    @BindView(R.id.activity_history_recycler)
    RecyclerView activityHistoryRecyclerView;
    private Unbinder unbinder;

    /**
     * The running entry load, disposed with the view so its result never reaches unbound views.
     */
    private Disposable loadDisposable;

    /**
     * Showing builds and shows the snackbar only when none is up; hiding dismisses it and drops
     * the reference so the next show builds a fresh one. For example, two errors in a row show one
     * snackbar, and a later non-empty result dismisses it.
     */
    private void setSnackbarVisible(boolean visible) {
        if (visible) {
            if (snackbar == null) {
                snackbar = new SnackbarBuilder(rootView.findViewById(R.id.snackbar_container));

                snackbar.setText(getString(R.string.cannot_find_statistics_data));
                snackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction(getString(R.string.goto_calendar), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (navigator != null) {
                            try {
                                navigator.navigate(Navigator.Destination.CALENDAR);
                            } catch (NavigationException e) {
                                // A failed navigation is only logged and the user stays on this
                                // screen.
                                Log.e("ActivityHistory", e.toString());
                            }
                        }
                    }
                });
                snackbar.show();
            }
        } else {
            if (snackbar != null) {
                snackbar.dismiss();
                snackbar = null;
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_activity_history_main, container, false);

        rootView = v;

        ActionBarUtil.setActionBarTitle((AppCompatActivity) getActivity(),
                getResources().getString(R.string.activity_history));

        // Binding must come before initRecyclerView, which uses the bound recycler view.
        unbinder = ButterKnife.bind(this, v);
        initRecyclerView();

        return v;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Null if the view is destroyed before the load has subscribed. Disposing before unbind
        // stops further results from reaching the observer once the recycler field is cleared.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        unbinder.unbind();
    }

    private void initRecyclerView() {
        // The layout manager is set before the load starts so that the adapter set in onNext can
        // lay out rows straight away.
        activityHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        loadActivities();
    }

    private void loadActivities() {
        // A new observer is made for each load; onComplete needs no work because every result is
        // handled in onNext.
        BackupHelper.loadAllEntries(new Observer<List<Encounter>>() {
            @Override
            public void onSubscribe(Disposable d) {
                loadDisposable = d;
            }

            // Any load failure is shown the same way as an empty result.
            @Override
            public void onError(Throwable e) {
                //show error or word "No data found"
                setSnackbarVisible(true);
            }

            @Override
            public void onComplete() {

            }

            // Each non-empty result replaces the adapter, so a later emission shows only the
            // newest list.
            public void showEntries(List<Encounter> entries) {
                if (entries != null && !entries.isEmpty()) {
                    setSnackbarVisible(false);
                    adapter = new ActivityHistoryRecyclerAdapter(entries);
                    activityHistoryRecyclerView.setAdapter(adapter);
                } else {
                    setSnackbarVisible(true);
                }
            }

            @Override
            public void onNext(List<Encounter> entries) {
                showEntries(entries);
            }
        });
    }

    /**
     * May be called before or after the view exists, because the navigator is read only when the
     * snackbar action is clicked.
     */
    public void setNavigator(Navigator navigator) {
        this.navigator = navigator;
    }
}
