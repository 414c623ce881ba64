/*
 * Robolectric tests for MainActivity, the first-start form. A valid day, month, year and name
 * store the date string under APP_DATE, save a single user marked as main, start
 * MainActivityDisplay and finish the form. An empty field only shows a help toast, and a date
 * after today opens an error dialog and stores nothing. A date already stored skips the form and
 * goes straight to the main screen.
 */
package ru.alnerix.biorytmapplication.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import ru.alnerix.biorytmapplication.Classes.StaticMethods;
import ru.alnerix.biorytmapplication.Classes.StaticValues;
import ru.alnerix.biorytmapplication.Classes.User;
import ru.alnerix.biorytmapplication.R;
import ru.alnerix.biorytmapplication.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstStartSavesTheUserAndOpensTheMainScreen() {
        // With no stored date, nothing is started, so the form is what shows.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(activity).getNextStartedActivity());

        Screens.fill(activity, "10", "3", "1992", "Anna");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivityDisplay.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The stored string is the four fields as typed, joined by hyphens with no zero padding.
        assertEquals("10-3-1992-Anna", Screens.settings().getString(StaticValues.APP_DATE, null));
        List<User> users = StaticMethods.loadAllUsers(activity);
        assertEquals(1, users.size());
        assertEquals("Anna", users.get(0).getUserName());
        assertTrue(users.get(0).getIsMain());
    }

    @Test
    public void badFieldsShowTheHelpAndAFutureDateTheErrorDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // An empty day field is refused with the help toast before any date check.
        Screens.fill(activity, "", "3", "1992", "Anna");
        assertEquals(activity.getString(R.string.bio_rytm_help_dialog), ShadowToast.getTextOfLatestToast());

        LocalDate today = LocalDate.now();
        // 1 January of next year lies after today on any day the test runs.
        Screens.fill(activity, "1", "1", String.valueOf(today.getYear() + 1), "Anna");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String shown = ((TextView) dialog.findViewById(R.id.about_data)).getText().toString();
        // Only the start of the dialog text is checked: today's date in the screens' format.
        assertTrue(shown, shown.startsWith(Screens.date(today)));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(!Screens.settings().contains(StaticValues.APP_DATE));
        // Nothing has been saved yet, and loadAllUsers then gives null rather than an empty list.
        assertNull(StaticMethods.loadAllUsers(activity));

        // Once the dialog is dismissed, the same form takes a valid entry, and that entry becomes
        // the first saved user.
        dialog.dismiss();
        Screens.fill(activity, "23", "7", "1985", "Olga");
        User main = StaticMethods.loadAllUsers(activity).get(0);
        assertEquals("Olga 23-7-1985", main.getUserName() + " " + main.getDay() + "-" + main.getMonth() + "-" + main.getYear());
    }

    @Test
    public void aSavedDateGoesStraightToTheMainScreen() {
        // The date is stored before the activity is built, so onCreate finds it.
        Screens.storeDate("10-3-1992-Anna");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivityDisplay.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
