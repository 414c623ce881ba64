/*
 * Shows a user's four biorhythms (physical, intellectual, emotional and intuitive) as today's
 * percentages, a day-by-day bar chart and text forecasts. The user arrives through a static field
 * set before the fragment is created. onCreateView builds a BioRytmClass from user.getUserDays()
 * and fills lists in which indexes 0–3 stand for the four rhythms in that fixed order. It then
 * shows the header, the overall daily median and the physical view. Tapping a row redraws the
 * chart and forecast for that rhythm, and tapping a bar opens a dialog comparing that day with the
 * next. Every value is sorted into nine colour and text bands by strict thresholds at 90, 80, 70,
 * 60, 50, 40, 30 and 20.
 */
package ru.alnerix.biorytmapplication.Fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jjoe64.graphview.DefaultLabelFormatter;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.ValueDependentColor;
import com.jjoe64.graphview.series.BarGraphSeries;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.OnDataPointTapListener;
import com.jjoe64.graphview.series.Series;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ru.alnerix.biorytmapplication.Activities.MainActivity;
import ru.alnerix.biorytmapplication.Classes.BioRytmClass;
import ru.alnerix.biorytmapplication.Classes.User;
import ru.alnerix.biorytmapplication.R;

public class BioRytmFragment extends Fragment
{
    /**
     * Static, so every instance of the fragment shares it. It must be set through
     * createBioRytmFragment or updateMainUser before onCreateView runs, because setUpProcedure
     * dereferences it there.
     */
    private static User user;
    /**
     * Calculator created once per onCreateView from the current user. Every percentage, median and
     * daily series on screen comes from its getters.
     */
    private BioRytmClass bioRytmClass;
    /**
     * Today's percentage views. bio_strong_percent, bio_brain_percent, bio_emo_percent and
     * bio_intuitive_percent match indexes 0, 1, 2 and 3 in setBioTextColor and percent_today.
     */
    private TextView bioRytmText,bioRytmUser,bioRytmUserDay,bio_strong_percent,bio_brain_percent,bio_emo_percent,bio_intuitive_percent;
    /**
     * Drawable ids in rhythm order. The bar-tap dialog picks its logo by the chart position.
     */
    private List<Integer> bioRytmIcons;
    /**
     * After setUpBioRytmDatas, each of these lists holds four entries in rhythm order, except
     * bio_rytm_month_labels, which has a fifth entry: the days-of-month caption.
     */
    private List<String> bioRytmDesc,bioRytmTomorrowBad,bioRytmTomorrowGood,bio_rytm_month_labels,bioRytmEquals;
    /**
     * Today's value for each rhythm, at indexes 0–3. setUpBioRytmOnDay reads it for both the
     * printed number and its colour band.
     */
    private List<Double> percent_today;
    /**
     * One list of daily values per rhythm. The outer index is the chart position 0–3, and the
     * inner index counts days from today, which is how setUpUserInformationGraph pairs each value
     * with a date.
     */
    private List<List<Double>> dataPoints;
    /**
     * The four tappable rhythm rows. The selected row is painted colorInsert and the other three
     * colorWhite.
     */
    private RelativeLayout relative_physical,relative_intelectual,relative_emotional,relative_intuitive;
    /**
     * The per-rhythm views here are rewritten by whichever setUpUserInformation method ran last,
     * so they follow the selected row. bioday_user_life_today, bioday_forecast_today_label and
     * median_day are filled once by setUpBasicUserInformation.
     */
    private TextView bioday_user_life_today,bioday_user_information,bioday_forecast_today,bioday_forecast_today_text,bioday_forecast_today_label,graph_label,bioday_median,median_day;

    /**
     * Bar chart that is cleared and rebuilt on every rhythm switch.
     */
    private GraphView bioRytmGraphDay;

    /**
     * Only replaces the shared static user. Nothing on screen changes until a later onCreateView
     * runs setUpProcedure with it.
     */
    public void updateMainUser(User user)
    {
        BioRytmFragment.user = user;
    }

    /**
     * Stores the user in the static field and returns a new fragment with no arguments bundle, so
     * the view reaches the user only through that field.
     */
    public static BioRytmFragment createBioRytmFragment(User user)
    {
        BioRytmFragment.user = user;
        return new BioRytmFragment();
    }

