/*
 * Checks the activity history fragment for a signed-in user whose entries are written through
 * BackupHelper before the fragment is shown. Each test builds a plain AppCompatActivity,
 * initializes BackupHelper with it and signs in a fresh user. showHistory then adds the fragment
 * to the content view and settles so the load finishes. Navigation requests are recorded into a
 * list instead of switching screens. The adapter tests bind one view holder to several entries in
 * turn, as RecyclerView does when it reuses a card.
 */
package centertable.advancedscalendar.modules.activity_history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static centertable.advancedscalendar.TestSupport.newUser;
import static centertable.advancedscalendar.TestSupport.text;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.TestSupport;
import centertable.advancedscalendar.common.android_component.callback.Navigator;
import centertable.advancedscalendar.data.entities.Encounter;
import centertable.advancedscalendar.data.entities.Partner;
import centertable.advancedscalendar.data.entities.UserModel;
import centertable.advancedscalendar.data.model.SexLookups.SexInitiator;
import centertable.advancedscalendar.data.model.SexLookups.SexPlace;
import centertable.advancedscalendar.data.model.SexLookups.SexType;
import centertable.advancedscalendar.modules.activity_history.recycler.ActivityHistoryRecyclerAdapter;
import centertable.advancedscalendar.repository.BackupHelper;
import centertable.advancedscalendar.storage.FileUtils;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * The history job: every entry as a card, or the way to the calendar when there are none.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityHistoryMainFragmentTest {

    @Rule
    public TestSupport.Storage storage = new TestSupport.Storage();
    @Rule
    public TestSupport support = new TestSupport();

    /**
     * Destinations the fragment asks for, collected by the recorder passed in showHistory.
     */
    private final List<Navigator.Destination> navigated = new ArrayList<>();
    private AppCompatActivity activity;

    @Before
    public void signIn() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BackupHelper.initialize(activity);
        UserModel user = newUser(null, null);
        // The user gets an email built from its remote uid.
        user.setEmail(user.getRemoteUid() + "@example.org");
        support.signIn(activity, user);
    }

    @Test
    public void entriesAreShownAsCards() {
        Partner partner = new Partner();
        partner.setName("Ann");
        support.<Boolean>await(o -> BackupHelper.insertPartner(o, partner));
        Encounter entry = new Encounter();
        entry.setDateString("2020.05.04");
        // Partners are loaded back after the insert, so the entry refers to the stored partner.
        entry.setEntryPartners(support.<List<Partner>>await(BackupHelper::loadPartners));
        entry.setInitiator(SexInitiator.BOTH);
        entry.setEntrySexTypes(Arrays.asList(SexType.ORAL, SexType.TOY));
        entry.setEntryPlaces(Collections.singletonList(SexPlace.BEACH));
        entry.setDuration(20);
        entry.setIsSafe(true);
        entry.setRating(4);
        support.<Long>await(o -> BackupHelper.insertEntry(o, entry));
        Encounter second = new Encounter();
        second.setDateString("2020.05.05");
        // The second entry has only a date, so the count of two does not depend on how fully an
        // entry is filled.
        support.<Long>await(o -> BackupHelper.insertEntry(o, second));
        showHistory();

        RecyclerView list = activity.findViewById(R.id.activity_history_recycler);
        // RecyclerView creates no view holders until it is measured and laid out, and the 4000 px
        // height leaves room for both cards.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        assertEquals(2, list.getAdapter().getItemCount());
        // The card at position 0 must show the fully filled entry, each line as "Label : value",
        // with several types joined by ", ".
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("2020.05.04", text(card, R.id.entry_date));
        assertEquals("Partner : Ann", text(card, R.id.entry_partner_name));
        assertEquals("Initiator : Both", text(card, R.id.entry_activity_initiator));
        assertEquals("Type : Oral, Toy", text(card, R.id.entry_activity_sex_type));
        assertEquals("Place : Beach", text(card, R.id.entry_activity_sex_place));
        assertEquals("Duration (minutes) : 20", text(card, R.id.entry_activity_duration));
        assertEquals("Protection : Yes", text(card, R.id.entry_activity_protection));
        assertEquals(View.VISIBLE, card.findViewById(R.id.rating_container).getVisibility());
        // While entries exist, no snackbar view is in the activity.
        assertEquals(null, activity.findViewById(R.id.snackbar_text));
    }

    @Test
    public void noEntriesOfferTheCalendar() {
        showHistory();
        // With no entries a snackbar shows the no-data text, and its action must request the
        // calendar exactly once.
        assertEquals(activity.getString(R.string.cannot_find_statistics_data), text(activity.getWindow().getDecorView(), R.id.snackbar_text));
        activity.findViewById(R.id.snackbar_action).performClick();
        assertEquals(Collections.singletonList(Navigator.Destination.CALENDAR), navigated);
    }

    @Test
    public void loadFinishingAfterTheScreenClosedIsDropped() {
        // An observer's crash on the main thread reaches Rx's error handler (on a device, the app dies).
        List<Throwable> crashes = new ArrayList<>();
        // Errors that RxJava cannot deliver go to this handler instead of being thrown, so a load
        // that ends after removal would land in the list.
        RxJavaPlugins.setErrorHandler(crashes::add);
        ActivityHistoryMainFragment fragment = ActivityHistoryMainFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The fragment is removed before settle, so any load it started can only finish after its
        // view is gone.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        support.settle();
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void recycledCardShowsTheDefaultPhotoForAPartnerWithoutOne() throws Exception {
        // Only the first partner's photo exists as a file; the second entry's partner has an empty
        // location.
        TestSupport.writePhoto(FileUtils.resolveFile(activity, "partners/1/ann"));
        RecyclerView.Adapter adapter = new ActivityHistoryRecyclerAdapter(Arrays.asList(
                entryWith("partners/1/ann"), entryWith("")));
        RecyclerView.ViewHolder holder = TestSupport.newHolder(activity, adapter);
        adapter.onBindViewHolder(holder, 0);
        assertTrue(TestSupport.photo(holder) instanceof BitmapDrawable);

        // Rebinding the same holder to an entry without a photo must replace the earlier bitmap
        // with the default GradientDrawable rather than keep it.
        adapter.onBindViewHolder(holder, 1);
        assertTrue(TestSupport.photo(holder) instanceof GradientDrawable);
    }

    @Test
    public void lateDownloadDoesNotReplaceTheRecycledCardsPhoto() throws Exception {
        // The first partner's photo is only uploaded, so showing it takes a download, while the
        // second partner's photo is already a local file.
        support.upload("partners/1/ann");
        TestSupport.writePhoto(FileUtils.resolveFile(activity, "partners/2/bob"));
        RecyclerView.Adapter adapter = new ActivityHistoryRecyclerAdapter(Arrays.asList(
                entryWith("partners/1/ann"), entryWith("partners/2/bob")));
        RecyclerView.ViewHolder holder = TestSupport.newHolder(activity, adapter);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        // Binding position 1 shows the local bitmap at once; settle then lets the pending download
        // for position 0 finish, and the holder must still show the very same bitmap object.
        Bitmap bob = ((BitmapDrawable) TestSupport.photo(holder)).getBitmap();
        assertNotNull(bob);

        support.settle();
        assertSame(bob, ((BitmapDrawable) TestSupport.photo(holder)).getBitmap());
    }

    /**
     * Builds an entry whose only partner has the given photo location and nothing else set.
     */
    private static Encounter entryWith(String photoLocation) {
        Partner partner = new Partner();
        partner.setPhotoLocation(photoLocation);
        Encounter entry = new Encounter();
        entry.setEntryPartners(Collections.singletonList(partner));
        return entry;
    }

    private void showHistory() {
        ActivityHistoryMainFragment fragment = ActivityHistoryMainFragment.newInstance();
        fragment.setNavigator(TestSupport.recorder(navigated));
        // commit rather than commitNow, so settle runs the transaction and the data load together.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        support.settle();
    }
}
