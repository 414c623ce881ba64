package ru.alnerix.biorytmapplication;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.DateFormatSymbols;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

import ru.alnerix.biorytmapplication.Activities.MainActivity;
import ru.alnerix.biorytmapplication.Activities.MainActivityDisplay;
import ru.alnerix.biorytmapplication.Classes.StaticValues;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: opens the main screen as the app does, through MainActivity with a stored date.
 */
public class Screens {

    /** The app's settings file. */
    public static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("mysettings", Context.MODE_PRIVATE);
    }

    /** Days lived on today's date, the birth day counted as day 1. */
    public static int daysAlive(LocalDate birth) {
        return (int) ChronoUnit.DAYS.between(birth, LocalDate.now()) + 1;
    }

    /** A date as the screens write it, such as "17 December 2026". */
    public static String date(LocalDate date) {
        return date.getDayOfMonth() + " " + new DateFormatSymbols(Locale.ENGLISH).getMonths()[date.getMonthValue() - 1] + " " + date.getYear();
    }

    /** Stores "day-month-year-name" as MainActivity does. */
    public static void storeDate(String date) {
        settings().edit().putString(StaticValues.APP_DATE, date).commit();
    }

    /** Stores the date, lets MainActivity start the main screen and shows it. */
    public static MainActivityDisplay open(String date) {
        return start(date).get();
    }

    /** As open, keeping the controller that can turn the phone. */
    public static ActivityController<MainActivityDisplay> start(String date) {
        storeDate(date);
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(first).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivityDisplay.class, next).setup();
    }

    /** Fills the first start's form and presses OK. */
    public static void fill(MainActivity activity, String day, String month, String year, String name) {
        ((EditText) activity.findViewById(R.id.userDay)).setText(day);
        ((EditText) activity.findViewById(R.id.userMonth)).setText(month);
        ((EditText) activity.findViewById(R.id.userYear)).setText(year);
        ((EditText) activity.findViewById(R.id.userName)).setText(name);
        activity.findViewById(R.id.buttonOk).performClick();
    }

    /** Picks the menu item of a screen: 0 today, 1 analysis, 2 future, 3 organs, 4 users, 5 about. */
    public static void show(MainActivityDisplay activity, int item) {
        shadowOf(activity).clickMenuItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