    /**
     * Binds views, wires the four row listeners, allocates the lists and then renders. The lists
     * must exist before setUpProcedure, because setUpBioRytmDatas clears and refills them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_bio_rytm, container, false);

        bioday_user_life_today = view.findViewById(R.id.bioday_user_life_today);
        bioday_user_information = view.findViewById(R.id.bioday_user_information);
        bioRytmGraphDay = view.findViewById(R.id.bioRytmGraphDay);

        bioday_forecast_today = view.findViewById(R.id.bioday_forecast_today);
        bioday_forecast_today_text = view.findViewById(R.id.bioday_forecast_today_text);
        bioday_forecast_today_label = view.findViewById(R.id.bioday_forecast_today_label);

        graph_label = view.findViewById(R.id.graph_label);

        bioday_median = view.findViewById(R.id.bioday_median);
        median_day = view.findViewById(R.id.median_day);

        relative_physical = view.findViewById(R.id.relative_physical);
        relative_intelectual = view.findViewById(R.id.relative_intelectual);
        relative_emotional = view.findViewById(R.id.relative_emotional);
        relative_intuitive = view.findViewById(R.id.relative_intuitive);

        // Every row listener follows the same pattern: highlight its own row, reset the other
        // three to white, then rebuild the graph and texts for its rhythm.
        relative_physical.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                  relative_physical.setBackgroundColor(getResources().getColor(R.color.colorInsert));
                  relative_intelectual.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                  relative_emotional.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                  relative_intuitive.setBackgroundColor(getResources().getColor(R.color.colorWhite));

                  // Physical is chart position 0.
                  setUpUserInformationPhysical();
            }
        });

        // Intellectual row: the same highlighting, then chart position 1.
        relative_intelectual.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                relative_physical.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                relative_intelectual.setBackgroundColor(getResources().getColor(R.color.colorInsert));
                relative_emotional.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                relative_intuitive.setBackgroundColor(getResources().getColor(R.color.colorWhite));

                setUpUserInformationIntelectual();
            }
        });

        // Emotional row: the same highlighting, then chart position 2.
        relative_emotional.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                relative_physical.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                relative_intelectual.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                relative_emotional.setBackgroundColor(getResources().getColor(R.color.colorInsert));
                relative_intuitive.setBackgroundColor(getResources().getColor(R.color.colorWhite));

                setUpUserInformationEmotional();
            }
        });

        // Intuitive row: the same highlighting, then chart position 3.
        relative_intuitive.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                relative_physical.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                relative_intelectual.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                relative_emotional.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                relative_intuitive.setBackgroundColor(getResources().getColor(R.color.colorInsert));

                setUpUserInformationIntuitive();
            }
        });

        bioRytmUserDay = view.findViewById(R.id.bioRytmUserDay);

        bio_brain_percent = view.findViewById(R.id.bio_brain_percent);
        bio_emo_percent = view.findViewById(R.id.bio_emo_percent);
        bio_intuitive_percent = view.findViewById(R.id.bio_intuitive_percent);
        bio_strong_percent = view.findViewById(R.id.bio_strong_percent);

        bioRytmUser = view.findViewById(R.id.bioRytmUser);
        bioRytmText = view.findViewById(R.id.bioRytmText);

        // Empty lists are created here and filled later by setUpBioRytmDatas.
        percent_today = new ArrayList<>();
        bioRytmIcons = new ArrayList<>();
        bioRytmDesc = new ArrayList<>();

        bioRytmTomorrowBad = new ArrayList<>();
        bioRytmTomorrowGood = new ArrayList<>();

        dataPoints = new ArrayList<>();
        bio_rytm_month_labels = new ArrayList<>();
        bioRytmEquals = new ArrayList<>();

        // Order matters. setUpProcedure creates bioRytmClass and fills dataPoints, and both
        // following calls read them; calling those first would dereference a null bioRytmClass.
        setUpProcedure();
        setUpBasicUserInformation();
        // Physical is the initial selection, so the graph and forecast open on position 0.
        setUpUserInformationPhysical();

        return view;
    }

    /**
     * Fills the header texts that do not depend on the selected rhythm: days alive, the forecast
     * label and the overall median of the day.
     */
    private void setUpBasicUserInformation()
    {
          bioday_user_life_today.setText(getString(R.string.bioday_alive_label)+" "+bioRytmClass.getUserDayAlive()+" "+getString(R.string.bioday_alive_text));
          bioday_forecast_today_label.setText(getString(R.string.bioday_now_reccomended));

        {
            // Each rhythm's median is the mean of its start and tomorrow values, the same pair the
            // per-rhythm views average.
            double physical = bioRytmClass.getBioRytmPhysicalStart()+bioRytmClass.getBioRytmPhysicalTomorrow();
            physical /= 2;

            double intelectual = bioRytmClass.getBioRytmIntelectualStart()+bioRytmClass.getBioRytmIntelectualTomorrow();
            intelectual /= 2;

            double emotional = bioRytmClass.getBioRytmEmotionalStart()+bioRytmClass.getBioRytmEmotionalTomorrow();
            emotional /= 2;

            double intuitive = bioRytmClass.getBioRytmIntuitiveStart()+bioRytmClass.getBioRytmIntuitiveTomorrow();
            intuitive /= 2;

            double median_day_now[] = {physical,intelectual,emotional,intuitive};

            // The day median is the mean of the four rhythm medians. For example, medians of 60,
            // 80, 40 and 20 give 50, printed as "50.00%".
            double median_day_int = (median_day_now[0]+median_day_now[1]+median_day_now[2]+median_day_now[3]) / 4;

            // String.format without a Locale uses the device's default locale, so the decimal
            // separator may be a comma. This applies to every "%.2f" in the fragment.
            median_day.setText(getString(R.string.bioday_now_median_day)+" "+String.format("%.2f",median_day_int)+"%");

        }
    }

