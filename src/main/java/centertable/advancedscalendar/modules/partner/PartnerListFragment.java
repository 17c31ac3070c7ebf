/*
 * Shows the user's partners in a list loaded through BackupHelper and lets the user open one or
 * add a new one through the Navigator listener. The partner count saved when the list is shown
 * decides, through the session's isPartnerAllowed, whether the add button creates a new Partner or
 * shows an upgrade dialog that can navigate to the shop. An empty list clears the adapter and
 * shows a snackbar whose action presses the add button. Views are bound in onCreateView before
 * setupViews uses them.
 */
package centertable.advancedscalendar.modules.partner;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import butterknife.BindView;
import butterknife.ButterKnife;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.common.android_component.callback.Navigator;
import centertable.advancedscalendar.common.android_component.callback.error.NavigationException;
import centertable.advancedscalendar.common.android_component.view.listener.ItemClickListener;
import centertable.advancedscalendar.common.dialog.DialogHelper;
import centertable.advancedscalendar.common.ui.SnackbarBuilder;
import centertable.advancedscalendar.data.entities.Partner;
import centertable.advancedscalendar.modules.MainActivity;
import centertable.advancedscalendar.modules.login.LoginManager;
import centertable.advancedscalendar.modules.partner.recycler.PartnerListRecyclerAdapter;
import centertable.advancedscalendar.repository.BackupHelper;

import java.util.ArrayList;
import java.util.List;

public class PartnerListFragment extends Fragment
{
    private View rootView;
    /**
     * Set from the last loaded list and read by the add button's permission check; it stays 0
     * until a list arrives.
     */
    private int partnerCount = 0;

    @BindView(R.id.recycler_view_partner)
    RecyclerView recyclerViewPartner;

    @BindView(R.id.fab_add_partner)
    FloatingActionButton fabAddPartner;

    @BindView(R.id.root_coordinator)
    CoordinatorLayout rootCoordinator;

    /**
     * Receives the chosen or new partner and shop navigation; cleared in onDetach, so every use
     * checks for null.
     */
    Navigator<Partner> listener;

    public static PartnerListFragment newInstance()
    {
        return new PartnerListFragment();
    }

    public PartnerListFragment()
    {
    }

    /**
     * Clicking the button programmatically sends the snackbar action through the same permission
     * check as a tap on the button.
     */
    private void triggerAddPartner(View button){
        fabAddPartner.performClick();
    }

    private void showPartners(final List<Partner> partners){
        partnerCount = partners.size();

        // With an empty list the adapter is removed, so no earlier rows stay beside the snackbar.
        if(partnerCount > 0) {
            // The adapter takes an ArrayList, so the list passed in must be one or this cast
            // throws ClassCastException.
            PartnerListRecyclerAdapter partnerListRecyclerAdapter = new PartnerListRecyclerAdapter(new ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (listener != null)
                        listener.setParameter(partners.get(position));
                }
            }, (ArrayList<Partner>) partners);
            recyclerViewPartner.setAdapter(partnerListRecyclerAdapter);
        }else {
            recyclerViewPartner.setAdapter(null);
            showNoPartnersSnackbar();
        }
    }

    private void setupViews(){
        recyclerViewPartner.setLayoutManager(new LinearLayoutManager(getContext()));
        loadPartners();

        fabAddPartner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing, not even the upgrade dialog.
                if(listener != null) {
                    // For example, with one partner and no limitless_partner purchase this is
                    // false and the upgrade dialog opens.
                    boolean isAllowed = LoginManager.getInstance().getSession().isPartnerAllowed(partnerCount);
                    if (isAllowed)
                        listener.setParameter(new Partner());
                    else
                        showNotAuthorizedDialog();
                }
            }
        });
    }

    private void showNotAuthorizedDialog(){
        MainActivity.analyticsTracker.trackEvent("Not authorized to add partner");

        DialogHelper.showUpgradeDialog(getContext(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button leads to the shop; any other choice simply closes the
                // dialog.
                if(which == DialogInterface.BUTTON_POSITIVE) {
                    // user requested to click to shop
                    if(listener != null){
                        try {
                            listener.navigate(Navigator.Destination.SHOP);
                        } catch (NavigationException e) {
                            Log.e("partner_list_fragment", e.toString());
                        }
                    }
                }
            }
        });
    }

    private void showNoPartnersSnackbar(){
        // LENGTH_INDEFINITE keeps the snackbar visible until it is dismissed
        new SnackbarBuilder(rootCoordinator).
                setText(getString(R.string.snack_no_partners_created)).
                setDuration(Snackbar.LENGTH_INDEFINITE).
                setAction(getString(R.string.add_partner), button -> triggerAddPartner(button)).show();
    }

    public void setListener(Navigator<Partner> listener) {
        this.listener = listener;
    }

    void loadPartners(){
        // Load errors are ignored, so the list keeps whatever it showed before.
        BackupHelper.loadPartners(new Observer<List<Partner>>(){
            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<Partner> partners) {
                // Results can arrive after the fragment is detached; showing them then would need
                // a context and string resources it no longer has.
                if(isAdded())
                    showPartners(partners);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_partner_list, container, false);
        // Binding must happen before setupViews, which uses the bound recycler and button.
        ButterKnife.bind(this, rootView);
        MainActivity.analyticsTracker.trackScreen("partner_list_fragment");
        setupViews();
        return rootView;
    }

    @Override
    public void onDetach() {
        // Dropping the listener makes later clicks and dialog results do nothing instead of
        // navigating from a detached fragment.
        rootView = null;
        listener = null;
        super.onDetach();
    }
}
