/*
 * Tests the today screen against BioRytmClass built for the same day count. The first test checks
 * the user's name, the days lived and the four percentages within 0.05. It then taps the
 * intellectual block and checks that the graph label, forecast and info text change. The second
 * test draws the bar graph and taps along one line until a bar opens its dialog, then checks the
 * date, start, end, median and label shown there.
 */
package ru.alnerix.biorytmapplication.Fragments;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.BarGraphSeries;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import ru.alnerix.biorytmapplication.Activities.MainActivityDisplay;
import ru.alnerix.biorytmapplication.Classes.BioRytmClass;
import ru.alnerix.biorytmapplication.R;
import ru.alnerix.biorytmapplication.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BioRytmFragmentTest {

    private static String text(MainActivityDisplay activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static double percent(MainActivityDisplay activity, int id) {
        // The percent sign is stripped before parsing, so "73.12%" gives 73.12.
        return Double.parseDouble(text(activity, id).replace("%", ""));
    }

    @Test
    public void todayShowsTheUserDaysAndPercentagesAndSwitchesRhythm() {
        MainActivityDisplay activity = Screens.open("10-3-1992-Anna");
        // The birth day counts as day 1, so this is one more than the days between the two dates.
        int days = Screens.daysAlive(LocalDate.of(1992, 3, 10));
        BioRytmClass expected = new BioRytmClass(days);

        assertEquals("Anna", text(activity, R.id.bioRytmUser));
        // The spaces around the number keep, for example, 123 from matching inside 11234.
        assertTrue(text(activity, R.id.bioday_user_life_today).contains(" " + days + " "));
        // The 0.05 tolerance covers the rounding of the shown text.
        assertEquals(expected.getBioRytmPhysical(), percent(activity, R.id.bio_strong_percent), 0.05);
        assertEquals(expected.getBioRytmIntelectual(), percent(activity, R.id.bio_brain_percent), 0.05);
        assertEquals(expected.getBioRytmEmotional(), percent(activity, R.id.bio_emo_percent), 0.05);
        assertEquals(expected.getBioRytmIntuitive(), percent(activity, R.id.bio_intuitive_percent), 0.05);
        assertTrue(text(activity, R.id.graph_label).contains(activity.getString(R.string.bio_graph_physical_name)));

        // The physical forecast is kept so that a change after switching rhythm can be seen.
        String physicalForecast = text(activity, R.id.bioday_forecast_today);
        activity.findViewById(R.id.relative_intelectual).performClick();
        assertTrue(text(activity, R.id.graph_label).contains(activity.getString(R.string.bio_graph_intelectual_name)));
        assertNotEquals(physicalForecast, text(activity, R.id.bioday_forecast_today));
        assertEquals(activity.getString(R.string.bio_rytm_intelectual_label), text(activity, R.id.bioday_user_information));
    }

    @Test
    public void tappingABarOpensItsDetails() {
        MainActivityDisplay activity = Screens.open("10-3-1992-Anna");
        GraphView graph = activity.findViewById(R.id.bioRytmGraphDay);
        // The graph is drawn once onto a bitmap so that the series has drawn bars for onTap to
        // find.
        graph.draw(new Canvas(Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888)));
        BarGraphSeries<?> bars = (BarGraphSeries<?>) graph.getSeries().get(0);
        // Every bar is raised by 20 of the axis' 120, so a tap low in the graph meets the first bar from the left: today's.
        float y = graph.getGraphContentTop() + graph.getGraphContentHeight() * 0.9f;
        // Scans one pixel column at a time from the content's left edge and stops at the first
        // dialog or at the view's width.
        for (int x = graph.getGraphContentLeft(); ShadowDialog.getLatestDialog() == null && x < graph.getWidth(); x++) {
            bars.onTap(x, y);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);

        BioRytmClass expected = new BioRytmClass(Screens.daysAlive(LocalDate.of(1992, 3, 10)));
        // The dialog's median is the mean of these two values; a start of 40 and an end of 60
        // would show "50.00%".
        double start = expected.getBioRytmPhysicalStart(), end = expected.getBioRytmPhysicalTomorrow();
        assertEquals(Screens.date(LocalDate.now()) + " y.", ((TextView) dialog.findViewById(R.id.bioRytmDialogDate)).getText().toString());
        assertEquals(String.format("%.2f%%", start), ((TextView) dialog.findViewById(R.id.bioDialog_forecast_start)).getText().toString());
        assertEquals(String.format("%.2f%%", end), ((TextView) dialog.findViewById(R.id.bioDialog_forecast_end)).getText().toString());
        // endsWith is used because a label comes before the number in the median text.
        assertTrue(((TextView) dialog.findViewById(R.id.bioRytmMedian)).getText().toString().endsWith(String.format("%.2f%%", (start + end) / 2)));
        assertEquals(activity.getString(R.string.bio_rytm_physical_label), ((TextView) dialog.findViewById(R.id.bioRytmDialogLabel)).getText().toString());
    }
}