    /**
     * Draws the bars for one rhythm (0 physical, 1 intellectual, 2 emotional, 3 intuitive) and
     * installs the colour, tap and axis-label callbacks. The callbacks capture position and the
     * date lists, so they stay tied to this rhythm until the next call replaces the series and
     * formatter.
     */
    private void setUpUserInformationGraph(final int position)
    {
        // There is one bar fewer than there are values, because the tap dialog for bar i also
        // reads value i + 1. The last value has no bar of its own but ends the last bar's range:
        // 31 values give 30 bars, indexes 0–29.
        DataPoint[] operationDataPoints = new DataPoint[dataPoints.get(position).size() - 1];

        // Parallel day, month and year lists, indexed like the bars. The tap dialog and the X-axis
        // labels read them.
        List<Integer> days = new ArrayList<>();
        List<Integer> month = new ArrayList<>();
        List<Integer> year = new ArrayList<>();

        // One calendar date per index, starting with today. The count comes from the physical
        // series, so all four series are expected to have the same length.
        List<Date> daysPlot = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        daysPlot.add(calendar.getTime());
        for (int i = 1; i < dataPoints.get(0).size(); i++)
        {
            // Calendar.add carries over into the next month and year, so the day after the last
            // day of a month is the 1st of the next.
            calendar.add(Calendar.DAY_OF_MONTH,1);
            daysPlot.add(calendar.getTime());
        }

        // Each date is formatted and split on ':' into three integers. MM is 1-based, so a March
        // date yields month 3.
        final SimpleDateFormat formatDate = new SimpleDateFormat("dd:MM:yyyy");

        for (int i = 0; i < daysPlot.size(); i++)
        {
            String days_ = formatDate.format(daysPlot.get(i));
            String converDays[] = days_.split(":");

            days.add(Integer.parseInt(converDays[0]));
            month.add(Integer.parseInt(converDays[1]));
            year.add(Integer.parseInt(converDays[2]));

        }

        // Bars are drawn 20 units higher; the Y label formatter subtracts it back
        for (int i = 0; i < dataPoints.get(position).size() - 1; i++)
        {
            // The bar's x is its day index, which the colour callback, tap listener and X-label
            // formatter all turn back into list indexes. A raw value of 75 becomes a bar 95 high.
            operationDataPoints[i] = new DataPoint(i, dataPoints.get(position).get(i) + 20);
        }

         final BarGraphSeries<DataPoint> series = new BarGraphSeries<>(operationDataPoints);

         // The colour comes from the raw value looked up by x, not from the raised bar height.
         // With strict ">" tests, exactly 90 gets colorBio80, and anything at or below 20 gets
         // colorBio10.
         series.setValueDependentColor(new ValueDependentColor<DataPoint>()
         {
             @Override
             public int get(DataPoint data)
             {
                 if(dataPoints.get(position).get((int) data.getX()) > 90)
                     return getResources().getColor(R.color.colorBio90);
                 else if(dataPoints.get(position).get((int) data.getX()) > 80)
                     return getResources().getColor(R.color.colorBio80);
                 else if(dataPoints.get(position).get((int) data.getX()) > 70)
                     return getResources().getColor(R.color.colorBio70);
                 else if(dataPoints.get(position).get((int) data.getX()) > 60)
                     return getResources().getColor(R.color.colorBio60);
                 else if(dataPoints.get(position).get((int) data.getX()) > 50)
                     return getResources().getColor(R.color.colorBio50);
                 else if(dataPoints.get(position).get((int) data.getX()) > 40)
                     return getResources().getColor(R.color.colorBio40);
                 else if(dataPoints.get(position).get((int) data.getX()) > 30)
                     return getResources().getColor(R.color.colorBio30);
                 else if(dataPoints.get(position).get((int) data.getX()) > 20)
                     return getResources().getColor(R.color.colorBio20);
                 else
                     return getResources().getColor(R.color.colorBio10);
             }
         });

         series.setDataWidth(0.6);

         // Tapping a bar opens a dialog that describes the range from that day to the following
         // one.
         series.setOnDataPointTapListener(new OnDataPointTapListener()
         {
             @Override
             public void onTap(Series series, DataPointInterface dataPoint)
             {
                 // A new untitled Dialog is built on each tap, using the hosting activity as
                 // context.
                 final Dialog dialog = new Dialog(getActivity());
                 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                 dialog.setContentView(R.layout.dialog_bio_rytm_details);

                 ImageView bioRytmDialogLogo = dialog.findViewById(R.id.bioRytmDialogLogo);
                 // The logo comes from bioRytmIcons by chart position, so that list must be filled
                 // in the same rhythm order as dataPoints.
                 bioRytmDialogLogo.setImageResource(bioRytmIcons.get(position));

                 TextView bioRytmDialogLabel = dialog.findViewById(R.id.bioRytmDialogLabel);

                 // The title is chosen by position. A position outside 0–3 would leave the
                 // layout's own text.
                 if(position == 0)
                     bioRytmDialogLabel.setText(R.string.bio_rytm_physical_label);
                 else if(position == 1)
                     bioRytmDialogLabel.setText(R.string.bio_rytm_intelectual_label);
                 else if(position == 2)
                     bioRytmDialogLabel.setText(R.string.bio_rytm_emotional_label);
                 else if(position == 3)
                     bioRytmDialogLabel.setText(R.string.bio_rytm_intuitive_label);

                 TextView bioRytmDialogDate = dialog.findViewById(R.id.bioRytmDialogDate);

                 // The tapped x is the bar index, which is also the index into the day, month and
                 // year lists.
                 int day_index = (int) dataPoint.getX();
                 // MM is 1-based and getTextOnMonth receives month - 1, so March (stored as 3) is
                 // passed as 2.
                 String convert_month_text = BioRytmClass.getTextOnMonth(getActivity(), month.get(day_index) - 1);

                 // Produces day number, month name, year and the year suffix string.
                 bioRytmDialogDate.setText(days.get(day_index) + " " + convert_month_text + " " + year.get(day_index) + " " + getString(R.string.bio_rytm_help_label_year));

                 Button bioRytmDialogOk = dialog.findViewById(R.id.bioRytmDialogOk);
                 bioRytmDialogOk.setOnClickListener(new View.OnClickListener()
                 {
                     @Override
                     public void onClick(View v)
                     {
                         // OK only dismisses the dialog; nothing else is kept.
                         dialog.dismiss();
                     }
                 });

                 TextView bioDialog_forecast_start = dialog.findViewById(R.id.bioDialog_forecast_start);
                 TextView bioDialog_forecast_now_end = dialog.findViewById(R.id.bioDialog_forecast_end);
                 TextView bioDialog_forecast_now_start = dialog.findViewById(R.id.bioday_current_now_forsstart);
                 TextView bioDialog_forecast_now_from = dialog.findViewById(R.id.bioday_current_now_end);
                 TextView bioDialog_forecast_text = dialog.findViewById(R.id.bioDialog_forecast_text);
                 TextView bioDialog_median = dialog.findViewById(R.id.bioRytmMedian);

                 // Connecting words for the "from … to …" line, padded with spaces so they sit
                 // between the two numbers.
                 bioDialog_forecast_now_start.setText(getString(R.string.bioday_current_now_forsstart) + " ");
                 bioDialog_forecast_now_from.setText(" " + getString(R.string.bioday_current_now_end) + " ");

                 // data1 is the tapped day's value and data2 the next day's. The highest bar index
                 // is size - 2, so index i + 1 always exists.
                 double data1 = dataPoints.get(position).get((int) dataPoint.getX());
                 double data2 = dataPoints.get(position).get((int) dataPoint.getX() + 1);

                 // The range median is the plain average: 64 and 70 give 67, shown as "67.00%".
                 double median = (data1 + data2) / 2;

                 bioDialog_forecast_start.setText(String.format("%.2f", data1) + "%");
                 bioDialog_forecast_now_end.setText(String.format("%.2f", data2) + "%");

                 // The start value gets the same strict bands as the bars, so 80.5 is coloured
                 // colorBio80.
                 if (data1 > 90) bioDialog_forecast_start.setTextColor(getResources().getColor(R.color.colorBio90));
                 else if (data1 > 80) bioDialog_forecast_start.setTextColor(getResources().getColor(R.color.colorBio80));
                 else if (data1 > 70) bioDialog_forecast_start.setTextColor(getResources().getColor(R.color.colorBio70));
                 else if (data1 > 60) bioDialog_forecast_start.setTextColor(getResources().getColor(R.color.colorBio60));
                 else if (data1 > 50) bioDialog_forecast_start.setTextColor(getResources().getColor(R.color.colorBio50));
                 else if (data1 > 40) bioDialog_forecast_start.setTextColor(getResources().getColor(R.color.colorBio40));
                 else if (data1 > 30) bioDialog_forecast_start.setTextColor(getResources().getColor(R.color.colorBio30));
                 else if (data1 > 20) bioDialog_forecast_start.setTextColor(getResources().getColor(R.color.colorBio20));
                 else bioDialog_forecast_start.setTextColor(getResources().getColor(R.color.colorBio10));

                 // The end value is coloured independently, so the two numbers can land in
                 // different bands.
                 if (data2 > 90) bioDialog_forecast_now_end.setTextColor(getResources().getColor(R.color.colorBio90));
                 else if (data2 > 80) bioDialog_forecast_now_end.setTextColor(getResources().getColor(R.color.colorBio80));
                 else if (data2 > 70) bioDialog_forecast_now_end.setTextColor(getResources().getColor(R.color.colorBio70));
                 else if (data2 > 60) bioDialog_forecast_now_end.setTextColor(getResources().getColor(R.color.colorBio60));
                 else if (data2 > 50) bioDialog_forecast_now_end.setTextColor(getResources().getColor(R.color.colorBio50));
                 else if (data2 > 40) bioDialog_forecast_now_end.setTextColor(getResources().getColor(R.color.colorBio40));
                 else if (data2 > 30) bioDialog_forecast_now_end.setTextColor(getResources().getColor(R.color.colorBio30));
                 else if (data2 > 20) bioDialog_forecast_now_end.setTextColor(getResources().getColor(R.color.colorBio20));
                 else bioDialog_forecast_now_end.setTextColor(getResources().getColor(R.color.colorBio10));

                 String median_text = String.format("%.2f", median);

                 // The median caption names the rhythm. Any position other than 0, 1 or 2 takes
                 // the intuitive caption.
                 if (position == 0)
                     bioDialog_median.setText(getString(R.string.bioday_now_median_phy) + "\n" + median_text + "%");
                 else if (position == 1)
                     bioDialog_median.setText(getString(R.string.bioday_now_median_int) + "\n" + median_text + "%");
                 else if (position == 2)
                     bioDialog_median.setText(getString(R.string.bioday_now_median_emo) + "\n" + median_text + "%");
                 else bioDialog_median.setText(getString(R.string.bioday_now_median_intu) + "\n" + median_text + "%");

                 // The forecast text and colour follow the median, not either single day. A median
                 // of 67 gives bio_level_60 in colorBio60.
                 if (median > 90)
                 {
                     bioDialog_forecast_text.setText(getString(R.string.bio_level_90));
                     bioDialog_forecast_text.setTextColor(getResources().getColor(R.color.colorBio90));
                 } else if (median > 80)
                 {
                     bioDialog_forecast_text.setText(getString(R.string.bio_level_80));
                     bioDialog_forecast_text.setTextColor(getResources().getColor(R.color.colorBio80));
                 } else if (median > 70)
                 {
                     bioDialog_forecast_text.setText(getString(R.string.bio_level_70));
                     bioDialog_forecast_text.setTextColor(getResources().getColor(R.color.colorBio70));
                 } else if (median > 60)
                 {
                     bioDialog_forecast_text.setText(getString(R.string.bio_level_60));
                     bioDialog_forecast_text.setTextColor(getResources().getColor(R.color.colorBio60));
                 } else if (median > 50)
                 {
                     bioDialog_forecast_text.setText(getString(R.string.bio_level_50));
                     bioDialog_forecast_text.setTextColor(getResources().getColor(R.color.colorBio50));
                 } else if (median > 40)
                 {
                     bioDialog_forecast_text.setText(getString(R.string.bio_level_40));
                     bioDialog_forecast_text.setTextColor(getResources().getColor(R.color.colorBio40));
                 } else if (median > 30)
                 {
                     bioDialog_forecast_text.setText(getString(R.string.bio_level_30));
                     bioDialog_forecast_text.setTextColor(getResources().getColor(R.color.colorBio30));
                 } else if (median > 20)
                 {
                     bioDialog_forecast_text.setText(getString(R.string.bio_level_20));
                     bioDialog_forecast_text.setTextColor(getResources().getColor(R.color.colorBio20));
                 } else
                 {
                     bioDialog_forecast_text.setText(getString(R.string.bio_level_10));
                     bioDialog_forecast_text.setTextColor(getResources().getColor(R.color.colorBio10));
                 }
                 // The dialog is shown only after every field is filled.
                 dialog.show();
             }
         });

         // Removes the previous rhythm's bars, so after a row switch only the current series
         // remains.
         bioRytmGraphDay.removeAllSeries();

         // The X window is fixed at 0–10, so about eleven days show at once and scrolling reveals
         // the rest.
         bioRytmGraphDay.getViewport().setXAxisBoundsManual(true);
         bioRytmGraphDay.getViewport().setMinX(0);
         bioRytmGraphDay.getViewport().setMaxX(10);

         // The Y range is fixed at 0–120 to leave room for the +20 offset: a raw 100 reaches
         // exactly the top.
         bioRytmGraphDay.getViewport().setYAxisBoundsManual(true);
         bioRytmGraphDay.getViewport().setMinY(0);
         bioRytmGraphDay.getViewport().setMaxY(120);

         // Horizontal scrolling is enabled so days beyond the first window can be reached.
         bioRytmGraphDay.getViewport().setScrollable(true);

         bioRytmGraphDay.addSeries(series);
         // The formatter is replaced on each call, so it always reads the days list built for the
         // current series.
         bioRytmGraphDay.getGridLabelRenderer().setLabelFormatter(new DefaultLabelFormatter()
         {
             @Override
             public String formatLabel(double value, boolean isValueX)
             {
                 if (isValueX)
                 {
                     // X labels show the day of the month for that index, truncated by the int
                     // cast. With today on the 29th of a 31-day month, x = 3 reads 1.
                     return super.formatLabel(days.get((int) value), isValueX);
                 } else
                     {
                         // Subtracts the bar offset so the grid shows the real percentage: height
                         // 95 reads "75 %".
                         value = value - 20;
                         // Heights below the offset would give a negative percentage, so null is
                         // returned instead of a label.
                         if(value >= 0)
                            return super.formatLabel(value, isValueX) + " %";
                         else return null;
                     }
             }
         });
    }

