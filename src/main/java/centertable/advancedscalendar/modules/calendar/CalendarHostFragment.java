/*
 * Holds the calendar and the entry form in one child container, R.id.fragment_container, and swaps
 * between them. onCreateView builds calendarCallback and shows the calendar, which sends each
 * chosen entry back through calendarCallback to showDataInput. The form's listener closes the form
 * by popping the named back stack. After the form closes, the listener reloads the calendar,
 * updates statistics, uploads a backup and picks between a rating-dialog check and an interstitial
 * ad. Navigation requests from the form pass through to the outer callback.
 */
package centertable.advancedscalendar.modules.calendar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.common.android_component.callback.Navigator;
import centertable.advancedscalendar.common.android_component.callback.error.NavigationException;
import centertable.advancedscalendar.common.dialog.DialogHelper;
import centertable.advancedscalendar.data.cloud.CloudRepository;
import centertable.advancedscalendar.data.entities.Encounter;
import centertable.advancedscalendar.modules.MainActivity;
import centertable.advancedscalendar.modules.login.LoginManager;
import centertable.advancedscalendar.modules.widget.StatisticsIntentService;
import centertable.advancedscalendar.ui.ActionBarUtil;

public class CalendarHostFragment extends Fragment {

    private View rootView;

    private Unbinder unbinder;
    /**
     * Both child fragments have package access. The form listener reads calendarFragment.entries
     * to count entries.
     */
    DataInputFragment dataInputFragment;
    CalendarFragment calendarFragment;

    /**
     * Rebuilt on each onCreateView, so it always refers to the current host instance. showCalendar
     * passes it on to the calendar.
     */
    private Navigator<Encounter> calendarCallback;

    /**
     * Outer navigator set by setCallback. It may be null, in which case form navigation is
     * dropped.
     */
    private Navigator<Encounter> callback;

    public static CalendarHostFragment newInstance() {
        return new CalendarHostFragment();
    }

    private void showDataInput(Encounter entry) {
        // A new form is made for every entry. Its listener is bound before the transaction, so it
        // is in place when the form starts.
        dataInputFragment = DataInputFragment.newInstance(entry);
        dataInputFragment.setRetainInstance(true);
        bindDataInputCallback();
        // The tag check stops a second form from being added while one is showing. The BACK_STACK
        // name lets onStart pop back to the calendar.
        if (getChildFragmentManager().findFragmentByTag(DATA_INPUT_FRAGMENT) == null)
        getChildFragmentManager().beginTransaction()
                .addToBackStack(BACK_STACK)
                .replace(R.id.fragment_container, dataInputFragment, DATA_INPUT_FRAGMENT)
                .commit();
    }

    private void showCalendar() {
        // The calendar instance is reused and retained. Its callback is bound again each time
        // because calendarCallback changes with every onCreateView.
        if (calendarFragment == null) {
            calendarFragment = CalendarFragment.newInstance();
            calendarFragment.setRetainInstance(true);
        }
        bindCalendarCallback();
        // The calendar is added without a back-stack entry, so it stays as the base under the
        // form.
        if (getChildFragmentManager().findFragmentByTag(CALENDAR_FRAGMENT) == null)
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, calendarFragment, CALENDAR_FRAGMENT)
                .commit();
    }

    private void bindCalendarCallback() {
        if (calendarFragment != null)
        calendarFragment.setCallback(calendarCallback);
    }

    private void bindDataInputCallback() {
        if (dataInputFragment != null)
        dataInputFragment.setListener(new Navigator() {
            @Override
            public void onStart() {
                // With POP_BACK_STACK_INCLUSIVE, the named entry itself is also popped, which
                // removes the form and shows the calendar again.
                CalendarHostFragment.this.getChildFragmentManager().popBackStack(BACK_STACK, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

            @Override
            public void navigate(Destination destination) throws NavigationException {
                if (callback != null)
                callback.navigate(destination);
            }

            @Override
            public void onStop() {
                if (calendarFragment != null) {
                    calendarFragment.refresh();
                    updateStatistics();
                    LoginManager.getInstance().getSession().uploadBackupSilently(CloudRepository.DEFAULT_BACKUP);

                    // A log line is written only with at least three loaded entries and a true
                    // shouldShowRatingDialog. With two entries, or a false check, an interstitial
                    // is shown and the next one is loaded.
                    if (calendarFragment.entries != null && calendarFragment.entries.size() >= 3
                            && DialogHelper.shouldShowRatingDialog(getContext())) {
                        Log.d(this.getClass().getName(), "Give us 5 stars dialog is showed");
                    }
                    else {
                        MainActivity.adController.showInterstitialAd();
                        MainActivity.adController.loadInterstitialAd(getContext());
                    }
                }
            }
        });
    }

    private void updateStatistics() {
        StatisticsIntentService.startUpdate(getContext());
    }

    public void setCallback(Navigator callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_calendar_main, container, false);

        String trackerTag = "calendar_main_fragment";

        try {
            requireContext();

            ActionBarUtil.setActionBarTitle((AppCompatActivity) getActivity(), getResources().getString(R.string.calendar));

            // The Unbinder is kept so that onDestroyView can release the bindings.
            unbinder = ButterKnife.bind(this, rootView);

            calendarCallback = new Navigator<Encounter>() {
                @Override
                public void setParameter(Encounter data) {
                    showDataInput(data);
                }
            };

            showCalendar();
        }
        catch (IllegalStateException e) {
            Log.e(trackerTag, "Fragment is not attached to context");
            MainActivity.analyticsTracker.trackError("Fragment is not attached to context, ex: " + e.toString());
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private static final String DATA_INPUT_FRAGMENT = "data_input_fragment";
    private static final String CALENDAR_FRAGMENT = "calendar_fragment";
    private static final String BACK_STACK = "calendar_backstack";
}
