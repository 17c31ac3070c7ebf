/*
 * Robolectric test that starts the tutorial screen and checks that its pager offers eight slides,
 * with the calendar title on the first. It then jumps to the last slide and checks that the done
 * button finishes the activity.
 */
package centertable.advancedscalendar.modules.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import centertable.advancedscalendar.R;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    @Test
    public void tutorialShowsItsSlidesAndFinishesOnDone() {
        TutorialActivity activity = Robolectric.setupActivity(TutorialActivity.class);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(8, pager.getAdapter().getCount());
        assertEquals(activity.getString(R.string.tutorial_calendar_title),
                ((TextView) pager.findViewById(R.id.title)).getText().toString());

        // Index 7 is the last of the eight zero-based pages.
        pager.setCurrentItem(7);
        // Idling the main looper runs the queued page change before the done button is looked up
        // and clicked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.done).performClick();
        assertTrue(activity.isFinishing());
    }
}