    /**
     * Physical view: sets the heading, redraws chart position 0, then fills the median, the
     * from/to forecast, the graph caption and the band text for today.
     */
    private void setUpUserInformationPhysical()
    {
        // The heading names the rhythm, matching the dialog title for position 0.
        bioday_user_information.setText(getString(R.string.bio_rytm_physical_label));
        setUpUserInformationGraph(0);

        {
            // The median is the mean of the start and tomorrow values: 40.5 and 47.5 give
            // "44.00%".
            double physical_median[] = {bioRytmClass.getBioRytmPhysicalStart(), bioRytmClass.getBioRytmPhysicalTomorrow()};
            double physical_median_int = (physical_median[0] + physical_median[1]) / 2;
            bioday_median.setText(getString(R.string.bioday_now_median_phy) + " " + String.format("%.2f", physical_median_int) + "%");

            String physical_start = String.format("%.2f", bioRytmClass.getBioRytmPhysicalStart());
            String physical_from = String.format("%.2f", bioRytmClass.getBioRytmPhysicalTomorrow());

            // The caption combines the generic graph label, the rhythm name and the days-of-month
            // text.
            graph_label.setText(getString(R.string.bio_graph_label) + " " + getString(R.string.bio_graph_physical_name) + " " + getString(R.string.bio_graph_text_days_month));

            // Forecast line: the rhythm name, then the start and tomorrow values on a second line.
            bioday_forecast_today.setText(getString(R.string.bioday_current_now_start) + " " + getString(R.string.bioday_current_phys) + " " + getString(R.string.bioday_current_now_middle) + "\n" + physical_start + "% " + getString(R.string.bioday_current_now_end) + " " + physical_from + "%");

            // The band text uses today's value from getBioRytmPhysical, not the median above. With
            // strict thresholds, 90.0 gives bioday_physical_80.
            double physical = bioRytmClass.getBioRytmPhysical();
            if (physical > 90) bioday_forecast_today_text.setText(R.string.bioday_physical_90);
            else if (physical > 80) bioday_forecast_today_text.setText(R.string.bioday_physical_80);
            else if (physical > 70) bioday_forecast_today_text.setText(R.string.bioday_physical_70);
            else if (physical > 60) bioday_forecast_today_text.setText(R.string.bioday_physical_60);
            else if (physical > 50) bioday_forecast_today_text.setText(R.string.bioday_physical_50);
            else if (physical > 40) bioday_forecast_today_text.setText(R.string.bioday_physical_40);
            else if (physical > 30) bioday_forecast_today_text.setText(R.string.bioday_physical_30);
            else if (physical > 20) bioday_forecast_today_text.setText(R.string.bioday_physical_20);
            else bioday_forecast_today_text.setText(R.string.bioday_physical_10);

        }
    }

