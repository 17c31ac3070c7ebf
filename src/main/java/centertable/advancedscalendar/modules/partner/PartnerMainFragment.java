/*
 * Hosts the partner screens in one child fragment container. On view creation it shows the partner
 * list. Picking a partner replaces the list with a profile editor, added to the back stack under
 * the name "partner_backstack". The profile's onStart pops that entry to get back to the list. Its
 * onStop reloads the list, starts a silent cloud backup and shows an interstitial ad. Navigation
 * requests from the list are passed to the listener the host sets, and that listener is cleared
 * when the view is destroyed.
 */
package centertable.advancedscalendar.modules.partner;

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
import centertable.advancedscalendar.data.entities.Partner;
import centertable.advancedscalendar.modules.MainActivity;
import centertable.advancedscalendar.modules.login.LoginManager;
import centertable.advancedscalendar.ui.ActionBarUtil;

public class PartnerMainFragment extends Fragment
{
	private View                   rootView;
	private Unbinder               unbinder;
	private Navigator              listener;
	/**
	 * Kept across view recreations, so addPartnerList reuses this instance and only creates one
	 * when the field is still null.
	 */
	private PartnerListFragment partnerList;
	private PartnerProfileFragment profileFragment;
	
	public static PartnerMainFragment newInstance()
	{
		return new PartnerMainFragment();
	}
	
	private void showProfile(Partner partner)
	{
		// Every call builds a new profile fragment, and its anonymous Navigator routes the
		// editor's onStart and onStop back into this container.
		profileFragment = PartnerProfileFragment.newInstance(partner);
		profileFragment.setRetainInstance(true);
		
		profileFragment.setListener(new Navigator()
		{
			@Override
			public void onStart()
			{
				// Pops the back stack up to and including the "partner_backstack" entry
				getChildFragmentManager().popBackStack("partner_backstack", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
			
			@Override
			public void onStop()
			{
				// The reload, backup and ad run only once a list exists; with a null list, onStop
				// does nothing.
				if (partnerList != null)
				{
					partnerList.loadPartners();
					LoginManager.getInstance().getSession().uploadBackupSilently(CloudRepository.DEFAULT_BACKUP);

					MainActivity.adController.loadInterstitialAd(getContext());
					MainActivity.adController.showInterstitialAd();
				}
			}
		});
		
		// Uses the same back stack name that onStart pops inclusively, so one pop removes the
		// profile and brings the list back.
		getChildFragmentManager().beginTransaction().addToBackStack("partner_backstack").replace(R.id.fragment_container, profileFragment, "partner_list_fragment").commit();
	}
	
	private void showPartnerList()
	{
		addPartnerList();
	}
	
	private void addPartnerList()
	{
		if (partnerList == null)
		{
			partnerList = PartnerListFragment.newInstance();
			partnerList.setRetainInstance(true);
		}
		
		// Set on every call, even for a reused list. navigate reads the listener field when it
		// runs, so it does nothing after onDestroyView has cleared it.
		partnerList.setListener(new Navigator<Partner>()
		{
			@Override
			public void navigate(Navigator.Destination dest) throws NavigationException
			{
				if (listener != null)
				{
					listener.navigate(dest);
				}
			}
			
			@Override
			public void setParameter(Partner partner)
			{
				showProfile(partner);
			}
		});
		
		// No back stack entry here, so the list stays the base screen of the container.
		getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, partnerList, "partner_list_fragment").commit();
	}

	public void setListener(Navigator listener)
	{
		this.listener = listener;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_partner_main, container, false);
		unbinder = ButterKnife.bind(this, this.rootView);
		
		ActionBarUtil.setActionBarTitle((AppCompatActivity) getActivity(), getResources().getString(R.string.partners));
		
		showPartnerList();
		
		return this.rootView;
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		listener = null;
		unbinder.unbind();
	}
}
