/*
 * Displays the privacy policy page inside a WebView loaded from a URL string resource, with a
 * banner ad in its own container. On view creation it sets the action bar title, finds the two
 * views, installs a WebViewClient that turns load errors into a toast, starts the page load,
 * requests the ad and records the screen view.
 */
package centertable.advancedscalendar.modules.about;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.modules.MainActivity;
import centertable.advancedscalendar.ui.ActionBarUtil;

/**
 * Shows Privacy Policy in the {@link WebView}.
 */
public class PrivacyPolicyFragment extends Fragment {

    /**
     * Both references are replaced on each onCreateView and point into the most recently inflated
     * layout.
     */
    private WebView webView;
    private FrameLayout adContainer;

    /**
     * Use this factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment PrivacyPolicyFragment.
     */
    public static PrivacyPolicyFragment newInstance() {
        return new PrivacyPolicyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ActionBarUtil.setActionBarTitle((AppCompatActivity) getActivity(),
                getResources().getString(R.string.privacy_policy));

        View rootView = inflater.inflate(R.layout.fragment_privacy_policy, container, false);

        webView = rootView.findViewById(R.id.webview_privacy_policy);
        adContainer = rootView.findViewById(R.id.ad_container);

        // use WebView
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Toast.makeText(getContext(), getString(R.string.unknown_error_try_later), Toast.LENGTH_SHORT).show();
                // After the toast, the default error handling still runs.
                super.onReceivedError(view, request, error);
            }
        });

        webView.loadUrl(getString(R.string.privacy_policy_url));

        MainActivity.adController.loadBannerAd(getContext(), adContainer);

        MainActivity.analyticsTracker.trackScreen("privacy_policy_fragment");

        return rootView;
    }
}