    /**
     * Same steps as the physical view for position 1, using the intellectual getters and strings.
     */
    private void setUpUserInformationIntelectual()
    {
        bioday_user_information.setText(getString(R.string.bio_rytm_intelectual_label));
        setUpUserInformationGraph(1);

        {
            double intelectual_median[] = {bioRytmClass.getBioRytmIntelectualStart(), bioRytmClass.getBioRytmIntelectualTomorrow()};
            double intelectual_median_int = (intelectual_median[0] + intelectual_median[1]) / 2;
            bioday_median.setText(getString(R.string.bioday_now_median_int) + " " + String.format("%.2f", intelectual_median_int) + "%");

            String intelectual_start = String.format("%.2f", bioRytmClass.getBioRytmIntelectualStart());
            String intelectual_from = String.format("%.2f", bioRytmClass.getBioRytmIntelectualTomorrow());

            graph_label.setText(getString(R.string.bio_graph_label) + " " + getString(R.string.bio_graph_intelectual_name) + " " + getString(R.string.bio_graph_text_days_month));

            bioday_forecast_today.setText(getString(R.string.bioday_current_now_start) + " " + getString(R.string.bioday_current_intel) + " " + getString(R.string.bioday_current_now_middle) + "\n" + intelectual_start + "% " + getString(R.string.bioday_current_now_end) + " " + intelectual_from + "%");

            double intelectual = bioRytmClass.getBioRytmIntelectual();
            // Band chosen from today's intellectual value with the same strict thresholds.
            if (intelectual > 90) bioday_forecast_today_text.setText(R.string.bioday_intelectual_90);
            else if (intelectual > 80) bioday_forecast_today_text.setText(R.string.bioday_intelectual_80);
            else if (intelectual > 70) bioday_forecast_today_text.setText(R.string.bioday_intelectual_70);
            else if (intelectual > 60) bioday_forecast_today_text.setText(R.string.bioday_intelectual_60);
            else if (intelectual > 50) bioday_forecast_today_text.setText(R.string.bioday_intelectual_50);
            else if (intelectual > 40) bioday_forecast_today_text.setText(R.string.bioday_intelectual_40);
            else if (intelectual > 30) bioday_forecast_today_text.setText(R.string.bioday_intelectual_30);
            else if (intelectual > 20) bioday_forecast_today_text.setText(R.string.bioday_intelectual_20);
            else bioday_forecast_today_text.setText(R.string.bioday_intelectual_10);

        }
    }

