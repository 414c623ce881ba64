/*
 * Shows a static three-tab information page. onCreateView inflates the layout, and setUpTabHost
 * attaches three views from that layout as tab contents, labels them from string resources and
 * selects the first tab.
 */
package ru.alnerix.biorytmapplication.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import ru.alnerix.biorytmapplication.R;

public class BioRytmAboutFragment extends Fragment {

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public BioRytmAboutFragment() {
    }

    public static BioRytmAboutFragment createBioRytmAboutFragment() {
        return new BioRytmAboutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.fragment_bio_about, container, false);

        setUpTabHost(rootView);

        return rootView;
    }

    private void setUpTabHost(View rootView){

        TabHost tbHost = rootView.findViewById(R.id.tabHostAbout);
        // setup() must run before addTab when the TabHost comes from a layout rather than a
        // TabActivity.
        tbHost.setup();

        // Tags only need to differ between tabs; the content id picks which child view the tab
        // shows.
        TabHost.TabSpec tabSpec = tbHost.newTabSpec("tag0");
        tabSpec.setContent(R.id.whatIsCalc);
        tabSpec.setIndicator(getString(R.string.true_text_name));
        tbHost.addTab(tabSpec);

        tabSpec = tbHost.newTabSpec("tag1");
        tabSpec.setContent(R.id.aboutApp);
        tabSpec.setIndicator(getString(R.string.tab_name_biorytm));
        tbHost.addTab(tabSpec);

        tabSpec = tbHost.newTabSpec("tag2");
        tabSpec.setContent(R.id.mineApp);
        tabSpec.setIndicator(getString(R.string.tab_name_mine));
        tbHost.addTab(tabSpec);

        tbHost.setCurrentTab(0);

    }

};
