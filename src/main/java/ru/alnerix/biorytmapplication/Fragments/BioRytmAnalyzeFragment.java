/*
 * Builds a two-tab screen from the main user's four month-long biorhythm series: a line-and-bar
 * forecast graph, and expandable lists that sort each day as favourable, unfavourable or neutral.
 * onCreateView finds the views and sets up the tabs, then setUpProcedure loads the four series
 * from a BioRytmClass built on the user's day count. setUpBioRytmOnMonth draws the graph, averages
 * each pair of adjacent values per rhythm, and passes the sorted day lists to setUpBlagoBadDays,
 * which fills both adapters. The user sits in a static field that must be set, through the factory
 * or updateMainUser, before the view is created. setListViewHeight resizes the all-days list on
 * each group click so that all of its rows fit.
 */
package ru.alnerix.biorytmapplication.Fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.jjoe64.graphview.DefaultLabelFormatter;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.BarGraphSeries;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ru.alnerix.biorytmapplication.Classes.BioRytmClass;
import ru.alnerix.biorytmapplication.Classes.User;
import ru.alnerix.biorytmapplication.R;

/**
 * Every instance reads the same static user, so the last user given to the factory or to
 * updateMainUser is the one each later onCreateView draws.
 */
public class BioRytmAnalyzeFragment extends Fragment {

    private ExpandableListView listMedians; //Медианы дней
    private ExpandableListView expandableBlagoBadDays; //Для хранения списка дней испорченных, благоприятных, нейтральных
    private GraphView bioRytmGraph_forecast; //График для отображения графиков на месяц
    private TextView bioRytm_month_forecast_label; //Текстовое поле для отображения на каком месяце прогноз биоритмов
    /**
     * Rebuilt on every setUpProcedure call from the user's day count, and used only to pull the
     * four month series.
     */
    private BioRytmClass bioRytmClass;
    /**
     * Fixed order that every index below relies on: 0 physical, 1 intellectual, 2 emotional, 3
     * intuitive. The loops bound all four lists by the size of list 0, so the other three need at
     * least that many values.
     */
    private List<List<Double>> dataPoints; //Хранилище точек биоритмов для месяца
    /**
     * Static, so it is shared by every instance of the fragment; setUpProcedure dereferences it,
     * so a null user fails inside onCreateView.
     */
    private static User user; //Главный пользователь

    /**
     * Only replaces the stored user; the graph and lists already built keep the old data until the
     * view is created again.
     */
    public void updateMainUser (User mainUser) {
        user = mainUser;
    }

    /**
     * Stores the user before returning the instance, so it is in place when the framework later
     * calls onCreateView.
     */
    public static BioRytmAnalyzeFragment createBioRytmAnalyzeFragment (User mainUser) {
        user = mainUser;
        return new BioRytmAnalyzeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_bio_analyze, container, false);

        bioRytmGraph_forecast = view.findViewById(R.id.bioRytmGraph_forecast);

        bioRytm_month_forecast_label = view.findViewById(R.id.bioRytm_month_forecast_label);

        listMedians = view.findViewById(R.id.listMedians);
        expandableBlagoBadDays = view.findViewById(R.id.expandableBlagoBadDays);

        // Only the all-days list gets this listener; the favourable/unfavourable list keeps the
        // height its layout gives it.
        listMedians.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Runs before the list toggles the group, which is why setListViewHeight predicts
                // the state after the click instead of reading it.
                setListViewHeight(parent, groupPosition);