    /**
     * Same steps as the physical view for position 2, using the emotional getters and strings.
     */
    private void setUpUserInformationEmotional()
    {
        bioday_user_information.setText(getString(R.string.bio_rytm_emotional_label));
        setUpUserInformationGraph(2);

        {
            double emotional_median[] = {bioRytmClass.getBioRytmEmotionalStart(), bioRytmClass.getBioRytmEmotionalTomorrow()};
            double emotional_median_int = (emotional_median[0] + emotional_median[1]) / 2;
            bioday_median.setText(getString(R.string.bioday_now_median_emo) + " " + String.format("%.2f", emotional_median_int) + "%");

            String emotional_start = String.format("%.2f", bioRytmClass.getBioRytmEmotionalStart());
            String emotional_from = String.format("%.2f", bioRytmClass.getBioRytmEmotionalTomorrow());

            graph_label.setText(getString(R.string.bio_graph_label) + " " + getString(R.string.bio_graph_emotional_name) + " " + getString(R.string.bio_graph_text_days_month));

            bioday_forecast_today.setText(getString(R.string.bioday_current_now_start) + " " + getString(R.string.bioday_current_emo) + " " + getString(R.string.bioday_current_now_middle) + "\n" + emotional_start + "% " + getString(R.string.bioday_current_now_end) + " " + emotional_from + "%");

            double emotional = bioRytmClass.getBioRytmEmotional();
            // Band chosen from today's emotional value with the same strict thresholds.
            if (emotional > 90) bioday_forecast_today_text.setText(R.string.bioday_emotional_90);
            else if (emotional > 80) bioday_forecast_today_text.setText(R.string.bioday_emotional_80);
            else if (emotional > 70) bioday_forecast_today_text.setText(R.string.bioday_emotional_70);
            else if (emotional > 60) bioday_forecast_today_text.setText(R.string.bioday_emotional_60);
            else if (emotional > 50) bioday_forecast_today_text.setText(R.string.bioday_emotional_50);
            else if (emotional > 40) bioday_forecast_today_text.setText(R.string.bioday_emotional_40);
            else if (emotional > 30) bioday_forecast_today_text.setText(R.string.bioday_emotional_30);
            else if (emotional > 20) bioday_forecast_today_text.setText(R.string.bioday_emotional_20);
            else bioday_forecast_today_text.setText(R.string.bioday_emotional_10);
        }
    }

