/*
 * Drives PartnerMainFragment inside a bare AppCompatActivity with a signed-in user. It covers
 * adding, editing and deleting partners through the form, the upgrade dialog shown for a second
 * partner, picking and uploading a photo, and how PartnerListRecyclerAdapter binds photos into
 * reused rows. UI actions go through support.click, saved state is checked by loading partners
 * through BackupHelper, and navigation requests are collected in navigated by the recorder
 * listener. The helpers addPartner, openRow and click wrap lookups by view id.
 */
package centertable.advancedscalendar.modules.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static centertable.advancedscalendar.TestSupport.newUser;
import static centertable.advancedscalendar.TestSupport.text;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.TestSupport;
import centertable.advancedscalendar.common.ads.impl.AdLoaderImpl;
import centertable.advancedscalendar.common.android_component.callback.Navigator;
import centertable.advancedscalendar.data.entities.Partner;
import centertable.advancedscalendar.data.model.PersonLookups.Gender;
import centertable.advancedscalendar.data.model.PersonLookups.RelationshipType;
import centertable.advancedscalendar.modules.MainActivity;
import centertable.advancedscalendar.modules.login.LoginManager;
import centertable.advancedscalendar.modules.partner.recycler.PartnerListRecyclerAdapter;
import centertable.advancedscalendar.repository.BackupHelper;
import centertable.advancedscalendar.storage.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class PartnerMainFragmentTest {

    @Rule
    public TestSupport.Storage storage = new TestSupport.Storage();
    @Rule
    public TestSupport support = new TestSupport();

    private AppCompatActivity activity;
    /**
     * Collects each destination the fragment asks to navigate to, in order.
     */
    private final List<Navigator.Destination> navigated = new ArrayList<>();

    @Before
    public void openPartners() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // BackupHelper is initialised with the activity before the user signs in and the fragment
        // loads.
        BackupHelper.initialize(activity);
        support.signIn(activity, newUser("Eve", "eve@example.com"));
        // The static ad controller is set before the fragment is added.
        MainActivity.adController = AdLoaderImpl.getInstance();

        PartnerMainFragment fragment = PartnerMainFragment.newInstance();
        fragment.setListener(TestSupport.recorder(navigated));
        // The fragment goes into the activity's content view; settle lets the partner list load
        // and the UI react.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        support.settle();
    }

    @Test
    public void emptyListOffersAddPartnerSnackbar() {
        // With no partners the fragment shows a snackbar. Its action opens the form, where delete
        // is disabled because nothing is saved yet.
        assertEquals(activity.getString(R.string.snack_no_partners_created), text(activity, R.id.snackbar_text));
        support.click(activity.findViewById(R.id.snackbar_action));
        assertNotNull(activity.findViewById(R.id.submit));
        assertFalse(activity.findViewById(R.id.delete).isEnabled());
    }

    @Test
    public void addedPartnerIsSavedAndListed() {
        addPartner("Ann", Gender.FEMALE, RelationshipType.SPOUSE, "met in May");

        Partner saved = loadPartners().get(0);
        assertEquals("Ann", saved.getName());
        assertEquals(Gender.FEMALE, saved.getGender());
        assertEquals(RelationshipType.SPOUSE, saved.getRelationshipType());
        assertEquals("met in May", saved.getNote());
        assertEquals(activity.getString(R.string.data_input_submit_partner_added) + ": "
                + activity.getString(R.string.successful), ShadowToast.getTextOfLatestToast());
        // The list row shows the saved name, and the toast joins the "partner added" text and
        // "successful" with ": ".
        assertEquals("Ann", rowText(0));
    }

    @Test
    public void editedPartnerKeepsItsIdAndShowsTheProfile() {
        addPartner("Ann", Gender.FEMALE, RelationshipType.LOVER, "");
        openRow(0);
        assertEquals("Ann", text(activity, R.id.full_name));
        assertEquals(RelationshipType.LOVER.getValue(),
                ((Spinner) activity.findViewById(R.id.relationship_type)).getSelectedItemPosition());
        assertTrue(activity.findViewById(R.id.delete).isEnabled());

        ((EditText) activity.findViewById(R.id.full_name)).setText("Anna");
        click(R.id.submit);

        List<Partner> partners = loadPartners();
        // Only one partner exists after the edit, so the edit updated the row instead of inserting
        // a new one.
        assertEquals(1, partners.size());
        assertEquals("Anna", partners.get(0).getName());
        assertEquals("Anna", rowText(0));
    }

    @Test
    public void deleteAsksFirstThenRemovesThePartner() {
        addPartner("Ann", Gender.NONE, RelationshipType.OTHER, "");
        openRow(0);
        click(R.id.delete);
        // The negative answer keeps the partner; the positive answer below deletes it and returns
        // to the list with its add button.
        support.answer(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, loadPartners().size());

        click(R.id.delete);
        support.answer(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, loadPartners().size());
        assertNotNull(activity.findViewById(R.id.fab_add_partner));
    }

    @Test
    public void secondPartnerNeedsUpgradeAndLeadsToShop() {
        addPartner("Ann", Gender.NONE, RelationshipType.OTHER, "");
        // After one partner without a purchase, the add button shows an upgrade dialog instead of
        // the form.
        click(R.id.fab_add_partner);
        AlertDialog upgrade = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(upgrade.isShowing());
        assertNull(activity.findViewById(R.id.submit));

        // Accepting the dialog asks the listener to navigate to SHOP exactly once.
        support.answer(upgrade, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, navigated.size());
        assertEquals(Navigator.Destination.SHOP, navigated.get(0));
    }

    @Test
    public void pickedPhotoIsUploadedWithThePartnerAndShownInTheList() throws Exception {
        click(R.id.fab_add_partner);
        File picked = TestSupport.writePhoto(storage.newFile("picked.png"));
        // Hands the picked file's Uri straight to the profile fragment's onActivityResult, as a
        // picker would.
        profile().onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ((EditText) activity.findViewById(R.id.full_name)).setText("Ann");
        click(R.id.submit);

        String location = loadPartners().get(0).getPhotoLocation();
        // On submit the photo is uploaded under partners/ and the row shows it as a bitmap.
        assertTrue(location, location.startsWith("partners/"));
        View row = row(0);
        ImageView photo = row.findViewById(R.id.editable_image_photo);
        assertTrue(photo.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void partnerWithoutNameIsRefused() {
        click(R.id.fab_add_partner);
        ((EditText) activity.findViewById(R.id.notes)).setText("no name");
        click(R.id.submit);
        // A form with notes but no name is refused with a toast; nothing is saved and the form
        // stays open.
        assertEquals(activity.getString(R.string.cannot_submit_empty_form), ShadowToast.getTextOfLatestToast());
        assertEquals(0, loadPartners().size());
        assertNotNull(activity.findViewById(R.id.submit));
    }

    @Test
    public void failedSaveIsReportedAndClosesTheForm() {
        // A signed-in user whose row was never stored: the partner's user_id refers to no user.
        LoginManager.getInstance().startSession(activity, newUser("Bob", "bob@example.com"));
        addPartner("Ann", Gender.NONE, RelationshipType.OTHER, "");
        assertEquals(activity.getString(R.string.data_input_submit_partner_added) + ": "
                + activity.getString(R.string.unsuccessful), ShadowToast.getTextOfLatestToast());
        // The failed save is reported in the toast and the form still closes.
        assertNull(activity.findViewById(R.id.submit));
    }

    @Test
    public void photoDownloadFailingAfterTheProfileClosedIsHarmless() {
        Partner partner = new Partner();
        partner.setName("Ann");
        partner.setPhotoLocation("partners/1/missing");
        PartnerProfileFragment profile = PartnerProfileFragment.newInstance(partner);
        // The profile is added and removed at once, so the photo download fails after the fragment
        // is gone; the progress view still ends up hidden.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, profile).commitNow();
        activity.getSupportFragmentManager().beginTransaction().remove(profile).commitNow();
        support.settle();
        assertEquals(View.GONE, profile.profilePhoto.findViewById(R.id.editable_image_progress).getVisibility());
    }

    @Test
    public void recycledRowShowsTheDefaultPhotoForAPartnerWithoutOne() throws Exception {
        // Row 0's photo is written at its resolved local path, while row 1 has an empty location
        // and falls back to the default GradientDrawable.
        TestSupport.writePhoto(FileUtils.resolveFile(activity, "partners/1/ann"));
        RecyclerView.Adapter adapter = listAdapter("partners/1/ann", "");
        RecyclerView.ViewHolder holder = TestSupport.newHolder(activity, adapter);
        adapter.onBindViewHolder(holder, 0);
        assertTrue(TestSupport.photo(holder) instanceof BitmapDrawable);

        adapter.onBindViewHolder(holder, 1);
        assertTrue(TestSupport.photo(holder) instanceof GradientDrawable);
    }

    @Test
    public void lateDownloadDoesNotReplaceTheRecycledRowsPhoto() throws Exception {
        // Row 0's photo comes through support.upload, while row 1's is written locally. Binding
        // both positions to one holder copies a recycled row.
        support.upload("partners/1/ann");
        TestSupport.writePhoto(FileUtils.resolveFile(activity, "partners/2/bob"));
        RecyclerView.Adapter adapter = listAdapter("partners/1/ann", "partners/2/bob");
        RecyclerView.ViewHolder holder = TestSupport.newHolder(activity, adapter);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        Bitmap bob = ((BitmapDrawable) TestSupport.photo(holder)).getBitmap();
        assertNotNull(bob);

        support.settle();
        // After pending work settles, the holder must still show row 1's bitmap, not one loaded
        // late for row 0.
        assertSame(bob, ((BitmapDrawable) TestSupport.photo(holder)).getBitmap());
    }

    /**
     * Builds an adapter over one partner per photo location; the first constructor argument is
     * null.
     */
    private static RecyclerView.Adapter listAdapter(String... photoLocations) {
        ArrayList<Partner> partners = new ArrayList<>();
        for (String location : photoLocations) {
            Partner partner = new Partner();
            partner.setPhotoLocation(location);
            partners.add(partner);
        }
        return new PartnerListRecyclerAdapter(null, partners);
    }

    /**
     * Spinner positions are set from each enum's getValue, which matches how the edit test reads
     * them back.
     */
    private void addPartner(String name, Gender gender, RelationshipType type, String note) {
        click(R.id.fab_add_partner);
        ((EditText) activity.findViewById(R.id.full_name)).setText(name);
        ((Spinner) activity.findViewById(R.id.gender)).setSelection(gender.getValue());
        ((Spinner) activity.findViewById(R.id.relationship_type)).setSelection(type.getValue());
        ((EditText) activity.findViewById(R.id.notes)).setText(note);
        click(R.id.submit);
    }

    /**
     * The profile sits in the child container of the first fragment in the activity.
     */
    private PartnerProfileFragment profile() {
        return (PartnerProfileFragment) activity.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private View row(int position) {
        return TestSupport.row((RecyclerView) activity.findViewById(R.id.recycler_view_partner), position);
    }

    private String rowText(int position) {
        return text(row(position), R.id.full_name);
    }

    private void openRow(int position) {
        support.click(row(position));
    }

    private void click(int id) {
        support.click(activity.findViewById(id));
    }

    private List<Partner> loadPartners() {
        // Waits through the support rule for BackupHelper's partner list.
        return support.await(BackupHelper::loadPartners);
    }
}
