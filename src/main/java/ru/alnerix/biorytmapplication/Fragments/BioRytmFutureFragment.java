/*
 * Shows a biorhythm forecast for a date the user picks. onCreateView binds the views, builds a
 * date picker preset to the stored user's birth date and wires two clicks. Tapping the date field
 * opens the picker, which writes the date back as dd-MM-yyyy text. The OK button parses that text,
 * checks that the day count from birth is positive, then fills per-rhythm values, their medians,
 * an overall average and a good, bad or neutral verdict. The user lives in a static field, so
 * createFragment or updateMainUser must set it before the view is created.
 */
package ru.alnerix.biorytmapplication.Fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import ru.alnerix.biorytmapplication.Classes.BioRytmClass;
import ru.alnerix.biorytmapplication.Classes.StaticMethods;
import ru.alnerix.biorytmapplication.Classes.User;
import ru.alnerix.biorytmapplication.R;

public class BioRytmFutureFragment extends Fragment {

    private EditText biorytm_install_date_future;
    private DatePickerDialog datePickerDialog;
    private SimpleDateFormat dateFormatter;
    private Button future_button_ok;
    private TextView
            future_birthday,
            future_ondate,
            future_ondate_day,
            future_median_day,
            phys_start_end,
            phys_median,
            intel_start_end,
            intel_median,
            emo_start_end,
            emo_median,
            intu_start_end,
            intu_median,
            future_blago_day;
    private LinearLayout future_container;

    /**
     * Static, so it is shared by every instance of this fragment. setUpBirthday and
     * setDateTimeField dereference it during onCreateView.
     */
    private static User user;

    /**
     * Writes the static field for all instances but does not refresh any views already shown.
     */
    public void updateMainUser(User user){
        BioRytmFutureFragment.user = user;
    }

    public static BioRytmFutureFragment createFragment(User user){
        BioRytmFutureFragment.user = user;
        return new BioRytmFutureFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bio_future, container, false);

        future_container = rootView.findViewById(R.id.future_container);
        biorytm_install_date_future = rootView.findViewById(R.id.biorytm_install_date_future);
        future_button_ok = rootView.findViewById(R.id.future_button_ok);
        future_birthday = rootView.findViewById(R.id.future_birthday);
        future_ondate = rootView.findViewById(R.id.future_ondate);
        future_ondate_day = rootView.findViewById(R.id.future_ondate_day);
        future_median_day = rootView.findViewById(R.id.future_median_day);
        phys_start_end = rootView.findViewById(R.id.phys_start_end);
        phys_median = rootView.findViewById(R.id.phys_median);
        intel_start_end = rootView.findViewById(R.id.intel_start_end);
        intel_median = rootView.findViewById(R.id.intel_median);
        emo_start_end = rootView.findViewById(R.id.emo_start_end);
        emo_median = rootView.findViewById(R.id.emo_median);
        intu_start_end = rootView.findViewById(R.id.intu_start_end);
        intu_median = rootView.findViewById(R.id.intu_median);
        future_blago_day = rootView.findViewById(R.id.future_blago_day);

        // The dash separators and one-based MM month are what setUpFuture relies on when
        // splitting.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
        // Must run before the click listener below, which shows the dialog this builds.
        setDateTimeField(biorytm_install_date_future);
        // TYPE_NULL keeps the soft keyboard away, so the text only comes from the picker.
        biorytm_install_date_future.setInputType(InputType.TYPE_NULL);

