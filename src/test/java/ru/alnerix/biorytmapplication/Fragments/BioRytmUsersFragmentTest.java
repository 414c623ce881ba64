/*
 * Tests the users screen. The add dialog must save a valid user, and must stay open with a toast
 * for an empty field or a future year. A delete on the main user's row must do nothing, while
 * another user's row is removed. After a rotation, tapping a user must make that user the main
 * one, store the new date and update the other screens. A user stored as JSON must show today's
 * values, computed from the birth date and not from the stored day count.
 */
package ru.alnerix.biorytmapplication.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import ru.alnerix.biorytmapplication.Activities.MainActivityDisplay;
import ru.alnerix.biorytmapplication.Classes.BioRytmClass;
import ru.alnerix.biorytmapplication.Classes.StaticMethods;
import ru.alnerix.biorytmapplication.Classes.StaticValues;
import ru.alnerix.biorytmapplication.Classes.User;
import ru.alnerix.biorytmapplication.R;
import ru.alnerix.biorytmapplication.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BioRytmUsersFragmentTest {

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the users screen of Anna (main) and Boris, stored as the app stores them. */
    private static ActivityController<MainActivityDisplay> openWithTwoUsers() {
        // Both users are saved before the activity starts, so the list opens with two rows.
        StaticMethods.saveAllUsers(context(), Arrays.asList(new User("Anna", 10, 3, 1992, true), new User("Boris", 1, 6, 1990, false)));
        ActivityController<MainActivityDisplay> controller = Screens.start("10-3-1992-Anna");
        Screens.show(controller.get(), 4);
        return controller;
    }

    private static View row(MainActivityDisplay activity, int position) {
        // Idling lets the RecyclerView lay out its rows; findViewHolderForAdapterPosition gives
        // null for a row that is not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.userList);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Dialog addUser(MainActivityDisplay activity, String name, String day, String month, String year) {
        activity.findViewById(R.id.button_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.userName)).setText(name);
        ((EditText) dialog.findViewById(R.id.userDay)).setText(day);
        ((EditText) dialog.findViewById(R.id.userMonth)).setText(month);
        ((EditText) dialog.findViewById(R.id.userYear)).setText(year);
        dialog.findViewById(R.id.buttonOk).performClick();
        return dialog;
    }

    @Test
    public void addsAUserAndRefusesBadFieldsAndAFutureDate() {
        MainActivityDisplay activity = Screens.open("10-3-1992-Anna");
        Screens.show(activity, 4);

        // The dialog closes on success, and the new user is appended at index 1 and shown in row
        // 1.
        assertFalse(addUser(activity, "Boris", "1", "6", "1990").isShowing());
        List<User> users = StaticMethods.loadAllUsers(context());
        assertEquals(2, users.size());
        assertEquals("Boris", users.get(1).getUserName());
        assertEquals("Boris", text(row(activity, 1), R.id.userName));

        // An empty day keeps the dialog open with the error toast, and a year after this one gives
        // the help toast; neither is saved, so the count stays at 2.
        assertTrue(addUser(activity, "Vera", "", "6", "1990").isShowing());
        assertEquals("ERROR USER DATA", ShadowToast.getTextOfLatestToast());
        String nextYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1);
        assertTrue(addUser(activity, "Vera", "1", "6", nextYear).isShowing());
        assertEquals(activity.getString(R.string.bio_rytm_help_dialog), ShadowToast.getTextOfLatestToast());
        assertEquals(2, StaticMethods.loadAllUsers(context()).size());
    }

    @Test
    public void deletesAnotherUserButNeverTheMainOne() {
        MainActivityDisplay activity = openWithTwoUsers().get();

        // Row 0 holds the main user, so its delete changes nothing, while row 1's delete removes
        // that user.
        row(activity, 0).findViewById(R.id.delUser).performClick();
        assertEquals(2, StaticMethods.loadAllUsers(context()).size());

        row(activity, 1).findViewById(R.id.delUser).performClick();
        List<User> users = StaticMethods.loadAllUsers(context());
        assertEquals(1, users.size());
        assertEquals("Anna", users.get(0).getUserName());
    }

    @Test
    public void aTappedUserBecomesTheMainOneOnTheOtherScreens() {
        // The phone turns between opening the Users screen and tapping the row.
        MainActivityDisplay activity = openWithTwoUsers().recreate().get();

        row(activity, 1).performClick();
        // The tap rewrites APP_DATE from the tapped user's fields and moves the main flag to that
        // user.
        assertEquals("1-6-1990-Boris", Screens.settings().getString(StaticValues.APP_DATE, null));
        List<User> users = StaticMethods.loadAllUsers(context());
        assertFalse(users.get(0).getIsMain());
        assertTrue(users.get(1).getIsMain());

        // The today and future screens now show the new main user's name and birth date.
        Screens.show(activity, 0);
        assertEquals("Boris", ((TextView) activity.findViewById(R.id.bioRytmUser)).getText().toString());
        Screens.show(activity, 2);
        assertTrue(((TextView) activity.findViewById(R.id.future_birthday)).getText().toString().endsWith("1 Jun 1990"));
    }

    @Test
    public void aStoredUserShowsTodaysValues() {
        // The stored userDays of 12000 does not count; the row must match the day count for
        // today's date.
        Screens.settings().edit().putString(StaticValues.USERS,
                "[{\"day\":10,\"month\":3,\"year\":1992,\"userDays\":12000,\"userName\":\"Anna\",\"isMain\":true}]").commit();
        MainActivityDisplay activity = Screens.open("10-3-1992-Anna");
        Screens.show(activity, 4);

        BioRytmClass today = new BioRytmClass(Screens.daysAlive(LocalDate.of(1992, 3, 10)));
        assertEquals(today.getBioRytmPhysical(), Double.parseDouble(text(row(activity, 0), R.id.stronger).replace("%", "")), 0.05);
        assertEquals(today.getBioRytmIntuitive(), Double.parseDouble(text(row(activity, 0), R.id.intu).replace("%", "")), 0.05);
    }
}
