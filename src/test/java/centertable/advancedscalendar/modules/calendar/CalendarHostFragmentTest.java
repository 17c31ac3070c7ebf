/*
 * Runs the calendar host fragment inside a plain AppCompatActivity for a freshly signed-in user
 * and drives it as a user would. Entries are written through BackupHelper, the host is added, and
 * the tests tap days, rows, buttons and dialogs, then read back both the views and the stored
 * entries. The entry form is the host's child DataInputFragment, reached through form(). describe
 * flattens an entry into one pipe-separated string, so a whole saved entry is checked with a
 * single comparison. Navigation requests go to a recorder list rather than switching screens, and
 * support.settle follows each action that queues work.
 */
package centertable.advancedscalendar.modules.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static centertable.advancedscalendar.TestSupport.newUser;
import static centertable.advancedscalendar.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.TestSupport;
import centertable.advancedscalendar.common.ads.impl.AdLoaderImpl;
import centertable.advancedscalendar.common.android_component.callback.Navigator;
import centertable.advancedscalendar.data.entities.Encounter;
import centertable.advancedscalendar.data.entities.Partner;
import centertable.advancedscalendar.data.entities.PositionModel;
import centertable.advancedscalendar.data.entities.UserModel;
import centertable.advancedscalendar.modules.MainActivity;
import centertable.advancedscalendar.modules.image_gallery.ImageGalleryActivity;
import centertable.advancedscalendar.repository.BackupHelper;
import centertable.advancedscalendar.util.date.TimeUtil;

