/*
 * Lists the stored positions and opens a position through the Navigator listener. onCreateView
 * binds the views, sets a vertical layout and starts loading positions from BackupHelper. Each
 * list delivered while the fragment is added either becomes a new adapter or, when empty, clears
 * the adapter and shows a snackbar. Clicking a row passes that position to listener.setParameter,
 * and the add button or the snackbar action passes a fresh PositionModel.
 */
package centertable.advancedscalendar.modules.position;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.common.android_component.callback.Navigator;
import centertable.advancedscalendar.common.android_component.view.listener.ItemClickListener;
import centertable.advancedscalendar.common.ui.SnackbarBuilder;
import centertable.advancedscalendar.data.entities.PositionModel;
import centertable.advancedscalendar.modules.MainActivity;
import centertable.advancedscalendar.modules.position.recycler.PositionListRecyclerAdapter;
import centertable.advancedscalendar.repository.BackupHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PositionListFragment extends Fragment {
    @BindView(R.id.fab_add_position)
    FloatingActionButton fabAddPosition;
    @BindView(R.id.recycler_view_position)
    RecyclerView recyclerViewPosition;
    @BindView(R.id.root_coordinator)
    CoordinatorLayout rootCoordinator;
    /**
     * Cleared in onDetach, so an owner that keeps this fragment must set it again after the
     * fragment is reattached.
     */
    Navigator<PositionModel> listener;
    private int positionCount = 0;
    private View rootView;

    public static PositionListFragment newInstance() {
        return new PositionListFragment();
    }

    private void onAddPositionClicked(View v) {
        // Reuses the floating button's click handler, so the snackbar action and the button create
        // a position the same way.
        fabAddPosition.performClick();
    }

    private void showPositions(List<PositionModel> positions) {
        // positions must be non-null; its size decides between building an adapter and showing the
        // empty message.
        positionCount = positions.size();
        // For an empty list the adapter is removed; an indefinite snackbar offers to add a position.
        if (positionCount > 0) {
            PositionListRecyclerAdapter adapter = new PositionListRecyclerAdapter(
                    new ItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            if (listener != null) {
                                // The click index looks up the same list the adapter was built
                                // from, so a row maps straight to its model.
                                listener.setParameter(positions.get(position));
                            }
                        }
                    }, (ArrayList<PositionModel>) positions);
            recyclerViewPosition.setAdapter(adapter);
        } else {
            recyclerViewPosition.setAdapter(null);
            showEmptyMessage();
        }
    }

    private void setupViews() {
        // Set before loading so the adapter already has a layout manager when it arrives.
        recyclerViewPosition.setLayoutManager(new LinearLayoutManager(getContext()));
        loadPositions();
        fabAddPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.setParameter(new PositionModel());
                }
            }
        });
    }

    private void showEmptyMessage() {
        new SnackbarBuilder(rootCoordinator)
                .setText(getString(R.string.snack_no_positions_created))
                .setDuration(Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.add_position), v -> onAddPositionClicked(v))
                .show();
    }

    public void setListener(Navigator<PositionModel> listener) {
        this.listener = listener;
    }

    /**
     * PositionMainFragment calls this to reload the list after a position is saved or deleted.
     */
    void loadPositions() {

        BackupHelper.loadPositions(new Observer<List<PositionModel>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onError(Throwable error) {
            }

            @Override
            public void onNext(List<PositionModel> positions) {
                // The result can arrive after the fragment has been removed; isAdded keeps it from
                // touching views and resources then.
                if (isAdded()) {
                    showPositions(positions);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_position_list, container,
                false);
        ButterKnife.bind(this, rootView);
        MainActivity.analyticsTracker.trackEvent("position_list_fragment");
        setupViews();
        return rootView;
    }

    @Override
    public void onDetach() {
        rootView = null;
        listener = null;
        super.onDetach();
    }
}