        biorytm_install_date_future.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog.show();
            }
        });
        future_button_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setUpFuture();
            }
        });
        setUpBirthday();

        return rootView;
    }

    private void setUpBirthday(){
        // getTextOnMonth takes a zero-based month index here, hence the -1 on the stored one-based
        // month.
        future_birthday.setText(getString(R.string.future_birthday)+"\n"+user.getDay()+" "
        +BioRytmClass.getTextOnMonth(getActivity(),user.getMonth()-1,true)+" "+user.getYear());
    }

    private void setDateTimeField(EditText biorytm_install_date_future) {
        Calendar calendar = Calendar.getInstance();

        final EditText biorytmInstallDate = biorytm_install_date_future;
        datePickerDialog = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_LIGHT,new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // The picker reports a zero-based month, and the formatter writes it back
                // one-based.
                newDate.set(year, monthOfYear, dayOfMonth);
                biorytmInstallDate.setText(dateFormatter.format(newDate.getTime()));
            }

        },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));

        // Replaces the initial today date with the birth date, converting to the picker's
        // zero-based month.
        datePickerDialog.updateDate(user.getYear(),user.getMonth()-1,user.getDay());

    }

    private void setUpFuture(){
        // Empty text means no date has been picked yet.
        if (biorytm_install_date_future.getText().length()>0){
            String check = biorytm_install_date_future.getText().toString();
            String[] split = check.split("-");

            int day = Integer.parseInt(split[0]);
            // The parsed MM is already one-based, so this month is one above it. Later calls
            // subtract 1 for the day count and 2 for the month label: 15-03-2024 gives 4, then 3
            // and 2.
            int month = Integer.parseInt(split[1])+1;
            int year = Integer.parseInt(split[2]);

            if(checkResolveData(day,month,year)){
                setUpFutureDate(day,month,year);
            }else{
                Toast.makeText(getActivity(), getString(R.string.bio_rytm_help_data_incorrect), Toast.LENGTH_LONG).show();
            }

        }else{
            Toast.makeText(getActivity(), getString(R.string.bio_rytm_help_birthday_error), Toast.LENGTH_LONG).show();
        }
    }

    private void setUpFutureDate(int day, int month, int year){
        // Returns the count with the target date counted as day 1 of the period when it equals the
        // birth date.
        int userDaysOnCurrentDate = StaticMethods.getDaysOnLifeFromData(user, day, month-1 , year);
        future_ondate.setText(getString(R.string.future_ondate)+" "+day+" "+BioRytmClass.getTextOnMonth(getActivity(),month-2,true)+" "+year);
        future_ondate_day.setText(userDaysOnCurrentDate+" "+getString(R.string.bioday_alive_text));
        // The day count alone drives the rhythm values; for each of the four rhythms the Start and
        // Tomorrow values are shown side by side and averaged.
        BioRytmClass brc = new BioRytmClass(userDaysOnCurrentDate);
        double
            phys_to_today = brc.getBioRytmPhysicalStart(),
            phys_to_future = brc.getBioRytmPhysicalTomorrow(),
            intelect_to_today = brc.getBioRytmIntelectualStart(),
            intelect_to_future = brc.getBioRytmIntelectualTomorrow(),
            emo_to_today = brc.getBioRytmEmotionalStart(),
            emo_to_future = brc.getBioRytmEmotionalTomorrow(),
            intuitive_to_today = brc.getBioRytmIntuitiveStart(),
            intuitive_to_future = brc.getBioRytmIntuitiveTomorrow(),
            phys_to_future_median = (phys_to_future+phys_to_today)/2,
            intelect_to_future_median = (intelect_to_future+intelect_to_today)/2,
            emo_to_future_median = (emo_to_future+emo_to_today)/2,
            intuitive_to_future_median = (intuitive_to_future+intuitive_to_today)/2;

        // Averages the four per-rhythm medians, e.g. 60, 40, 70 and 50 give 55.00; %.2f uses the
        // default locale's decimal separator.
        future_median_day.setText(getString(R.string.bioday_now_median_day)+" "
                + String.format("%.2f", (emo_to_future_median+intelect_to_future_median+intuitive_to_future_median+phys_to_future_median)/4 )+"%");

        phys_start_end.setText(getString(R.string.bioday_current_now_middle)+" "+ String.format("%.2f",phys_to_today)+"% "+getString(R.string.bioday_current_now_end)+" "+ String.format("%.2f",phys_to_future)+"%");
        phys_median.setText(getString(R.string.bioday_now_median_phy) + " " + String.format("%.2f",phys_to_future_median)+"%");

        intel_start_end.setText(getString(R.string.bioday_current_now_middle)+" "+String.format("%.2f",intelect_to_today)+"% "+getString(R.string.bioday_current_now_end)+" "+String.format("%.2f",intelect_to_future)+"%");
        intel_median.setText(getString(R.string.bioday_now_median_int)+" "+ String.format("%.2f",intelect_to_future_median)+"%");

        emo_start_end.setText(getString(R.string.bioday_current_now_middle)+" "+String.format("%.2f",emo_to_today)+"% "+getString(R.string.bioday_current_now_end)+" "+String.format("%.2f",emo_to_future)+"%");
        emo_median.setText(getString(R.string.bioday_now_median_emo)+" "+ String.format("%.2f",emo_to_future_median)+"%");

        intu_start_end.setText(getString(R.string.bioday_current_now_middle)+" "+String.format("%.2f",intuitive_to_today)+"% "+getString(R.string.bioday_current_now_end)+" "+String.format("%.2f",intuitive_to_future)+"%");
        intu_median.setText(getString(R.string.bioday_now_median_intu)+" "+ String.format("%.2f",intuitive_to_future_median)+"%");

        // The result block becomes visible only after the first successful calculation.
        future_container.setVisibility(View.VISIBLE);

        // All four medians at 50 or above give the good text, all four below 50 give the bad text,
        // and any mix gives neutral; a single median of exactly 50 among lower ones still counts
        // as mixed.
        if (
                (emo_to_future_median>=50)&
                (intelect_to_future_median>=50)&
                (intuitive_to_future_median>=50)&
                (phys_to_future_median>=50)
                ){
            future_blago_day.setText(getString(R.string.bio_blago_day));
            future_blago_day.setTextColor(getResources().getColor(R.color.colorBio90));
        }else if (
                (emo_to_future_median<50)&
                (intelect_to_future_median<50)&
                (intuitive_to_future_median<50)&
                (phys_to_future_median<50)
                ){
            future_blago_day.setText(getString(R.string.bio_bad_day));
            future_blago_day.setTextColor(getResources().getColor(R.color.colorBio10));
        }else{
            future_blago_day.setText(getString(R.string.bio_netural_day));
            future_blago_day.setTextColor(getResources().getColor(R.color.colorGray));
        }
    }

    /**
     * Repeats the day-count calculation and accepts the date only when the count is positive.
     */
    private boolean checkResolveData(int day, int month, int year){
        return StaticMethods.getDaysOnLifeFromData(user, day, month-1, year)>0;
    }

};