/**
 * The calendar jobs as a user runs them: month marks, the day list and the entry form.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarHostFragmentTest {

    @Rule
    public TestSupport.Storage storage = new TestSupport.Storage();
    @Rule
    public TestSupport support = new TestSupport();

    /**
     * Destinations the host asks for, collected by the recorder passed in showCalendar.
     */
    private final List<Navigator.Destination> navigated = new ArrayList<>();
    private final String today = TimeUtil.todayKey();
    // Another day of this month.
    private final String otherDay = today.substring(0, 8) + (today.endsWith("01") ? "02" : "01");
    private AppCompatActivity activity;

    @Before
    public void signIn() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        try {
            // Picasso lets its singleton be set only once per process, so a second set throws
            // IllegalStateException, which is ignored here, and the earlier instance stays in
            // place.
            Picasso.setSingletonInstance(new Picasso.Builder(activity).build());
        } catch (IllegalStateException alreadySet) {
            // Set by an earlier test of this run.
        }
        BackupHelper.initialize(activity);
        UserModel user = newUser(null, null);
        user.setEmail(user.getRemoteUid() + "@example.org");
        support.signIn(activity, user);
        // adController is a static field, set here because no MainActivity runs in these tests.
        MainActivity.adController = AdLoaderImpl.getInstance();
    }

    @Test
    public void daysWithEntriesAreMarkedAndADayListsItsEntries() {
        // Two entries fall on today and one on the other day; the second has rating 0.
        insert(entry(today, 3, "first"));
        insert(entry(today, 0, "second"));
        insert(entry(otherDay, 5, "third"));
        showCalendar();

        // The decorators list is read by reflection; the first decorator must mark both days that
        // have entries and leave a day with none unmarked.
        List<DayViewDecorator> marks = ReflectionHelpers.getField(calendar(), "dayViewDecorators");
        assertTrue(marks.get(0).shouldDecorate(TimeUtil.parseDayKey(today)));
        assertTrue(marks.get(0).shouldDecorate(TimeUtil.parseDayKey(otherDay)));
        assertFalse(marks.get(0).shouldDecorate(TimeUtil.parseDayKey("2000.01.01")));

        // The day list opens on today, so it holds both of today's entries in the order they were
        // inserted.
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.entry_recycler_entry_note_description) + ": first",
                text(row(0), R.id.recycler_entry_note));
        // The rating row shows for the entry rated 3 and is hidden for the one rated 0.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.rating_container).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.rating_container).getVisibility());

        // Selecting the other day reloads the list, which then holds only the third entry.
        selectDay(otherDay);
        assertEquals(1, list().getAdapter().getItemCount());
        assertTrue(text(row(0), R.id.recycler_entry_note).endsWith("third"));
    }

    @Test
    public void addedEntryIsSavedForTheDayWithItsDetails() {
        Partner partner = new Partner();
        partner.setName("Ann");
        // The stored partner and position give the form's partner spinner and position checkboxes
        // something to pick.
        support.<Boolean>await(o -> BackupHelper.insertPartner(o, partner));
        PositionModel position = new PositionModel();
        position.setName("Lotus");
        support.<Boolean>await(o -> BackupHelper.insertPosition(o, position));
        showCalendar();

        click(R.id.add_fab_create_new);
        // Positions map to the stored values in the expected string below: rating position 4
        // stores 4, initiator position 2 stores MY_PARTNER, protection position 1 stores true,
        // type box 1 stores ORAL, place box 0 stores BEDROOM.
        spinner(R.id.partner).setSelection(1);
        spinner(R.id.rating).setSelection(4);
        spinner(R.id.initiator).setSelection(2);
        spinner(R.id.protection).setSelection(1);
        check(R.id.sex_type_container, 1);
        check(R.id.sex_place_container, 0);
        check(R.id.sex_position_container, 0);
        type(R.id.duration, "30");
        type(R.id.total_orgasms, "2");
        type(R.id.notes, "nice");
        click(R.id.submit);

        assertEquals(activity.getString(R.string.data_input_submit_entry_added) + ": "
                + activity.getString(R.string.successful), ShadowToast.getTextOfLatestToast());
        // describe joins date, rating, initiator, protection, duration, orgasm count, note, first
        // partner, types, places and first position with "|"; the form saved the entry under
        // today, the day selected when it opened.
        assertEquals(today + "|4|MY_PARTNER|true|30|2|nice|Ann|[ORAL]|[BEDROOM]|Lotus", describe(entries().get(0)));
        // After submit the day list refreshes to show the new entry.
        assertEquals(1, list().getAdapter().getItemCount());
    }

    @Test
    public void editedEntryKeepsItsIdAndDay() {
        // insert returns the stored id, which the edit must keep.
        long id = insert(entry(today, 2, "old"));
        showCalendar();
        // Tapping the row opens the form filled from the entry, with delete enabled because the
        // entry already exists.
        openRow(0);
        assertEquals("old", text(activity.getWindow().getDecorView(), R.id.notes));
        assertEquals(2, spinner(R.id.rating).getSelectedItemPosition());
        assertTrue(activity.findViewById(R.id.delete).isEnabled());

        type(R.id.notes, "new");
        click(R.id.submit);

        List<Encounter> entries = entries();
        assertEquals(1, entries.size());
        assertEquals(id, entries.get(0).getEntryId());
        // Fields the entry never set come back as defaults: SPONTANEOUS, false, zeros, no partner,
        // empty type and place lists and no position.
        assertEquals(today + "|2|SPONTANEOUS|false|0|0|new||[]|[]|", describe(entries.get(0)));
        assertEquals(activity.getString(R.string.data_input_submit_entry_updated) + ": "
                + activity.getString(R.string.successful), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheEntry() {
        insert(entry(today, 1, "gone"));
        showCalendar();
        openRow(0);
        click(R.id.delete);
        // The negative answer must leave the entry stored, and the form stays open, so delete can
        // be clicked again.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, entries().size());

        click(R.id.delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, entries().size());
        assertEquals(activity.getString(R.string.data_input_entry_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(0, list().getAdapter().getItemCount());
    }

    @Test
    public void emptyFormIsRefused() {
        showCalendar();
        click(R.id.add_fab_create_new);
        // A new form has nothing to delete, so delete is disabled.
        assertFalse(activity.findViewById(R.id.delete).isEnabled());
        click(R.id.submit);

        // With duration, rating and orgasm count all unset, submit is refused with a toast naming
        // those fields; nothing is stored and the form stays open.
        assertEquals(activity.getString(R.string.cannot_submit_empty_form) + ": "
                + activity.getString(R.string.duration_in_minutes) + ", " + activity.getString(R.string.rating) + " "
                + activity.getString(R.string.and) + "/" + activity.getString(R.string.or) + " "
                + activity.getString(R.string.total_orgasms), ShadowToast.getTextOfLatestToast());
        assertEquals(0, entries().size());
        assertNotNull(activity.findViewById(R.id.submit));
    }

    @Test
    public void templateMakesANewEntryForTheSelectedDay() {
        insert(entry(today, 3, "usual"));
        showCalendar();
        openRow(0);
        // The template switch saves this entry's values as the template while the edit is
        // submitted.
        activity.findViewById(R.id.switch_save_as_template).performClick();
        click(R.id.submit);

        selectDay(otherDay);
        // The template button on another day fills a new form from the template, with delete
        // disabled as for any new entry.
        click(R.id.add_fab_create_from_template);
        assertEquals("usual", text(activity.getWindow().getDecorView(), R.id.notes));
        assertFalse(activity.findViewById(R.id.delete).isEnabled());
        click(R.id.submit);

        List<Encounter> entries = entries();
        assertEquals(2, entries.size());
        // The copy gets its own id, so the original is not overwritten.
        assertNotEquals(entries.get(0).getEntryId(), entries.get(1).getEntryId());
        // Load order is not relied on; the copy is told apart by its date.
        Encounter fromTemplate = entries.get(entries.get(0).getDateString().equals(otherDay) ? 0 : 1);
        assertEquals(otherDay + "|3|SPONTANEOUS|false|0|0|usual||[]|[]|", describe(fromTemplate));
    }

    @Test
    public void photoIsAddedShownInTheGalleryAndASecondOneNeedsTheUpgrade() {
        showCalendar();
        click(R.id.add_fab_create_new);
        click(R.id.activity_gallery_add_image);
        // The add image button opens a chooser, and the picker's reply is delivered below by
        // calling onActivityResult directly.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        Uri photo = Uri.parse("content://photos/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        List<InputStream> opened = Collections.synchronizedList(new ArrayList<>());
        List<InputStream> closed = Collections.synchronizedList(new ArrayList<>());
        // The resolver serves the URI from an 8 by 8 PNG, wrapping each stream so that every open
        // and close is recorded.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(photo, () -> {
            InputStream stream = new ByteArrayInputStream(png.toByteArray()) {
                @Override
                public void close() {
                    closed.add(this);
                }
            };
            opened.add(stream);
            return stream;
        });
        // The form handles the photo URI as a picked image and adds one thumbnail to the strip.
        form().onActivityResult(0, Activity.RESULT_OK, new Intent().setData(photo));
        // The stream opened to check the photo's size is closed again.
        assertTrue(closed.contains(opened.get(0)));
        LinearLayout strip = activity.findViewById(R.id.activity_gallery_container);
        assertEquals(1, strip.getChildCount());

        strip.getChildAt(0).performClick();
        // Tapping the thumbnail starts ImageGalleryActivity with the photo URIs as strings under
        // bundle_image_path_list.
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(Collections.singletonList(photo.toString()), gallery.getStringArrayListExtra("bundle_image_path_list"));
        ViewGroup galleryView = Robolectric.buildActivity(ImageGalleryActivity.class, gallery).setup().get()
                .findViewById(R.id.scroll_gallery_view);
        // The gallery built from that intent shows a pager with one page for the one photo.
        assertEquals(1, ((ViewPager) galleryView.getChildAt(0)).getAdapter().getCount());

        click(R.id.activity_gallery_add_image);
        // A second photo brings up a dialog whose positive answer requests the shop, the only
        // navigation so far.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Collections.singletonList(Navigator.Destination.SHOP), navigated);

        // Saved at once: the picked photo's thumbnail arrives (below) after the form has closed.
        click(R.id.submit);
        String location = entries().get(0).getEntryPhotoLocations().get(0);
        // The stored location begins with entries/ rather than the content URI the picker gave.
        assertTrue(location, location.startsWith("entries/"));

        // Reopened, the saved photo shows.
        openRow(0);
        // The reopened form's first strip child is the saved photo's ImageView.
        ImageView saved = (ImageView) ((LinearLayout) activity.findViewById(R.id.activity_gallery_container)).getChildAt(0);
        // Picasso hands loaded images to the main thread in batches, 200 ms apart on the looper's clock.
        for (int i = 0; i < 100 && saved.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            TestSupport.pause();
        }
        assertTrue(saved.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void galleryWithoutImagesClosesWithAMessage() {
        // Started with an empty intent, the gallery has no image list, so it must finish and show
        // the unsuccessful toast.
        Activity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, new Intent()).setup().get();
        assertTrue(gallery.isFinishing());
        assertEquals(activity.getString(R.string.unsuccessful), ShadowToast.getTextOfLatestToast());
    }

    private void showCalendar() {
        CalendarHostFragment host = CalendarHostFragment.newInstance();
        host.setCallback(TestSupport.recorder(navigated));
        // commit rather than commitNow, so settle runs both the transaction and the first entry
        // load before the tests read the views.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commit();
        support.settle();
    }

    /**
     * Sets only day, rating and note; every other field keeps the entity's default, which describe
     * shows as SPONTANEOUS, false, zeros and empty lists.
     */
    private Encounter entry(String day, int rating, String note) {
        Encounter entry = new Encounter();
        entry.setDateString(day);
        entry.setRating(rating);
        entry.setNote(note);
        return entry;
    }

    private long insert(Encounter entry) {
        return support.<Long>await(o -> BackupHelper.insertEntry(o, entry));
    }

    private List<Encounter> entries() {
        // Reads every stored entry straight from BackupHelper, regardless of what the views show.
        return support.await(BackupHelper::loadAllEntries);
    }

    private static String describe(Encounter e) {
        return e.getDateString() + "|" + e.getRating() + "|" + e.getInitiator() + "|" + e.isSafe() + "|"
                + e.getDuration() + "|" + e.getTotalOrg() + "|" + e.getNote() + "|"
                + (e.getEntryPartners().isEmpty() ? "" : e.getEntryPartners().get(0).getName()) + "|"
                + e.getEntrySexTypes() + "|" + e.getEntryPlaces() + "|"
                + (e.getEntryPositions().isEmpty() ? "" : e.getEntryPositions().get(0).getName());
    }

    private DataInputFragment form() {
        // The form is a child of the first fragment in the activity's manager, the calendar host,
        // under the tag data_input_fragment, and is null while no form is open.
        return (DataInputFragment) activity.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("data_input_fragment");
    }

    private MaterialCalendarView calendar() {
        return activity.findViewById(R.id.calendar_view);
    }

    /** What a tap on the day does inside the calendar view. */
    private void selectDay(String day) {
        // onDateClicked is called by reflection with the parsed day and true as the selected flag.
        ReflectionHelpers.callInstanceMethod(calendar(), "onDateClicked",
                ClassParameter.from(CalendarDay.class, TimeUtil.parseDayKey(day)), ClassParameter.from(boolean.class, true));
        support.settle();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.day_entry_recycler_view_container);
    }

    private View row(int position) {
        return TestSupport.row(list(), position);
    }

    private void openRow(int position) {
        support.click(row(position));
    }

    private Spinner spinner(int id) {
        return activity.findViewById(id);
    }

    /**
     * Checks the box at the given child index of the container, so indexes follow the container's
     * child order.
     */
    private void check(int containerId, int index) {
        ((CheckBox) ((ViewGroup) activity.findViewById(containerId)).getChildAt(index)).setChecked(true);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        support.click(activity.findViewById(id));
    }

    private void answer(int button) {
        // Answers the most recent dialog shown, so it must follow the click that opened it.
        support.answer(ShadowDialog.getLatestDialog(), button);
    }
}
