/*
 * Hosts the about and privacy policy fragments on their own in a plain AppCompatActivity and
 * checks what each shows or starts: the web site button starts a view intent for the web site
 * string, and the privacy page's WebView loads the policy URL string, with each fragment setting
 * its own action bar title.
 */
package centertable.advancedscalendar.modules.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.common.ads.impl.AdLoaderImpl;
import centertable.advancedscalendar.modules.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AboutAndPrivacyPolicyTest {

    @Test
    public void webSiteButtonOpensTheWebSite() {
        AppCompatActivity activity = host(AboutUsFragment.newInstance());
        activity.findViewById(R.id.web_site).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.web_site), intent.getDataString());
        assertEquals(activity.getString(R.string.about_us), activity.getSupportActionBar().getTitle());
    }

    @Test
    public void privacyPolicyPageLoadsItsUrl() {
        // The static adController is set first because the privacy fragment is shown here without
        // MainActivity ever starting.
        MainActivity.adController = AdLoaderImpl.getInstance();
        AppCompatActivity activity = host(PrivacyPolicyFragment.newInstance());
        WebView webView = activity.findViewById(R.id.webview_privacy_policy);
        assertEquals(activity.getString(R.string.privacy_policy_url), shadowOf(webView).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.privacy_policy), activity.getSupportActionBar().getTitle());
    }

    private static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        // commitNow runs the add at once, so the views and the action bar title are in place when
        // host returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }
}
