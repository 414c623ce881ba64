/*
 * Shows thirteen rows: a summary header followed by twelve two-hour organ periods, each with an
 * icon, a name and a time range. Tapping any row except the header opens a detail dialog.
 * onCreateView inflates the layout and calls setUpBioOrgan, which fills four parallel lists and
 * passes three of them to the inner adapter. Each time the adapter draws a row, it reads the
 * current hour to highlight the active period and to fill the header with that period's range and
 * organ name.
 */
package ru.alnerix.biorytmapplication.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ru.alnerix.biorytmapplication.R;

public class BioRytmOrganFragment extends Fragment {

    private ListView bioOrganList;
    /**
     * Icons, names and times are parallel lists indexed by row position, with index 0 holding the
     * header entry; bioOrganText has no header entry, so text i-1 belongs to row i.
     */
    private List<String> bioOrganTime = new ArrayList<>();
    private List<Integer> bioOrganIcons = new ArrayList<>();
    private List<String> bioOrganNames = new ArrayList<>();
    private List<String> bioOrganText = new ArrayList<>();

    public static BioRytmOrganFragment createBioRytmOrganFragment() {
        return new BioRytmOrganFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bio_organ, container, false);
        bioOrganList = rootView.findViewById(R.id.bioOrganList);
        // Must run after bioOrganList is found, because setUpBioOrgan sets the adapter and click
        // listener on it.
        setUpBioOrgan();
        return rootView;
    }

    private void setUpBioOrgan() {
        // The lists are filled before the adapter is built, and the adapter keeps these same list
        // objects in its fields.
        setUpBioOrganValues();
        // The adapter's row count comes from bioOrganTime, which the adapter passes to the
        // ArrayAdapter constructor, so thirteen rows are shown.
        BioRytmOrganAdapter organAdapter = new BioRytmOrganAdapter(getActivity(), bioOrganIcons, bioOrganTime, bioOrganNames);
        bioOrganList.setAdapter(organAdapter);
        bioOrganList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the summary header and has no detail dialog
                if (position != 0) {
                    final Dialog dialogOrgan = new Dialog(getActivity());
                    dialogOrgan.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogOrgan.setContentView(R.layout.bio_organ_text);
                    ImageView organ = dialogOrgan.findViewById(R.id.bioOrganIcon);
                    // Icons, names and times include the header at index 0, so position indexes
                    // them directly; tapping row 1 reads the gallbladder entries at index 1 but
                    // text index 0.
                    organ.setImageResource(bioOrganIcons.get(position));
                    TextView organName = dialogOrgan.findViewById(R.id.bioOrganName);
                    organName.setText(bioOrganNames.get(position));
                    TextView organTime = dialogOrgan.findViewById(R.id.bioOrganTime);
                    organTime.setText(bioOrganTime.get(position));
                    TextView organText = dialogOrgan.findViewById(R.id.bioOrganNameText);
                    // Texts have no entry for the header row, hence the offset
                    organText.setText(bioOrganText.get(position - 1));
                    Button organOk = dialogOrgan.findViewById(R.id.bioOrganOk);
                    organOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogOrgan.dismiss();
                        }
                    });
                    dialogOrgan.show();
                }
            }
        });
    }

    private void setUpBioOrganValues() {
        // Clearing first means a repeated call, for example when the view is created again, does
        // not append duplicates that would push the parallel lists out of step.
        bioOrganTime.clear();
        bioOrganIcons.clear();
        bioOrganNames.clear();
        bioOrganText.clear();

        // Twelve texts in period order, without a header entry; this order must match names, icons
        // and times from row 1 onward.
        bioOrganText.add(getString(R.string.bioOrgan_gallbladder_text));
        bioOrganText.add(getString(R.string.bioOrgan_liver_text));
        bioOrganText.add(getString(R.string.bioOrgan_lungs_text));
        bioOrganText.add(getString(R.string.bioOrgan_colon_text));
        bioOrganText.add(getString(R.string.bioOrgan_stomach_text));
        bioOrganText.add(getString(R.string.bioOrgan_spleen_text));
        bioOrganText.add(getString(R.string.bioOrgan_heart_text));
        bioOrganText.add(getString(R.string.bioOrgan_small_int_text));
        bioOrganText.add(getString(R.string.bioOrgan_bladder_text));
        bioOrganText.add(getString(R.string.bioOrgan_kidneys_text));
        bioOrganText.add(getString(R.string.bioOrgan_cardio_text));
        bioOrganText.add(getString(R.string.bioOrgan_sleep_text));

        // Entry 0 of the name, icon and time lists is the header row; the following twelve entries
        // follow the same organ order as the texts.
        bioOrganNames.add(getString(R.string.bioOrgan_main));
        bioOrganNames.add(getString(R.string.bioOrgan_gallbladder));
        bioOrganNames.add(getString(R.string.bioOrgan_liver));
        bioOrganNames.add(getString(R.string.bioOrgan_lungs));
        bioOrganNames.add(getString(R.string.bioOrgan_colon));
        bioOrganNames.add(getString(R.string.bioOrgan_stomach));
        bioOrganNames.add(getString(R.string.bioOrgan_spleen));
        bioOrganNames.add(getString(R.string.bioOrgan_heart));
        bioOrganNames.add(getString(R.string.bioOrgan_small_int));
        bioOrganNames.add(getString(R.string.bioOrgan_bladder));
        bioOrganNames.add(getString(R.string.bioOrgan_kidneys));
        bioOrganNames.add(getString(R.string.bioOrgan_cardio));
        bioOrganNames.add(getString(R.string.bioOrgan_sleep));

        bioOrganIcons.add(R.mipmap.mainorgan);
        bioOrganIcons.add(R.mipmap.gallbladder);
        bioOrganIcons.add(R.mipmap.liver);
        bioOrganIcons.add(R.mipmap.lungs);
        bioOrganIcons.add(R.mipmap.colon);
        bioOrganIcons.add(R.mipmap.stomach);
        bioOrganIcons.add(R.mipmap.spleen);
        bioOrganIcons.add(R.mipmap.heart);
        bioOrganIcons.add(R.mipmap.small_int);
        bioOrganIcons.add(R.mipmap.bladder);
        bioOrganIcons.add(R.mipmap.kidneys);
        bioOrganIcons.add(R.mipmap.cardio);
        bioOrganIcons.add(R.mipmap.sleep);

        // The header's time slot holds a summary text rather than a range; periods then start at
        // 23:00 and step by two hours, so row k begins at hour (21 + 2k) mod 24, e.g. row 8 begins
        // at 13:00.
        bioOrganTime.add(getString(R.string.bioOrgan_main_text));
        bioOrganTime.add("23:00 - 01:00");
        bioOrganTime.add("01:00 - 03:00");
        bioOrganTime.add("03:00 - 05:00");
        bioOrganTime.add("05:00 - 07:00");
        bioOrganTime.add("07:00 - 09:00");
        bioOrganTime.add("09:00 - 11:00");
        bioOrganTime.add("11:00 - 13:00");
        bioOrganTime.add("13:00 - 15:00");
        bioOrganTime.add("15:00 - 17:00");
        bioOrganTime.add("17:00 - 19:00");
        bioOrganTime.add("19:00 - 21:00");
        bioOrganTime.add("21:00 - 23:00");

    }

    /**
     * Draws the header and the organ rows from the lists it is given, choosing a layout by
     * position and highlighting the row whose period contains the current hour.
     */
    private class BioRytmOrganAdapter extends ArrayAdapter<String> {
        private Context _context;
        private List<Integer> bioOrganIcon;
        private List<String> bioOrganTime;
        private List<String> bioOrganName;
        /**
         * Row 0 uses main_item and all other rows use organ_item.
         */
        private Integer organ_item = R.layout.bio_organ_item;
        private Integer main_item = R.layout.bio_organ_main_item;

        private BioRytmOrganAdapter(Context context, List<Integer> bioOrganIcon, List<String> bioOrganTime, List<String> bioOrganName) {
            super(context, R.layout.bio_rytm_item, bioOrganTime);
            this._context = context;
            this.bioOrganIcon = bioOrganIcon;
            this.bioOrganTime = bioOrganTime;
            this.bioOrganName = bioOrganName;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row view is inflated on every call, with the layout chosen by position, so
            // every id looked up below for all rows must exist in both layouts.
            View rowView = inflater.inflate(position == 0 ? main_item : organ_item, parent, false);
            ImageView icon = rowView.findViewById(R.id.bioRytmOrganLogo);
            icon.setImageResource(bioOrganIcon.get(position));
            TextView name = rowView.findViewById(R.id.bioRytmOrganLevel);
            TextView time = rowView.findViewById(R.id.bioRytmOrganText);

            String nowOrgan = getString(R.string.bioOrgan_this_label_other) + "\n";
            String nowTime = "";
            String nowOrganName = "";
            int now = 0;
            // The clock is read on every call, so the highlight reflects the hour at the moment
            // the row is drawn.
            Calendar c = Calendar.getInstance();
            // HOUR_OF_DAY runs from 0 to 23; for example, hour 14 matches the 13–15 branch, so now
            // is 8, the small-intestine row.
            int hours = c.get(Calendar.HOUR_OF_DAY);
            // Map the current hour to the list row of the active organ
            if (hours >= 1 & hours < 3) {
                now = 2;
                nowTime = nowOrgan + "01:00 - 03:00";
                nowOrganName = getString(R.string.bioOrgan_liver);
            } else if (hours >= 3 & hours < 5) {
                now = 3;
                nowTime = nowOrgan + "03:00 - 05:00";
                nowOrganName = getString(R.string.bioOrgan_lungs);
            } else if (hours >= 5 & hours < 7) {
                now = 4;
                nowTime = nowOrgan + "05:00 - 07:00";
                nowOrganName = getString(R.string.bioOrgan_colon);
            } else if (hours >= 7 & hours < 9) {
                now = 5;
                nowTime = nowOrgan + "07:00 - 09:00";
                nowOrganName = getString(R.string.bioOrgan_stomach);
            } else if (hours >= 9 & hours < 11) {
                now = 6;
                nowTime = nowOrgan + "09:00 - 11:00";
                nowOrganName = getString(R.string.bioOrgan_spleen);
            } else if (hours >= 11 & hours < 13) {
                now = 7;
                nowTime = nowOrgan + "11:00 - 13:00";
                nowOrganName = getString(R.string.bioOrgan_heart);
            } else if (hours >= 13 & hours < 15) {
                now = 8;
                nowTime = nowOrgan + "13:00 - 15:00";
                nowOrganName = getString(R.string.bioOrgan_small_int);
            } else if (hours >= 15 & hours < 17) {
                now = 9;
                nowTime = nowOrgan + "15:00 - 17:00";
                nowOrganName = getString(R.string.bioOrgan_bladder);
            } else if (hours >= 17 & hours < 19) {
                now = 10;
                nowTime = nowOrgan + "17:00 - 19:00";
                nowOrganName = getString(R.string.bioOrgan_kidneys);
            } else if (hours >= 19 & hours < 21) {
                now = 11;
                nowTime = nowOrgan + "19:00 - 21:00";
                nowOrganName = getString(R.string.bioOrgan_cardio);
            } else if (hours >= 21 & hours < 23) {
                now = 12;
                nowTime = nowOrgan + "21:00 - 23:00";
                nowOrganName = getString(R.string.bioOrgan_sleep);
            } else {
                // Only hours 23 and 0 reach this branch, because the gallbladder period spans
                // midnight.
                now = 1;
                nowTime = nowOrgan + "23:00 - 01:00";
                nowOrganName = getString(R.string.bioOrgan_gallbladder);
            }

            RelativeLayout relativeLayout = rowView.findViewById(R.id.relative_organ_layout);
            // now is always between 1 and 12, so the header row is never highlighted.
            if (now == position) {
                relativeLayout.setBackgroundColor(Color.rgb(215, 238, 244));
            } else {
                relativeLayout.setBackgroundColor(Color.WHITE);
            }

            // Organ rows get a fixed help text, while the header fills its own two fields with the
            // current period's range and organ name; each set of ids is looked up only in the
            // layout that has them.
            if (position != 0) {
                TextView helpText = rowView.findViewById(R.id.bioRytmOrganHelpText);
                helpText.setText(getString(R.string.bioOrganHelpText));
            } else {
                TextView organThis = rowView.findViewById(R.id.bioRytmOrganThis);
                TextView organThisText = rowView.findViewById(R.id.bioRytmOrganThisText);
                organThis.setText(nowTime);
                organThisText.setText(nowOrganName);
            }

            // The header also takes its name and time from index 0, where time holds the summary
            // text.
            name.setText(bioOrganName.get(position));
            time.setText(bioOrganTime.get(position));

            return rowView;
        }
    }
}
