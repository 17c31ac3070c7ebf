/*
 * Drives the positions screen through its views in Robolectric, with a signed-in user and no
 * stored positions at the start of each test. Each test adds positions through the add button and
 * the form, then checks what BackupHelper reads back, the latest toast and the list rows. Every
 * helper looks views up on the whole activity, so a lookup finds whichever screen, list or form,
 * currently fills android.R.id.content. show() swaps that content and settles pending work, and
 * loadPositions() blocks until the stored list has been read.
 */
package centertable.advancedscalendar.modules.position;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static centertable.advancedscalendar.TestSupport.newUser;
import static centertable.advancedscalendar.TestSupport.text;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.TestSupport;
import centertable.advancedscalendar.common.ads.impl.AdLoaderImpl;
import centertable.advancedscalendar.common.android_component.callback.Navigator;
import centertable.advancedscalendar.data.entities.Encounter;
import centertable.advancedscalendar.data.entities.PositionModel;
import centertable.advancedscalendar.modules.MainActivity;
import centertable.advancedscalendar.modules.calendar.DataInputFragment;
import centertable.advancedscalendar.repository.BackupHelper;

@RunWith(RobolectricTestRunner.class)
public class PositionMainFragmentTest {

    @Rule
    public TestSupport support = new TestSupport();

    private AppCompatActivity activity;

    @Before
    public void openPositions() {
        // setup() takes the activity through create, start and resume, so fragments shown later
        // get attached views.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // BackupHelper is initialized with the activity before the sign-in and before any insert
        // or load below.
        BackupHelper.initialize(activity);
        support.signIn(activity, newUser("Eve", "eve@example.com"));
        MainActivity.adController = AdLoaderImpl.getInstance();

        PositionMainFragment fragment = PositionMainFragment.newInstance();
        // The anonymous Navigator overrides nothing; the fragment only needs some listener set
        // before it is shown.
        fragment.setListener(new Navigator() {
        });
        show(fragment);
    }

    @Test
    public void emptyListOffersAddPositionSnackbar() {
        // With no positions stored, the list shows a snackbar whose action opens an empty form;
        // delete is disabled there because nothing exists yet to delete.
        assertEquals(activity.getString(R.string.snack_no_positions_created), text(activity, R.id.snackbar_text));
        click(R.id.snackbar_action);
        assertNotNull(activity.findViewById(R.id.submit));
        assertFalse(activity.findViewById(R.id.delete).isEnabled());
    }

    @Test
    public void addedPositionIsSavedAndListed() {
        addPosition("Lotus", "sitting");

        // Index 0 is enough here: the store starts empty and only one position has been added.
        PositionModel saved = loadPositions().get(0);
        assertEquals("Lotus", saved.getName());
        assertEquals("sitting", saved.getNote());
        // The toast joins the added message and the success message with ": ".
        assertEquals(activity.getString(R.string.data_input_submit_position_added) + ": "
                + activity.getString(R.string.successful), ShadowToast.getTextOfLatestToast());
        assertEquals("Lotus", rowText(0, R.id.position_name));
        assertEquals("sitting", rowText(0, R.id.position_description));
    }

    @Test
    public void editedPositionIsUpdatedInPlace() {
        addPosition("Lotus", "");
        // Clicking the first row opens the form filled with that position's values.
        openRow(0);
        assertEquals("Lotus", text(activity, R.id.position_name));
        ((EditText) activity.findViewById(R.id.position_description)).setText("cross-legged");
        click(R.id.submit);

        List<PositionModel> positions = loadPositions();
        // Still exactly one position after submitting, so editing updates the stored record
        // instead of adding a second one.
        assertEquals(1, positions.size());
        assertEquals("cross-legged", positions.get(0).getNote());
        assertEquals(activity.getString(R.string.data_input_submit_position_updated) + ": "
                + activity.getString(R.string.successful), ShadowToast.getTextOfLatestToast());
        assertEquals("cross-legged", rowText(0, R.id.position_description));
    }

    @Test
    public void deleteAsksFirstThenRemovesThePosition() {
        addPosition("Lotus", "");
        openRow(0);
        click(R.id.delete);
        // The negative answer leaves the position stored, and the delete button can be pressed
        // again to ask a second time.
        support.answer(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, loadPositions().size());

        click(R.id.delete);
        support.answer(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, loadPositions().size());
        // After the confirmed delete, the list screen with its add button is shown again.
        assertNotNull(activity.findViewById(R.id.fab_add_position));
    }

    @Test
    public void positionWithoutNameIsRefused() {
        click(R.id.fab_add_position);
        ((EditText) activity.findViewById(R.id.position_description)).setText("no name");
        click(R.id.submit);
        // A description alone is not enough: with an empty name the form shows this toast, stores
        // nothing and stays open.
        assertEquals(activity.getString(R.string.cannot_submit_empty_form), ShadowToast.getTextOfLatestToast());
        assertEquals(0, loadPositions().size());
        assertNotNull(activity.findViewById(R.id.submit));
    }

    @Test
    public void savedPositionIsOfferedInTheEntryForm() {
        addPosition("Lotus", "");
        // The entry form lists each stored position as a checkbox; with one stored, the container
        // holds one box and the no-positions indicator is gone.
        show(DataInputFragment.newInstance(new Encounter()));

        LinearLayout boxes = activity.findViewById(R.id.sex_position_container);
        assertEquals(1, boxes.getChildCount());
        assertEquals("Lotus", ((CheckBox) boxes.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.no_posiitons_created_indicator).getVisibility());
    }

    private void addPosition(String name, String description) {
        // Must start from the list screen, where the add button lives; after a successful submit
        // the list is shown again, as openRow relies on.
        click(R.id.fab_add_position);
        ((EditText) activity.findViewById(R.id.position_name)).setText(name);
        ((EditText) activity.findViewById(R.id.position_description)).setText(description);
        click(R.id.submit);
    }

    private void show(Fragment fragment) {
        // replace() drops whatever fragment fills the content and commit() only schedules the
        // transaction, so settle() must run before any view is looked up.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        support.settle();
    }

    private View row(int position) {
        return TestSupport.row((RecyclerView) activity.findViewById(R.id.recycler_view_position), position);
    }

    private String rowText(int position, int id) {
        return text(row(position), id);
    }

    private void openRow(int position) {
        support.click(row(position));
    }

    private void click(int id) {
        support.click(activity.findViewById(id));
    }

    private List<PositionModel> loadPositions() {
        // await blocks until BackupHelper::loadPositions delivers its list, so the assertions see
        // what the preceding UI steps stored.
        return support.await(BackupHelper::loadPositions);
    }
}