    /**
     * Same steps as the physical view for position 3, using the intuitive getters and strings.
     */
    private void setUpUserInformationIntuitive()
    {
        bioday_user_information.setText(getString(R.string.bio_rytm_intuitive_label));
        setUpUserInformationGraph(3);

        {
            double intuitive_median[] = {bioRytmClass.getBioRytmIntuitiveStart(), bioRytmClass.getBioRytmIntuitiveTomorrow()};
            double intuitive_median_int = (intuitive_median[0] + intuitive_median[1]) / 2;
            bioday_median.setText(getString(R.string.bioday_now_median_intu) + " " + String.format("%.2f", intuitive_median_int) + "%");

            String intuitive_start = String.format("%.2f", bioRytmClass.getBioRytmIntuitiveStart());
            String intuitive_from = String.format("%.2f", bioRytmClass.getBioRytmIntuitiveTomorrow());

            graph_label.setText(getString(R.string.bio_graph_label) + " " + getString(R.string.bio_graph_intuitive_name) + " " + getString(R.string.bio_graph_text_days_month));

            bioday_forecast_today.setText(getString(R.string.bioday_current_now_start) + " " + getString(R.string.bioday_current_intu) + " " + getString(R.string.bioday_current_now_middle) + "\n" + intuitive_start + "% " + getString(R.string.bioday_current_now_end) + " " + intuitive_from + "%");

            double intuitive = bioRytmClass.getBioRytmIntuitive();
            // Band chosen from today's intuitive value with the same strict thresholds.
            if (intuitive > 90) bioday_forecast_today_text.setText(R.string.bioday_intuitive_90);
            else if (intuitive > 80) bioday_forecast_today_text.setText(R.string.bioday_intuitive_80);
            else if (intuitive > 70) bioday_forecast_today_text.setText(R.string.bioday_intuitive_70);
            else if (intuitive > 60) bioday_forecast_today_text.setText(R.string.bioday_intuitive_60);
            else if (intuitive > 50) bioday_forecast_today_text.setText(R.string.bioday_intuitive_50);
            else if (intuitive > 40) bioday_forecast_today_text.setText(R.string.bioday_intuitive_40);
            else if (intuitive > 30) bioday_forecast_today_text.setText(R.string.bioday_intuitive_30);
            else if (intuitive > 20) bioday_forecast_today_text.setText(R.string.bioday_intuitive_20);
            else bioday_forecast_today_text.setText(R.string.bioday_intuitive_10);

        }
    }

    /**
     * Must run before any other setup method. It builds the calculator from the static user, so an
     * unset user fails here.
     */
    private void setUpProcedure()
    {
        bioRytmClass = new BioRytmClass(user.getUserDays());

        bioRytmUser.setText(user.getUserName());

        // setUpBioRytmDatas fills percent_today, which setUpBioRytmOnDay then reads. Swapping
        // these calls would read an empty list.
        setUpBioRytmDatas();
        setUpBioRytmOnDay();
    }

    /**
     * Returns the current wall-clock time as zero-padded 24-hour "HH:mm".
     */
    private String getCurrentTime()
    {
        Calendar calendar = Calendar.getInstance();

        int hour_now = calendar.get(Calendar.HOUR_OF_DAY);
        int minute_now = calendar.get(Calendar.MINUTE);

        String hour = "" + hour_now;
        String minute = "" + minute_now;

        // Pads single digits: at 9:05, hour "9" becomes "09" and minute "5" becomes "05", giving
        // "09:05".
        if (hour.length() == 1)
            hour = "0" + hour;

        if (minute.length() == 1)
            minute = "0" + minute;

        return hour + ":" + minute;
    }

