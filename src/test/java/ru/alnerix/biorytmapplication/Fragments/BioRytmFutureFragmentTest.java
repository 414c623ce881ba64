/*
 * Tests the future screen, which counts the days lived on a date picked through its date picker
 * and gives a verdict for that day. The result area stays hidden until a valid date is confirmed.
 * Pressing OK with no date, or with a date before the birth, shows a toast instead. Picking today
 * must give the same count as the today screen, including for a leap year's March birth.
 */
package ru.alnerix.biorytmapplication.Fragments;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import ru.alnerix.biorytmapplication.Activities.MainActivityDisplay;
import ru.alnerix.biorytmapplication.R;
import ru.alnerix.biorytmapplication.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BioRytmFutureFragmentTest {

    private static String text(MainActivityDisplay activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks the date in the screen's date picker, as the user does, and presses OK. */
    private static void pick(MainActivityDisplay activity, int day, int month, int year) {
        activity.findViewById(R.id.biorytm_install_date_future).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's months run from 0, so August, given as 8, is set as 7.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work the dialog left on the main thread, so the chosen date is in place before OK
        // is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.future_button_ok).performClick();
    }

    private static int daysAlive(MainActivityDisplay activity) {
        // The count is the first word of the text, so "14030 ..." gives 14030.
        return Integer.parseInt(text(activity, R.id.future_ondate_day).split(" ")[0]);
    }

    @Test
    public void aPickedDateShowsItsDaysAndVerdict() {
        MainActivityDisplay activity = Screens.open("10-3-1992-Anna");
        Screens.show(activity, 2);
        assertTrue(text(activity, R.id.future_birthday).endsWith("10 Mar 1992"));
        assertEquals(View.GONE, activity.findViewById(R.id.future_container).getVisibility());

        pick(activity, 7, 8, 2030);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.future_container).getVisibility());
        assertEquals(activity.getString(R.string.future_ondate) + " 7 Aug 2030", text(activity, R.id.future_ondate));
        // From 10 Mar 1992 to 10 Mar 2030 is 38 × 365 = 13870 days plus 9 leap days, 150 more days
        // reach 7 Aug, and the birth day adds 1: 14030.
        assertEquals(14030, daysAlive(activity));
        assertEquals(activity.getString(R.string.bio_blago_day), text(activity, R.id.future_blago_day));

        pick(activity, 9, 1, 2030);
        // 9 January 2030 lies 210 days before 7 August 2030: 14030 − 210 = 13820.
        assertEquals(13820, daysAlive(activity));
        assertEquals(activity.getString(R.string.bio_bad_day), text(activity, R.id.future_blago_day));

        // A leap year's date after February counts its 29 February.
        pick(activity, 7, 8, 2028);
        // Two years before 7 Aug 2030 is 730 days back, since 29 February 2028 comes before both
        // dates: 14030 − 730 = 13300.
        assertEquals(13300, daysAlive(activity));
    }

    @Test
    public void anEmptyDateOrOneBeforeTheBirthGivesAToast() {
        MainActivityDisplay activity = Screens.open("10-3-1992-Anna");
        Screens.show(activity, 2);

        // OK with no date picked gives the birthday error toast.
        activity.findViewById(R.id.future_button_ok).performClick();
        assertEquals(activity.getString(R.string.bio_rytm_help_birthday_error), ShadowToast.getTextOfLatestToast());

        // The day before the birth gives the incorrect-data toast, and the results stay hidden.
        pick(activity, 9, 3, 1992);
        assertEquals(activity.getString(R.string.bio_rytm_help_data_incorrect), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.future_container).getVisibility());
    }

    @Test
    public void todayCountsTheSameDaysAsTheTodayScreen() {
        Calendar today = Calendar.getInstance();
        // A birth month of another length than this month's, and a leap year's March.
        int month = today.getActualMaximum(Calendar.DAY_OF_MONTH) == 30 ? 1 : 4;
        for (String birth : new String[]{"20-" + month + "-1985", "10-3-1992"}) {
            MainActivityDisplay activity = Screens.open(birth + "-Anna");
            String todayScreen = text(activity, R.id.bioday_user_life_today);
            Screens.show(activity, 2);
            pick(activity, today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH) + 1, today.get(Calendar.YEAR));
            // A failure message names the birth date and the today screen's text.
            assertTrue(birth + ": " + todayScreen, todayScreen.contains(" " + daysAlive(activity) + " "));
        }
    }
}