                // Returning false lets the default handler still expand or collapse the group
                // after the resize.
                return false;
            }
        });

        setUpTabHost(view);

        // Must come after the findViewById calls above, since it writes to the graph and the label
        // and sets both list adapters.
        setUpProcedure();

        return view;
    }

    /**
     * Метод для назначения имен tab`ам для вкладок
     * @param view
     */
    private void setUpTabHost (View view) {
        TabHost tabHost = view.findViewById(R.id.tabHostGraph);
        // setup() is required before addTab when the TabHost is found with findViewById rather
        // than provided by a TabActivity.
        tabHost.setup();

        // Each tab shows an existing child of the layout, looked up by id; the tags only need to
        // differ from each other.
        TabHost.TabSpec tabSpec = tabHost.newTabSpec("tag0");
        tabSpec.setContent(R.id.tabGraph);
        tabSpec.setIndicator(getString(R.string.bioday_graphname));
        tabHost.addTab(tabSpec);

        tabSpec = tabHost.newTabSpec("tag1");
        tabSpec.setContent(R.id.tabBlagoBad);
        tabSpec.setIndicator(getString(R.string.bioday_graph_analyze));
        tabHost.addTab(tabSpec);

        // Opens on the graph tab.
        tabHost.setCurrentTab(0);
    }

    /**
     * Метод для собрания в общий список ArrayList четырех типов биоритмов на месяц
     */
    private void setUpProcedure () {
        // A new BioRytmClass is built from the user's day count on each call and supplies all four
        // series.
        bioRytmClass = new BioRytmClass(user.getUserDays());

        dataPoints = new ArrayList<>();
        dataPoints.add(bioRytmClass.getBioRytmPhysicalMonth());
        dataPoints.add(bioRytmClass.getBioRytmIntelectualMonth());
        dataPoints.add(bioRytmClass.getBioRytmEmotionalMonth());
        dataPoints.add(bioRytmClass.getBioRytmIntuitiveMonth());

        // Drawing starts only after all four series are in dataPoints in the fixed order.
        setUpBioRytmOnMonth();
    }

    /**
     * Метод для настройки графика показа биоритмов на месяц
     */
    private void setUpBioRytmOnMonth () {

        // Holds one date per value in series 0, starting today, so dateNowMonth.get(i) is the
        // calendar day of value i.
        List<Date> dateNowMonth = new ArrayList<>();
        Calendar mCalendar = Calendar.getInstance();

        dateNowMonth.add(mCalendar.getTime());
        // Starts at 1 because today was added before the loop, so N values yield N dates.
        for (int Index = 1; Index < dataPoints.get(0).size(); Index++) {

            //увеличиваем текущую дату на один день
            mCalendar.add(Calendar.DAY_OF_MONTH, 1);
            // Calendar.add carries over month and year ends; for example, 31 January plus one day
            // gives 1 February.
            dateNowMonth.add(mCalendar.getTime());
        }

        List<Integer> years = new ArrayList<>();
        List<Integer> months = new ArrayList<>();
        List<Integer> days = new ArrayList<>();

        // Splits each date into day, 1-based month and year lists that share the date's index; the
        // axis formatter and the day labels read them later.
        for (int Index = 0; Index < dateNowMonth.size(); Index++) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd:MM:yyyy");
            String sDate[];
            sDate = simpleDateFormat.format(dateNowMonth.get(Index)).split(":");

            days.add(Integer.parseInt(sDate[0]));
            months.add(Integer.parseInt(sDate[1]));
            years.add(Integer.parseInt(sDate[2]));
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd:MM:yyyy");
        String sDateOne[], sDateTwo[];
        sDateOne = simpleDateFormat.format(dateNowMonth.get(0)).split(":");
        // Index size - 2 is the last date that gets a plotted point, because N values give only N
        // - 1 points (indices 0 to N - 2); with 31 values, for example, the range ends at the 30th
        // date.
        sDateTwo = simpleDateFormat.format(dateNowMonth.get(dateNowMonth.size() - 2)).split(":");
        // Months are 1-based in the formatted text, so subtracting 1 passes getTextOnMonth 0 for
        // January.
        bioRytm_month_forecast_label.setText(sDateOne[0] + " "
                + BioRytmClass.getTextOnMonth(getActivity(),
                Integer.parseInt(sDateOne[1]) - 1) + " "
                + sDateOne[2] + " - " + sDateTwo[0] + " "
                + BioRytmClass.getTextOnMonth(getActivity(),
                Integer.parseInt(sDateTwo[1]) - 1) + " "
                + sDateTwo[2]);

        // One point fewer than there are values, matching the bars and day lists below, which each
        // pair value i with value i + 1.
        DataPoint[] DataPointPhysicalMonth = new DataPoint[dataPoints.get(0).size() - 1];
        DataPoint[] DataPointIntelectualMonth = new DataPoint[dataPoints.get(1).size() - 1];
        DataPoint[] DataPointEmotionalMonth = new DataPoint[dataPoints.get(2).size() - 1];
        DataPoint[] DataPointIntuitiveMonth = new DataPoint[dataPoints.get(3).size() - 1];


        for (int Index = 0; Index < dataPoints.get(0).size() - 1; Index++) {
            double x = Index;
            // Shifts each value down by 50 so the 50 mark sits on the x axis, and the y-label
            // formatter adds the 50 back for display; a value of 73, for example, is drawn at 23
            // and labelled 73 %.
            double y = dataPoints.get(0).get(Index) - 50;
            DataPointPhysicalMonth[Index] = new DataPoint(x, y);

            y = dataPoints.get(1).get(Index) - 50;
            DataPointIntelectualMonth[Index] = new DataPoint(x, y);

            y = dataPoints.get(2).get(Index) - 50;
            DataPointEmotionalMonth[Index] = new DataPoint(x, y);

            y = dataPoints.get(3).get(Index) - 50;
            DataPointIntuitiveMonth[Index] = new DataPoint(x, y);
        }

        LineGraphSeries<DataPoint> physicalSeries = new LineGraphSeries<DataPoint>(DataPointPhysicalMonth);
        LineGraphSeries<DataPoint> intellectualSeries = new LineGraphSeries<DataPoint>(DataPointIntelectualMonth);
        LineGraphSeries<DataPoint> emotionalSeries = new LineGraphSeries<DataPoint>(DataPointEmotionalMonth);
        LineGraphSeries<DataPoint> intuitiveSeries = new LineGraphSeries<DataPoint>(DataPointIntuitiveMonth);

        // Each series has its own color, and the legend is hidden further down, so color is the
        // only thing telling the four lines apart.
        physicalSeries.setColor(Color.argb(255, 160, 90, 44));
        emotionalSeries.setColor(Color.argb(255, 68, 120, 33));
        intellectualSeries.setColor(Color.argb(255, 28, 88, 177));
        intuitiveSeries.setColor(Color.argb(255, 85, 81, 126));

        bioRytmGraph_forecast.addSeries(physicalSeries);
        bioRytmGraph_forecast.addSeries(intellectualSeries);
        bioRytmGraph_forecast.addSeries(emotionalSeries);
        bioRytmGraph_forecast.addSeries(intuitiveSeries);

        // Fixed y bounds of -50 to 50 match the shifted values, so raw values from 0 to 100 fill
        // the height and anything outside is cut off.
        bioRytmGraph_forecast.getViewport().setYAxisBoundsManual(true);
        bioRytmGraph_forecast.getViewport().setMinY(-50);
        bioRytmGraph_forecast.getViewport().setMaxY(50);

        // The x window first shows indices 0 to 12, about 13 days; setScalable lets the user zoom
        // and scroll to the rest.
        bioRytmGraph_forecast.getViewport().setXAxisBoundsManual(true);
        bioRytmGraph_forecast.getViewport().setMinX(0);
        bioRytmGraph_forecast.getViewport().setMaxX(12);

        bioRytmGraph_forecast.getViewport().setScalable(true);

        //Получаем ряд баров для отображения сводного состояния организма в определенный день
        DataPoint[] barsDataPoints = new DataPoint[dataPoints.get(0).size() - 1];
        // Example for bar i: if every rhythm is 60 on day i and 70 on day i + 1, each pair gives
        // (10 + 20) / 2 = 15, the average of the four is 15, and the bar is drawn at 15 and
        // labelled 65 %. The index stops at size - 2 because each bar also reads value i + 1.
        for (int Index = 0; Index < dataPoints.get(0).size() - 1; Index++) {
            //Получаем среднее двух соседних значений каждого биоритма, затем четыре средних складываем и делим на четыре
            double y = ((dataPoints.get(0).get(Index) - 50 + (dataPoints.get(0).get(Index + 1) - 50)) / 2
                    + (dataPoints.get(1).get(Index) - 50 + (dataPoints.get(1).get(Index + 1) - 50)) / 2
                    + (dataPoints.get(2).get(Index) - 50 + (dataPoints.get(2).get(Index + 1) - 50)) / 2
                    + (dataPoints.get(3).get(Index) - 50 + (dataPoints.get(3).get(Index + 1) - 50)) / 2) / 4.0;

            barsDataPoints[Index] = new DataPoint(Index, y);
        }
        BarGraphSeries<DataPoint> bars = new BarGraphSeries<DataPoint>(barsDataPoints);
        // Bars are 0.6 x units wide, so adjacent days one unit apart leave a gap between bars.
        bars.setDataWidth(0.6);
        bars.setColor(Color.argb(255, 0, 136, 255));
        bioRytmGraph_forecast.addSeries(bars);

        bioRytmGraph_forecast.getLegendRenderer().setVisible(false);

        // Both axis labels undo the plot's transforms: x values are point indices mapped to the
        // day of the month, and y values get the 50 added back.
        bioRytmGraph_forecast.getGridLabelRenderer().setLabelFormatter(new DefaultLabelFormatter() {
            @Override
            public String formatLabel(double value, boolean isValueX) {
                // The (int) cast truncates the label position to an index into days; if today is
                // 29 January, for example, x = 3 shows 1, which is 1 February.
                if (isValueX) {
                    // day of month for x values
                    return super.formatLabel(days.get((int)value), isValueX);
                } else {
                    // percent for y values
                    return super.formatLabel(value+50, isValueX) + " %";
                }
            }
        });

        // Day strings and value lists are filled in step: a favourable day goes into blagoDay,
        // blagoBioRyt and blagoMedians together, so one index addresses the same day in all three,
        // and the same holds for the unfavourable and all-day lists.
        List<String> blagoDay = new ArrayList<>(); //Благоприятные дни
        List<String> misfortuneDay = new ArrayList<>(); //Не благопреятные дни
        List<String> allMonthDay = new ArrayList<>(); //Список дней на будущий месяц без разделения медиан на категории
        List<Double> dayMedians = new ArrayList<>(); //Для хранения общей медианы по каждому дню
        List<Double> palloMedians = new ArrayList<>(); //Для хранения медиан в плохие дни
        List<Double> blagoMedians = new ArrayList<>(); //Для хранения медиан в благоприятные дни
        List<List<Double>> blagoBioRyt = new ArrayList<>(); //Для хранения медиан по четырем биоритмам
        List<List<Double>> palloBioRyt = new ArrayList<>(); //Для хранения медиан по четырем биоритмам
        List<List<Double>> allBioRyt = new ArrayList<>(); //Для хранения медиан по четырем биоритмам

        // Pairs value i with value i + 1 as the bars do, but without the minus-50 shift, so these
        // averages use the raw scale where 50 is the split point.
        for (int Index = 0; Index < dataPoints.get(0).size() - 1; Index++) {

            //Получаем медиану из двух соседних значений
            double medianPhsySinus = (dataPoints.get(0).get(Index) + dataPoints.get(0).get(Index + 1)) / 2;
            double medianIntelectSinus = (dataPoints.get(1).get(Index) + dataPoints.get(1).get(Index + 1)) / 2;
            double medianEmotionSinus = (dataPoints.get(2).get(Index) + dataPoints.get(2).get(Index + 1)) / 2;
            double medianIntuitionSinus = (dataPoints.get(3).get(Index) + dataPoints.get(3).get(Index + 1)) / 2;

            //Получаем медиану из четырех значений
            double medianLiveSinus = (medianPhsySinus + medianIntelectSinus + medianEmotionSinus + medianIntuitionSinus) / 4;

            // Every day's overall average goes into dayMedians, whatever its category;
            // AllDaysAdapter shows these values.
            dayMedians.add(medianLiveSinus);
            // The month name comes from the date of value i, the first of the pair, so the label
            // names that day.
            String label = BioRytmClass.getTextOnMonth(getActivity(), months.get(Index) - 1);
            //Заполняем список для расчета медиан для определенного биоритма
            List<Double> medianBioRyt = new ArrayList<>();
            medianBioRyt.add(medianPhsySinus);
            medianBioRyt.add(medianIntelectSinus);
            medianBioRyt.add(medianEmotionSinus);
            medianBioRyt.add(medianIntuitionSinus);
            allBioRyt.add(medianBioRyt);

            // Every day is listed here, so allMonthDay and allBioRyt have one entry per point,
            // while blagoDay and misfortuneDay get only the days of their category.
            allMonthDay.add(days.get(Index) + " " + label + " " + years.get(Index) + " " + getString(R.string.bio_rytm_help_label_year));
            //Проверка, благоприятный ли это день
            if ((medianPhsySinus >= 50) & (medianIntelectSinus >= 50)
                    & (medianEmotionSinus >= 50) & (medianIntuitionSinus >= 50)) {
                // Reached only when all four averages are at least 50; 55, 60, 52 and 50, for
                // example, is favourable. A mixed day such as 55, 40, 60, 70 fails both tests and
                // is neutral, kept only in the all-day lists. The single & evaluates every
                // comparison but gives the same result as && here.
                blagoDay.add(days.get(Index) + " " + label + " " + years.get(Index) + " " + getString(R.string.bio_rytm_help_label_year));

                //Заполняем список для расчета медиан для определенного биоритма
                List<Double> medianBioRy = new ArrayList<>();
                medianBioRy.add(medianPhsySinus);
                medianBioRy.add(medianIntelectSinus);
                medianBioRy.add(medianEmotionSinus);
                medianBioRy.add(medianIntuitionSinus);
                blagoBioRyt.add(medianBioRy);

                blagoMedians.add(medianLiveSinus);

            } else if ((medianPhsySinus < 50) & (medianIntelectSinus < 50)
                    & (medianEmotionSinus < 50) & (medianIntuitionSinus < 50)) {
                // Reached only when all four averages are below 50, for example 45, 30, 49.9 and
                // 10.
                misfortuneDay.add(days.get(Index) + " " + label + " " + years.get(Index) + " " + getString(R.string.bio_rytm_help_label_year));

                //Заполняем список для расчета медиан для определенного биоритма
                List<Double> medianBioRy = new ArrayList<>();
                medianBioRy.add(medianPhsySinus);
                medianBioRy.add(medianIntelectSinus);
                medianBioRy.add(medianEmotionSinus);
                medianBioRy.add(medianIntuitionSinus);
                palloBioRyt.add(medianBioRy);

                palloMedians.add(medianLiveSinus);
            }
        }

        // These lists build both adapters; the all-day lists feed both the third group of the
        // category list and the separate all-days list.
        setUpBlagoBadDays(blagoMedians, palloMedians, blagoDay, misfortuneDay, allMonthDay, blagoBioRyt, palloBioRyt, allBioRyt, dayMedians);

    }

    /**
     * Метод для отображения медиан биоритмов в определенные дни в списке
     * @param blagoMedians - медианы по благоприятным дням
     * @param palloMedians - медианы по не богоприятым дням
     * @param blagoDay - дата благогоприятного дня
     * @param misfortuneDay - дата не благоприятного дня
     * @param allMonthDay - дата на будщий месяц
     * @param blagoBioRyt - массив медиан для благоприятного дня
     * @param palloBioRyt - массив медиан для не благоприятного дня
     * @param allMonthBioRyt - массив медиан для дня
     */
    private void setUpBlagoBadDays (List<Double> blagoMedians, //медианы по благоприятным дням
                                    List<Double> palloMedians, //медианы по не богоприятым дням
                                    List<String> blagoDay, //дата благогоприятного дня
                                    List<String> misfortuneDay, //дата не благоприятного дня
                                    List<String> allMonthDay, //дата на будщий месяц
                                    List<List<Double>> blagoBioRyt, //массив медиан для благоприятного дня
                                    List<List<Double>> palloBioRyt, //массив медиан для не благоприятного дня
                                    List<List<Double>> allMonthBioRyt, //массив медиан для дня
                                    List<Double> dayMedians) { //медианы по все дням

        // Group positions are fixed and shared with BlagoBadAdapter: 0 is a help header with no
        // children, 1 favourable, 2 unfavourable, 3 all days. groups and groupNames must keep this
        // same order.
        List<List<String>> groups = new ArrayList<>();
        List<List<Double>> groupMedians = new ArrayList<>(); //для хранения медиан у групп: Благо, плохо, норм день
        groupMedians.add(blagoMedians);
        groupMedians.add(palloMedians);
        List<String> groupNames = new ArrayList<>(); //для хранения даты для заголовков групп
        // The empty placeholder keeps the names aligned with the group positions; position 0 draws
        // a help layout and never reads its name.
        groupNames.add("");
        groupNames.add(getString(R.string.bio_rytm_blago_day));
        groupNames.add(getString(R.string.bio_rytm_not_blage_day));
        groupNames.add(getString(R.string.bio_rytm_netural_day));
        List<String> groupALLMonth = new ArrayList<>();
        // AllDaysAdapter gets a one-entry name list, so its list has a single group holding every
        // day.
        groupALLMonth.add(getString(R.string.bioday_list_days));

        // The help header gets an empty child list, so its group has zero children and
        // getChildView is never asked for position 0, which would index bad_blago at -1.
        groups.add(new ArrayList<String>());
        groups.add(blagoDay);
        groups.add(misfortuneDay);
        groups.add(allMonthDay);
        // Group 3 shows every day (allMonthDay) under the header at index 3 of groupNames.
        BlagoBadAdapter blagoBadAdapter = new BlagoBadAdapter(getActivity(), groups, groupNames, groupMedians, blagoBioRyt, palloBioRyt, allMonthBioRyt);
        AllDaysAdapter allDaysAdapter = new AllDaysAdapter(getActivity(), dayMedians, groupALLMonth, allMonthDay, allMonthBioRyt);
        expandableBlagoBadDays.setAdapter(blagoBadAdapter);
        listMedians.setAdapter(allDaysAdapter);
    }

    //Получаем список дат и создаем отдельный адаптер для каждого упакованный в родительский
    public class BlagoBadAdapter extends BaseExpandableListAdapter {

        private Context mContext;
        private List<List<String>> mGroups; //массив дат для дочерного адаптера
        private List<String> groupNames; //массив хранения дат для родительского адаптера
        /**
         * Per-child expanded flags (0 collapsed, 1 expanded) for groups 1, 2 and 3. Views are
         * recycled, so the state is kept here by child position rather than in the view.
         */
        private int[] mas_expand_blago;
        private int[] mas_expand_bad;
        private int[] mas_expand_all;

        /**
         * Index groupPosition - 1 picks the list for a group: 0 favourable, 1 unfavourable, 2 all
         * days. Each inner list holds the four rhythm averages of one day.
         */
        private List<List<List<Double>>> bad_blago; //список для хранения четырех биоритмов по благоприятным, плохим и средним дням
        /**
         * Labels for the four detail lines, in the same rhythm order as the inner lists.
         */
        private List<String> childNames; //список хранения названий для дочерних биоритмов

        public BlagoBadAdapter(Context context, List<List<String>> childGroups, List<String> groupNamesPuth, List<List<Double>> all_median, List<List<Double>> blago, List<List<Double>> pallo, List<List<Double>> all) {
            mContext = context;
            mGroups = childGroups;
            groupNames = groupNamesPuth;

            // The flag arrays take the sizes of the four-value lists, which equal the child counts
            // of groups 1 to 3 because the fragment fills the day strings and value lists
            // together.
            mas_expand_blago = new int [blago.size()];
            mas_expand_bad = new int [pallo.size()];
            mas_expand_all = new int [all.size()];

            for (int i = 0; i < mas_expand_blago.length; i++) {
                mas_expand_blago[i] = 0;
            }

            for (int i = 0; i < mas_expand_bad.length; i++) {
                mas_expand_bad[i] = 0;
            }

            for (int i = 0; i < mas_expand_all.length; i++) {
                mas_expand_all[i] = 0;
            }

            bad_blago = new ArrayList<>();
            bad_blago.add(blago);
            bad_blago.add(pallo);
            // This is the same list object handed to AllDaysAdapter, so both lists read one set of
            // all-day values.
            bad_blago.add(all);

            childNames = new ArrayList<>();
            childNames.add(getString(R.string.bioday_now_median_phy));
            childNames.add(getString(R.string.bioday_now_median_int));
            childNames.add(getString(R.string.bioday_now_median_emo));
            childNames.add(getString(R.string.bioday_now_median_intu));
        }

        /**
         * Four groups, counting the help header.
         */
        public int getGroupCount() {
            return mGroups.size();
        }

        public int getChildrenCount(int groupPosition) {
            return mGroups.get(groupPosition).size();
        }

        public Object getGroup(int groupPosition) {
            return mGroups.get(groupPosition);
        }

        public Object getChild(int groupPosition, int childPosition) {
            return mGroups.get(groupPosition).get(childPosition);
        }

        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * Ids are plain positions, and the shown code never changes the lists after construction,
         * so the positions stay valid.
         */
        public boolean hasStableIds() {
            return true;
        }

        public View getGroupView(final int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {

            // Position 0 gets the help layout with no text set; every other position gets
            // group_view and is filled in below.
            if (groupPosition == 0) {//Первая группа - подсказка
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.group_view_help, null);

                }
            }else {
                // A recycled convertView is reused as it is, so each branch below sets every field
                // it touches: text, color, visibility and layout params.
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.group_view, null);
                }

                TextView textViewName = convertView.findViewById(R.id.textGroup); //Название заголовка
                TextView textViewSize = convertView.findViewById(R.id.sizeGroup); //Кол-во дней в группе
                TextView textView = convertView.findViewById(R.id.helpGroup); //Текстовой запрос

                //Создаем макеты для отображения и скрытия поля textView в зависимости от наличия данных
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); //для наличия
                // params places the help text under the count at its natural height; params_null
                // gives it zero height, so the invisible help text also takes no space, which
                // visibility alone would not do.
                params.addRule(RelativeLayout.BELOW, R.id.sizeGroup);
                RelativeLayout.LayoutParams params_null = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0); //для отсутствия

                // The favourable and unfavourable groups show a count and help text only when they
                // have days; when a group is empty, its header adds a "none" phrase and the help
                // text collapses.
                if (groupPosition == 1) {
                    textViewName.setTextColor(getResources().getColor(R.color.colorBio90));
                    textViewName.setText(groupNames.get(groupPosition));
                    //Проверяем есть ли благоприятные дни и в зависимости от этого отображаем Help
                    if (mGroups.get(groupPosition).size() > 0) {
                        textViewName.setText(groupNames.get(groupPosition));
                        textViewSize.setText("" + mGroups.get(groupPosition).size());
                        textView.setVisibility(LinearLayout.VISIBLE);
                        textView.setLayoutParams(params);
                    } else {
                        // With no favourable days, for example, the title reads the group name
                        // plus the none string, and the count is blank instead of 0.
                        textViewName.setText(groupNames.get(groupPosition) + " " + getString(R.string.bioday_blagodays_null));
                        textViewSize.setText("");
                        textView.setVisibility(LinearLayout.INVISIBLE);
                        textView.setLayoutParams(params_null);
                    }
                } else if (groupPosition == 2) {
                    textViewName.setTextColor(getResources().getColor(R.color.colorBio10));
                    //Проверяем есть ли неблагоприятные дни и в зависимости от этого отображаем Help
                    if (mGroups.get(groupPosition).size() > 0) {
                        textViewSize.setText("" + mGroups.get(groupPosition).size());
                        textViewName.setText(groupNames.get(groupPosition));
                        textView.setVisibility(LinearLayout.VISIBLE);
                        textView.setLayoutParams(params);
                    } else {
                        textViewName.setText(groupNames.get(groupPosition) + " " + getString(R.string.bioday_blagodays_null));
                        textViewSize.setText("");
                        textView.setVisibility(LinearLayout.INVISIBLE);
                        textView.setLayoutParams(params_null);
                    }
                } else {
                    // Only group 3 reaches here, since group 0 took the first branch; it always
                    // shows its count and help text.
                    textViewName.setTextColor(getResources().getColor(R.color.colorAccent));
                    textViewSize.setText("" + mGroups.get(groupPosition).size());
                    textViewName.setText(groupNames.get(groupPosition));
                    textView.setVisibility(LinearLayout.VISIBLE);
                    textView.setLayoutParams(params);
                }
            }

            return convertView;
        }

        public View getChildView(final int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            View view = convertView;
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.child_view, null);
            }

            // The block holding the four rhythm lines, which a tap on the row shows or hides.
            final LinearLayout layout_details = view.findViewById(R.id.layout_details);

            // The listener is reattached on every bind, so a recycled view always captures the
            // current group and child positions.
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if (layout_details.getVisibility() == LinearLayout.VISIBLE) {
                        // Collapsing sets zero height as well as INVISIBLE so the row shrinks, and
                        // clears the flag so later rebinds stay collapsed.
                        layout_details.setVisibility(LinearLayout.INVISIBLE);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                        params.addRule(RelativeLayout.BELOW, R.id.textMedian);
                        layout_details.setLayoutParams(params);

                        if (groupPosition == 1) {
                            mas_expand_blago[childPosition] = 0;
                        } else if (groupPosition == 2) {
                            mas_expand_bad[childPosition] = 0;
                        } else if (groupPosition == 3) {
                            mas_expand_all[childPosition] = 0;
                        }
                    } else {
                        // Expanding restores the natural height below the day's average line and
                        // sets the flag so a rebind keeps the row open.
                        layout_details.setVisibility(LinearLayout.VISIBLE);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.BELOW, R.id.textMedian);
                        layout_details.setLayoutParams(params);

                        if (groupPosition == 1) {
                            mas_expand_blago[childPosition] = 1;
                        } else if (groupPosition == 2) {
                            mas_expand_bad[childPosition] = 1;
                        } else if (groupPosition == 3) {
                            mas_expand_all[childPosition] = 1;
                        }
                    }
                }
            });

            //Восстанавливаем сохраненное состояние раскрытия подробностей
            if (groupPosition == 1) {
                // Applies the stored flag on each bind, since a recycled view may still show the
                // state of the child it held before.
                if (mas_expand_blago[childPosition] == 0) {
                    layout_details.setVisibility(LinearLayout.INVISIBLE);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                    params.addRule(RelativeLayout.BELOW, R.id.textMedian);
                    layout_details.setLayoutParams(params);
                } else {
                    layout_details.setVisibility(LinearLayout.VISIBLE);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.BELOW, R.id.textMedian);
                    layout_details.setLayoutParams(params);
                }
            } else if (groupPosition == 2) {
                if (mas_expand_bad[childPosition] == 0) {
                    layout_details.setVisibility(LinearLayout.INVISIBLE);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                    params.addRule(RelativeLayout.BELOW, R.id.textMedian);
                    layout_details.setLayoutParams(params);
                } else {
                    layout_details.setVisibility(LinearLayout.VISIBLE);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.BELOW, R.id.textMedian);
                    layout_details.setLayoutParams(params);
                }
            } else if (groupPosition == 3) {
                if (mas_expand_all[childPosition] == 0) {
                    layout_details.setVisibility(LinearLayout.INVISIBLE);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                    params.addRule(RelativeLayout.BELOW, R.id.textMedian);
                    layout_details.setLayoutParams(params);
                } else {
                    layout_details.setVisibility(LinearLayout.VISIBLE);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.BELOW, R.id.textMedian);
                    layout_details.setLayoutParams(params);
                }
            }




            TextView textView = view.findViewById(R.id.textChild);
            // The day label comes from mGroups and the values from bad_blago at the same child
            // position; they match because the fragment filled them in step.
            textView.setText(mGroups.get(groupPosition).get(childPosition));

            TextView median_phy = view.findViewById(R.id.textMedianPhy);
            TextView median_int = view.findViewById(R.id.textMedianInt);
            TextView median_emo = view.findViewById(R.id.textMedianEmo);
            TextView median_intu = view.findViewById(R.id.textMedianIntu);
            TextView median = view.findViewById(R.id.textMedian);

            double temp_median_phy = bad_blago.get(groupPosition - 1).get(childPosition).get(0); //не забываем, что на первой позиции помощь отображается
            // String.format without a locale uses the device default, so the decimal separator
            // follows the device's settings.
            String finalZn_1 = String.format("%.2f", temp_median_phy);
            median_phy.setText(childNames.get(0) + " " + finalZn_1 + "%");

            double temp_median_int = bad_blago.get(groupPosition - 1).get(childPosition).get(1);
            String finalZn_2 = String.format("%.2f", temp_median_int);
            median_int.setText(childNames.get(1) + " " + finalZn_2 + "%");

            double temp_median_emo = bad_blago.get(groupPosition - 1).get(childPosition).get(2);
            String finalZn_3 = String.format("%.2f", temp_median_emo);
            median_emo.setText(childNames.get(2) + " " + finalZn_3 + "%");

            double temp_median_intu = bad_blago.get(groupPosition - 1).get(childPosition).get(3);
            String finalZn_4 = String.format("%.2f", temp_median_intu);
            median_intu.setText(childNames.get(3) + " " + finalZn_4 + "%");

            // Average of the four values shown, the same formula the fragment used for the day's
            // overall average; 60, 55, 70 and 51, for example, give 59.00%.
            double temp_median_all = (temp_median_phy + temp_median_int + temp_median_emo + temp_median_intu) / 4;
            String finalZn_5 = String.format("%.2f", temp_median_all);
            median.setText(getString(R.string.bioday_now_median_day) + " " + finalZn_5 + "%");

            return view;
        }

        public boolean isChildSelectable(int arg0, int arg1) {
            return true;
        }
    }

    //Получаем список дат и создаем отдельный адаптер для каждого упакованный в родительский
    public class AllDaysAdapter extends BaseExpandableListAdapter {

        /**
         * One overall average per day, indexed the same way as dayNames and allDay.
         */
        private List<Double> medians; //массив медиан упакованных в дочерний
        private List<String> groupNames; //массив хранения дат для родительского адаптера для дочернего адаптера - Дни
        private List<String> dayNames; //Хранит назнвание дней для дочернего адаптера, упакованного в родительский адаптер
        /**
         * The four rhythm averages per day, in the fixed order, used to classify each row again.
         */
        private List<List<Double>> allDay; //Хранит данные о всех четырех медианах за день
        private Context mContext;

        public AllDaysAdapter(Context context, List<Double> childGroup, List<String> groupName, List<String> days, List<List<Double>> allMonthBioRyt) {
            mContext = context;
            medians = childGroup;
            this.groupNames = groupName;
            this.dayNames = days;
            this.allDay = allMonthBioRyt;
        }

        /**
         * The group count comes from the names list, which the fragment passes with a single
         * entry.
         */
        public int getGroupCount() {
            return groupNames.size();
        }

        /**
         * Every group reports all days as its children, so the single group lists the whole range.
         */
        public int getChildrenCount(int groupPosition) {
            return medians.size();
        }

        public Object getGroup(int groupPosition) {
            return medians.get(groupPosition);
        }

        public Object getChild(int groupPosition, int childPosition) {
            return medians.get(childPosition);
        }

        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        public boolean hasStableIds() {
            return true;
        }

        public View getGroupView(final int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.group_view_base, null);
            }

            TextView textView = convertView.findViewById(R.id.textGroup);
            textView.setText(groupNames.get(groupPosition));

            return convertView;
        }

        public View getChildView(final int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            View view = convertView;
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.child_view_base, null);
            }

            TextView nameDay = view.findViewById(R.id.textDate);
            // dayNames, medians and allDay share the child position as index, one entry per
            // plotted day.
            nameDay.setText(dayNames.get(childPosition));

            TextView textMedian = view.findViewById(R.id.textMedian);
            double temp_median = medians.get(childPosition);
            // The color follows only the overall average, so a neutral day can still show the
            // favourable color: 80, 80, 80 and 30 average 67.5 and are drawn in that color, while
            // the row is classed as neutral.
            if (temp_median >= 50) {
                textMedian.setTextColor(getResources().getColor(R.color.colorBio90));
            } else {
                textMedian.setTextColor(getResources().getColor(R.color.colorBio10));
            }
            String finalZn = String.format("%.2f", temp_median);
            textMedian.setText(finalZn + "%");

            TextView textMedianDay = view.findViewById(R.id.textMedianDay);

            // Works out the category again with the same thresholds as setUpBioRytmOnMonth rather
            // than storing it.
            double phyDay_minus = allDay.get(childPosition).get(0);
            double intelectDay_minus = allDay.get(childPosition).get(1);
            double emotionalDay_minus = allDay.get(childPosition).get(2);
            double intuituveDay_minus = allDay.get(childPosition).get(3);

            // All four values at least 50: favourable text and color on a green background.
            if ((phyDay_minus >= 50)&(intelectDay_minus >= 50)
                    &(emotionalDay_minus >= 50)&(intuituveDay_minus >= 50)) {
                //Настройка для благоприятных дней
                textMedianDay.setText(getString(R.string.bio_blago_day));
                textMedianDay.setTextColor(getResources().getColor(R.color.colorBio90));
                view.setBackgroundColor(getResources().getColor(R.color.colorGreenTransparent));
            } else {
                // All four values below 50 is unfavourable; any mixed day falls through to neutral
                // with a white background, which also resets a recycled row's background.
                if ((phyDay_minus < 50)&(intelectDay_minus < 50)
                        &(emotionalDay_minus < 50)&(intuituveDay_minus < 50)) {
                    //Настройка для не благоприятных дней
                    textMedianDay.setText(getString(R.string.bio_bad_day));
                    textMedianDay.setTextColor(getResources().getColor(R.color.colorBio10));
                    view.setBackgroundColor(getResources().getColor(R.color.colorRedTransparent));
                } else {
                    textMedianDay.setText(getString(R.string.bio_netural_day));
                    textMedianDay.setTextColor(getResources().getColor(R.color.colorGray));
                    view.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                }
            }

            return view;
        }

        public boolean isChildSelectable(int arg0, int arg1) {
            return true;
        }
    }

    /**
     * Метод для установки высоты listView
     * @param listView - чью высоту необходимо поменять
     * @param group - группа, в которой список расширен
     */
    private void setListViewHeight(ExpandableListView listView, int group) {
        // Sets the list's height to the sum of its rows' measured heights so every row that will
        // be visible fits without the list scrolling inside itself.
        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();

        // The width is fixed to the list's current width so wrapped text measures at its real line
        // count; the height is UNSPECIFIED so each row reports its natural height.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            // Passing null as convertView makes the adapter inflate a fresh view for measuring,
            // separate from the views on screen.
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += groupItem.getMeasuredHeight();

            // The clicked group's state is about to flip, so a group's children count if it is
            // expanded and not the one clicked, or collapsed and the one clicked. For the single
            // group of the all-days list, a click while collapsed adds all its children, and a
            // click while expanded adds none.
            if (((listView.isGroupExpanded(i)) && (i != group))
                    || ((!listView.isGroupExpanded(i)) && (i == group))) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null, listView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

                    totalHeight += listItem.getMeasuredHeight();

                }
            }
            // The last group's header height is added a second time, so the total has one header's
            // worth of extra space at the bottom.
            if (i == listAdapter.getGroupCount() - 1) {
                totalHeight += groupItem.getMeasuredHeight();
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers are counted between groups only, so n groups add n - 1 divider heights; child
        // dividers are not included.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        listView.setLayoutParams(params);
    }

}
