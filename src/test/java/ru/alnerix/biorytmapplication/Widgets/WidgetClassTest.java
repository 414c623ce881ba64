/*
 * Tests that the small and big widget providers show a stored birth date's four rhythm values as
 * whole percentages, each coloured by its band. They also check that saving MainActivity's form
 * updates widgets already placed, and that an unparsable stored date leaves the widget's "--"
 * placeholders. Expected values are recomputed with BioRytmClass from Screens.daysAlive, so the
 * widgets are compared against that computation rather than fixed numbers.
 */
package ru.alnerix.biorytmapplication.Widgets;

import android.appwidget.AppWidgetManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.LocalDate;

import ru.alnerix.biorytmapplication.Activities.MainActivity;
import ru.alnerix.biorytmapplication.Classes.BioRytmClass;
import ru.alnerix.biorytmapplication.R;
import ru.alnerix.biorytmapplication.Screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetClassTest {

    /**
     * The order matches the values array in assertShowsBirthDate, so index i pairs each view with
     * its rhythm.
     */
    private static final int[] VIEWS = {R.id.physical_widget, R.id.intelectual_widget, R.id.emotional_widget, R.id.intuitive_widget};
    // Colours of the bands up to 20, 30, ... 90 and above 90.
    private static final int[] BANDS = {0xff550000, 0xff501616, 0xff501616, 0xff784421, 0xff3b4b70, 0xff214478, 0xff162d50, 0xff447821, 0xff2d5016};

    /**
     * Robolectric's shadow creates widgets for a provider class and returns the view built from
     * what the provider applied.
     */
    private static ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
    }

    /**
     * For example, 57.6 is shown as "58%". It exceeds 20 through 50 but not 60, so the last match
     * sets band = 50/10 - 1 = 4. A value of 20 or less, including negatives, stays at band 0, and
     * 95 gives band 8.
     */
    private static void assertShowsBirthDate(View widget, LocalDate birth) {
        BioRytmClass expected = new BioRytmClass(Screens.daysAlive(birth));
        double[] values = {expected.getBioRytmPhysical(), expected.getBioRytmIntelectual(), expected.getBioRytmEmotional(), expected.getBioRytmIntuitive()};
        for (int i = 0; i < 4; i++) {
            TextView view = widget.findViewById(VIEWS[i]);
            assertEquals(String.format("%.0f%%", values[i]), view.getText().toString());
            int band = 0;
            for (int limit = 20; limit < 100; limit += 10) {
                if (values[i] > limit) band = limit / 10 - 1;
            }
            assertEquals(BANDS[band], view.getCurrentTextColor());
        }
    }

    private static void assertUnchanged(View widget) {
        for (int id : VIEWS) {
            assertEquals("--", ((TextView) widget.findViewById(id)).getText().toString());
        }
    }

    @Test
    public void placedWidgetsShowTheSavedDatesValues() {
        // The string is read as day-month-year-name, as the 1992-03-10 assertions show. It is
        // stored before createWidget so the provider's first update finds it.
        Screens.storeDate("10-3-1992-Anna");
        int small = widgets().createWidget(WidgetClass.class, R.layout.widget_layout);
        int big = widgets().createWidget(WidgetClassBig.class, R.layout.widget_layout);
        assertShowsBirthDate(widgets().getViewFor(small), LocalDate.of(1992, 3, 10));
        assertShowsBirthDate(widgets().getViewFor(big), LocalDate.of(1992, 3, 10));
    }

    @Test
    public void theFormsSaveRefreshesAPlacedWidget() {
        int small = widgets().createWidget(WidgetClass.class, R.layout.widget_layout);
        int big = widgets().createWidget(WidgetClassBig.class, R.layout.widget_layout);
        assertUnchanged(widgets().getViewFor(small));

        // Day, month and year are entered with an empty fourth field. The widgets showed "--" just
        // before.
        Screens.fill(Robolectric.buildActivity(MainActivity.class).setup().get(), "1", "6", "1990", "");
        // The widget refresh may be posted, so the looper is drained before asserting.
        shadowOf(Looper.getMainLooper()).idle();

        assertShowsBirthDate(widgets().getViewFor(small), LocalDate.of(1990, 6, 1));
        assertShowsBirthDate(widgets().getViewFor(big), LocalDate.of(1990, 6, 1));
    }

    @Test
    public void aDateThatDoesNotParseLeavesTheWidgetUnchanged() {
        // With a non-numeric day, the new widget must keep "--" in all four views.
        Screens.storeDate("x-3-1992-Anna");
        assertUnchanged(widgets().getViewFor(widgets().createWidget(WidgetClass.class, R.layout.widget_layout)));
    }
}
