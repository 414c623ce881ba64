/*
 * Tests the analysis screen against an independent sine model of four rhythms. The range label
 * must cover 30 days from today. Each of the 30 rows in the all-days list must carry its date and
 * the verdict the model gives. The grouped list must count the same favourable, unfavourable and
 * total days, and a tapped row must open its details with the physical median.
 */
package ru.alnerix.biorytmapplication.Fragments;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import ru.alnerix.biorytmapplication.Activities.MainActivityDisplay;
import ru.alnerix.biorytmapplication.R;
import ru.alnerix.biorytmapplication.Screens;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BioRytmAnalyzeFragmentTest {

    /**
     * Percent of one rhythm, from 0 to 100; for a period of 28 and 7 days the sine is 1, which
     * gives 100.
     */
    private static double value(int days, int period) {
        return 50 * Math.sin(2 * Math.PI * days / period) + 50;
    }

    @Test
    public void theMonthShowsItsRangeEveryDayAndTheFavourableAndUnfavourableDays() {
        MainActivityDisplay activity = Screens.open("10-3-1992-Anna");
        Screens.show(activity, 1);

        LocalDate today = LocalDate.now();
        // From today to 29 days on is 30 days, both ends counted.
        assertEquals(Screens.date(today) + " - " + Screens.date(today.plusDays(29)),
                ((TextView) activity.findViewById(R.id.bioRytm_month_forecast_label)).getText().toString());

        ExpandableListView allDaysList = activity.findViewById(R.id.listMedians);
        ExpandableListAdapter allDays = allDaysList.getExpandableListAdapter();
        assertEquals(1, allDays.getGroupCount());
        // One group holding a row for each of the 30 days.
        assertEquals(30, allDays.getChildrenCount(0));

        // A day is favourable when the mean of it and the next day is at least 50 in all four
        // rhythms, and unfavourable when it is below 50 in all four.
        int days = Screens.daysAlive(LocalDate.of(1992, 3, 10));
        int good = 0, bad = 0;
        for (int i = 0; i < 30; i++) {
            int above = 0;
            for (int period : new int[]{23, 28, 33, 37}) {
                // Two values summing to at least 100 have a mean of at least 50, so no division is
                // needed.
                if (value(days + i, period) + value(days + i + 1, period) >= 100) above++;
            }
            // With 1 to 3 of the 4 rhythms at 50 or more, a day is neutral and is counted in
            // neither group.
            int verdict = above == 4 ? R.string.bio_blago_day : above == 0 ? R.string.bio_bad_day : R.string.bio_netural_day;
            View row = allDays.getChildView(0, i, false, null, allDaysList);
            assertEquals(Screens.date(today.plusDays(i)) + " y.", ((TextView) row.findViewById(R.id.textDate)).getText().toString());
            assertEquals(activity.getString(verdict), ((TextView) row.findViewById(R.id.textMedianDay)).getText().toString());
            if (above == 4) good++;
            if (above == 0) bad++;
        }
        ExpandableListView groupsList = activity.findViewById(R.id.expandableBlagoBadDays);
        ExpandableListAdapter groups = groupsList.getExpandableListAdapter();
        // Groups 1 and 2 must hold as many rows as the loop counted favourable and unfavourable
        // days, and group 3 all 30; group 0 is not checked.
        assertEquals(4, groups.getGroupCount());
        assertEquals(good, groups.getChildrenCount(1));
        assertEquals(bad, groups.getChildrenCount(2));
        assertEquals(30, groups.getChildrenCount(3));

        // A row of a group opens on a tap to the four medians.
        View row = groups.getChildView(3, 0, false, null, groupsList);
        // Details stay hidden until the row is clicked.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.layout_details).getVisibility());
        row.performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_details).getVisibility());
        // The physical median is the mean of today and tomorrow on the 23-day period, shown with
        // two decimals and a percent sign.
        double physical = (value(days, 23) + value(days + 1, 23)) / 2;
        assertEquals(activity.getString(R.string.bioday_now_median_phy) + String.format(" %.2f%%", physical),
                ((TextView) row.findViewById(R.id.textMedianPhy)).getText().toString());
    }
}