    /**
     * Rebuilds every rhythm list from bioRytmClass. Clearing first keeps each list at exactly one
     * entry per slot, even if called again on the same instance.
     */
    private void setUpBioRytmDatas()
    {
        bioRytmEquals.clear();
        dataPoints.clear();
        bio_rytm_month_labels.clear();

        percent_today.clear();
        bioRytmIcons.clear();
        bioRytmDesc.clear();

        bioRytmTomorrowBad.clear();
        bioRytmTomorrowGood.clear();

        // Entries 0–3 are the rhythm names in chart order, and entry 4 is the days-of-month
        // caption.
        bio_rytm_month_labels.add(getString(R.string.bio_graph_physical_name));
        bio_rytm_month_labels.add(getString(R.string.bio_graph_intelectual_name));
        bio_rytm_month_labels.add(getString(R.string.bio_graph_emotional_name));
        bio_rytm_month_labels.add(getString(R.string.bio_graph_intuitive_name));

        /* Bio rytm month */
        bio_rytm_month_labels.add(getString(R.string.bio_graph_text_days_month));

        // The order of these four adds defines the chart positions used by the row listeners,
        // dialog titles and icons.
        dataPoints.add(bioRytmClass.getBioRytmPhysicalMonth());
        dataPoints.add(bioRytmClass.getBioRytmIntelectualMonth());
        dataPoints.add(bioRytmClass.getBioRytmEmotionalMonth());
        dataPoints.add(bioRytmClass.getBioRytmIntuitiveMonth());

        // The date header uses MainActivity's static day, month and year, turns the month into
        // text with getTextOnMonth, and adds the current time on a second line.
        bioRytmUserDay.setText(getString(R.string.bioday_current_today) + " " + MainActivity.dayThis + " "
                + BioRytmClass.getTextOnMonth(getActivity(), MainActivity.monthThis) + " "
                + MainActivity.yearThis + " " + getString(R.string.bio_rytm_help_label_year) + "\n" + getCurrentTime());

            /* Today */
        percent_today.add(bioRytmClass.getBioRytmPhysical());
        // Today's values follow the same rhythm order, so entry i is shown and coloured in view i.
        percent_today.add(bioRytmClass.getBioRytmIntelectual());
        percent_today.add(bioRytmClass.getBioRytmEmotional());
        percent_today.add(bioRytmClass.getBioRytmIntuitive());

        // Icons in rhythm order, read by the tap dialog using position.
        bioRytmIcons.add(R.mipmap.strong);
        bioRytmIcons.add(R.mipmap.brain);
        bioRytmIcons.add(R.mipmap.emo);
        bioRytmIcons.add(R.mipmap.intuitive);

        // Rhythm descriptions in the same order as dataPoints.
        bioRytmDesc.add(getString(R.string.bio_rytm_physical_label));
        bioRytmDesc.add(getString(R.string.bio_rytm_intelectual_label));
        bioRytmDesc.add(getString(R.string.bio_rytm_emotional_label));
        bioRytmDesc.add(getString(R.string.bio_rytm_intuitive_label));

        // Rising, falling and steady texts, each list in the same four-rhythm order.
        bioRytmTomorrowGood.add(getString(R.string.bio_rytm_physical_upgrade));
        bioRytmTomorrowGood.add(getString(R.string.bio_rytm_intelectual_upgrade));
        bioRytmTomorrowGood.add(getString(R.string.bio_rytm_emotional_upgrade));
        bioRytmTomorrowGood.add(getString(R.string.bio_rytm_intuitive_upgrade));

        bioRytmTomorrowBad.add(getString(R.string.bio_rytm_physical_downgrade));
        bioRytmTomorrowBad.add(getString(R.string.bio_rytm_intelectual_downgrade));
        bioRytmTomorrowBad.add(getString(R.string.bio_rytm_emotional_downgrade));
        bioRytmTomorrowBad.add(getString(R.string.bio_rytm_intuitive_downgrade));

        bioRytmEquals.add(getString(R.string.bio_rytm_physical_equals));
        bioRytmEquals.add(getString(R.string.bio_rytm_intelectual_equals));
        bioRytmEquals.add(getString(R.string.bio_rytm_emotional_equals));
        bioRytmEquals.add(getString(R.string.bio_rytm_intuitive_equals));
    }

    /**
     * Shows today's four percentages with two decimals, each coloured by its band.
     */
    private void setUpBioRytmOnDay()
    {
        bioRytmText.setText(getString(R.string.bioday_current_state));

        /* Today */
        String strong_pers = String.format("%.2f", percent_today.get(0));
        // Two decimals plus a percent sign: 72.456 is shown as "72.46%".
        bio_strong_percent.setText(strong_pers + "%");

        String brain_pers = String.format("%.2f", percent_today.get(1));
        bio_brain_percent.setText(brain_pers + "%");

        String emo_pers = String.format("%.2f", percent_today.get(2));
        bio_emo_percent.setText(emo_pers + "%");

        String intuitive_pers = String.format("%.2f", percent_today.get(3));
        bio_intuitive_percent.setText(intuitive_pers + "%");

        // Loops over exactly the four indexes that setBioTextColor maps to views.
        for (int i = 0; i < 4; i++)
        {
            // Strict thresholds again: 55.0 gets colorBio50 and exactly 20 gets colorBio10.
            if (percent_today.get(i) > 90)setBioTextColor(getResources().getColor(R.color.colorBio90),i);
            else if (percent_today.get(i) > 80)setBioTextColor(getResources().getColor(R.color.colorBio80),i);
            else if (percent_today.get(i) > 70)setBioTextColor(getResources().getColor(R.color.colorBio70),i);
            else if (percent_today.get(i) > 60)setBioTextColor(getResources().getColor(R.color.colorBio60),i);
            else if (percent_today.get(i) > 50)setBioTextColor(getResources().getColor(R.color.colorBio50),i);
            else if (percent_today.get(i) > 40)setBioTextColor(getResources().getColor(R.color.colorBio40),i);
            else if (percent_today.get(i) > 30)setBioTextColor(getResources().getColor(R.color.colorBio30),i);
            else if (percent_today.get(i) > 20)setBioTextColor(getResources().getColor(R.color.colorBio20),i);
            else setBioTextColor(getResources().getColor(R.color.colorBio10),i);
        }
    }

    /**
     * Maps index 0–3 to the four percentage views. Any other index colours the intuitive view.
     */
    private void setBioTextColor(int color, int index)
    {
        if(index == 0)
             bio_strong_percent.setTextColor(color);
        else if(index == 1)
             bio_brain_percent.setTextColor(color);
        else if(index == 2)
             bio_emo_percent.setTextColor(color);
        else
             bio_intuitive_percent.setTextColor(color);
    }

}
