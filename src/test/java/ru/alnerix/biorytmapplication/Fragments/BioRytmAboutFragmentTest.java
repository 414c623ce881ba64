/*
 * Opens the about screen and checks its three tabs: tags tag0 to tag2, each with its title string
 * and content view, and the first tab selected.
 */
package ru.alnerix.biorytmapplication.Fragments;

import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;

import ru.alnerix.biorytmapplication.Activities.MainActivityDisplay;
import ru.alnerix.biorytmapplication.R;
import ru.alnerix.biorytmapplication.Screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BioRytmAboutFragmentTest {

    @Test
    public void aboutHasThreeTabs() {
        MainActivityDisplay activity = Screens.open("10-3-1992-Anna");
        // Item 5, the last menu entry, is the about screen.
        Screens.show(activity, 5);
        // Robolectric's TabHost keeps the tabs in its shadow rather than in the TabWidget.
        ShadowTabHost tabs = shadowOf((TabHost) activity.findViewById(R.id.tabHostAbout));
        int[] titles = {R.string.true_text_name, R.string.tab_name_biorytm, R.string.tab_name_mine};
        int[] contents = {R.id.whatIsCalc, R.id.aboutApp, R.id.mineApp};
        for (int i = 0; i < 3; i++) {
            TabHost.TabSpec tab = tabs.getSpecByTag("tag" + i);
            assertEquals(activity.getString(titles[i]), shadowOf(tab).getIndicatorLabel());
            assertEquals(contents[i], shadowOf(tab).getContentViewId());
        }
        // The first tab is the one selected when the screen opens.
        assertEquals("tag0", tabs.getCurrentTabSpec().getTag());
    }
}
