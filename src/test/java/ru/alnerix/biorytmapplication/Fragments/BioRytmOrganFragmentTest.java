/*
 * Tests the organ clock screen. Row 0 is a header and rows 1 to 12 are two-hour slots. Only the
 * slot holding the current hour is tinted, and the header repeats that slot's level text. Tapping
 * the 11:00 - 13:00 row opens a dialog with the heart's name, time and text.
 */
package ru.alnerix.biorytmapplication.Fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import ru.alnerix.biorytmapplication.Activities.MainActivityDisplay;
import ru.alnerix.biorytmapplication.R;
import ru.alnerix.biorytmapplication.Screens;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BioRytmOrganFragmentTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theCurrentSlotIsHighlightedAndARowOpensItsText() {
        MainActivityDisplay activity = Screens.open("10-3-1992-Anna");
        Screens.show(activity, 3);
        ListView list = activity.findViewById(R.id.bioOrganList);
        ListAdapter adapter = list.getAdapter();
        // One header row and twelve slot rows.
        assertEquals(13, adapter.getCount());

        // Row 1 is the slot 23:00 - 01:00, and each next row the next two hours.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Hour 14 gives 13 / 2 + 2 = 8, the 13:00 - 15:00 row; hours 23 and 0 both fall in row 1.
        int now = hour == 23 || hour == 0 ? 1 : (hour - 1) / 2 + 2;
        for (int row = 1; row < 13; row++) {
            View view = adapter.getView(row, null, list);
            int background = ((ColorDrawable) view.findViewById(R.id.relative_organ_layout).getBackground()).getColor();
            // The row holding the current hour is tinted, and every other row is white.
            assertEquals("row " + row, row == now ? Color.rgb(215, 238, 244) : Color.WHITE, background);
        }
        View header = adapter.getView(0, null, list);
        // The header shows the level text of the current slot's row.
        assertEquals(text(adapter.getView(now, null, list), R.id.bioRytmOrganLevel), text(header, R.id.bioRytmOrganThisText));

        View heart = adapter.getView(7, null, list);
        // Position 7 is the 11:00 - 13:00 slot.
        list.performItemClick(heart, 7, 7);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.bioOrgan_heart), text(dialog.getWindow().getDecorView(), R.id.bioOrganName));
        assertEquals("11:00 - 13:00", text(dialog.getWindow().getDecorView(), R.id.bioOrganTime));
        assertEquals(activity.getString(R.string.bioOrgan_heart_text), text(dialog.getWindow().getDecorView(), R.id.bioOrganNameText));
    }
}
