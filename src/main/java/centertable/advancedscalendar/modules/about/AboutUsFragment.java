/*
 * Displays a screen about the app's developers. Each time its view is created it records a screen
 * view, sets the action bar title, inflates the layout and wires a button that opens the web site
 * address from a string resource in whatever app handles viewing links.
 */
package centertable.advancedscalendar.modules.about;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.modules.MainActivity;
import centertable.advancedscalendar.ui.ActionBarUtil;

/**
 * Shows details about application developers.
 */

public class AboutUsFragment extends Fragment {

    /**
     * Use this factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment AboutUsFragment.
     */
    public static AboutUsFragment newInstance() {
        return new AboutUsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This runs on every view creation, so coming back to this screen from the back stack
        // records the screen view again.
        MainActivity.analyticsTracker.trackScreen("about_us_fragment");

        // The cast requires the host activity to be an AppCompatActivity.
        ActionBarUtil.setActionBarTitle((AppCompatActivity) getActivity(),
                getResources().getString(R.string.about_us));

        View rootView = inflater.inflate(R.layout.fragment_about_us, container, false);

        Button webSiteButton = rootView.findViewById(R.id.web_site);
        webSiteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = getString(R.string.web_site);
                // ACTION_VIEW with the parsed address as data lets the system choose a browser or
                // other handler; nothing comes back to this fragment.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        return rootView;
    }
}
