/*
 * Fills a widget with the same four biorhythm percentages, using the same steps as WidgetClass and
 * inflating the same widget_layout. onUpdate confirms a birth date is stored under APP_DATE and
 * calls setUpWidgetInfo for every id. That method splits the stored date and gets the day count
 * from getDaysOnLife, which relies on isLeapYear and the month-length field. It then reads the
 * four rhythms from BioRytmClass and sets text and colour on matching view ids. Each call reads
 * SharedPreferences and Calendar afresh, with no state kept between updates.
 */
package ru.alnerix.biorytmapplication.Widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ru.alnerix.biorytmapplication.Classes.BioRytmClass;
import ru.alnerix.biorytmapplication.R;

/**
 * Implementation of App Widget functionality.
 */
public class WidgetClassBig extends AppWidgetProvider {

    /**
     * The file name and key must match whatever stores the birth date, or contains() fails and
     * nothing is drawn.
     */
    public static final String APP_PREFERENCES = "mysettings";
    // Хранение даты рождения
    public static String APP_DATE = "DATE_OF_BIRTHDAY";
    /**
     * Index 1 holds a non-leap February; the day-count loops substitute 29 themselves.
     */
    private int[] month = {31,28,31,30,31,30,31,31,30,31,30,31};

    /**
     * An absent or malformed date leaves day_of_life at 0, so updateAppWidget is never called and
     * the widget stays unchanged.
     */
    private void setUpWidgetInfo(Context context, AppWidgetManager appWidgetManager, int appWidgetId)
    {
        RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

        // Получение данных из памяти
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        int day_of_life = 0;
        if (sharedPreferences.contains(APP_DATE))
        {
            String anydayofbirth = sharedPreferences.getString(APP_DATE,"");
            // Parts are read as day, 1-based month, year; "3-7-1995" gives 3, 7, 1995.
            String[] str_date = anydayofbirth.split("-");

            // Missing parts or non-numeric text throw inside the try and are caught below,
            // resetting the count to 0.
            try{
                int birthDay = Integer.parseInt(str_date[0]);
                // Subtracting 1 aligns the month with Calendar.MONTH, which counts January as 0.
                int birthMonth = Integer.parseInt(str_date[1])-1;
                int birthYear = Integer.parseInt(str_date[2]);
                Calendar cal = Calendar.getInstance();
                int day = cal.get(Calendar.DATE);
                // Shadows the field of the same name; this is today's 0-based month, passed as
                // month1.
                int month = cal.get(Calendar.MONTH);
                int year = cal.get(Calendar.YEAR);
                day_of_life = getDaysOnLife(birthDay, birthMonth, birthYear, day, month, year);
            }
            catch (Exception e)
            {
                day_of_life = 0;
            }
        }

        // Only a count of exactly 0 skips the update.
        if (day_of_life!=0)
        {

            BioRytmClass brc = new BioRytmClass(day_of_life);

            // Values and view ids are matched by position, physical first, intuitive last.
            List<Double> BR_VALUES = new ArrayList<>();
            BR_VALUES.add(brc.getBioRytmPhysical());
            BR_VALUES.add(brc.getBioRytmIntelectual());
            BR_VALUES.add(brc.getBioRytmEmotional());
            BR_VALUES.add(brc.getBioRytmIntuitive());

            List<Integer> BR_NUM_VALUES = new ArrayList<>();
            BR_NUM_VALUES.add(R.id.physical_widget);
            BR_NUM_VALUES.add(R.id.intelectual_widget);
            BR_NUM_VALUES.add(R.id.emotional_widget);
            BR_NUM_VALUES.add(R.id.intuitive_widget);

            for (int i = 0; i< BR_NUM_VALUES.size(); i++)
            {
                // Rounds to whole percent, e.g. 45.5 becomes "46%" under HALF_UP rounding; the
                // colour test below still compares the raw double.
                mRemoteViews.setTextViewText(BR_NUM_VALUES.get(i), String.format("%.0f", BR_VALUES.get(i)) +"%");

                // Добавить цвета
                if (BR_VALUES.get(i) > 90)
                {
                    // Each branch is reached only when every higher threshold failed; a value of
                    // 50.0 is not above 50, so it takes the 40 band colour.
                    mRemoteViews.setTextColor(BR_NUM_VALUES.get(i), Color.parseColor("#2d5016"));
                }
                else if (BR_VALUES.get(i) > 80)
                {
                    mRemoteViews.setTextColor(BR_NUM_VALUES.get(i), Color.parseColor("#447821"));
                }
                else if (BR_VALUES.get(i) > 70)
                {
                    mRemoteViews.setTextColor(BR_NUM_VALUES.get(i), Color.parseColor("#162d50"));
                }
                else if (BR_VALUES.get(i) > 60)
                {
                    mRemoteViews.setTextColor(BR_NUM_VALUES.get(i), Color.parseColor("#214478"));
                }
                else if (BR_VALUES.get(i) > 50)
                {
                    mRemoteViews.setTextColor(BR_NUM_VALUES.get(i), Color.parseColor("#3b4b70"));
                }
                else if (BR_VALUES.get(i) > 40)
                {
                    mRemoteViews.setTextColor(BR_NUM_VALUES.get(i), Color.parseColor("#784421"));
                }
                else if (BR_VALUES.get(i) > 30)
                {
                    mRemoteViews.setTextColor(BR_NUM_VALUES.get(i), Color.parseColor("#501616"));
                }
                else if (BR_VALUES.get(i) > 20)
                {
                    mRemoteViews.setTextColor(BR_NUM_VALUES.get(i), Color.parseColor("#501616"));
                }
                else
                {
                    mRemoteViews.setTextColor(BR_NUM_VALUES.get(i), Color.parseColor("#550000"));
                }
            }
            appWidgetManager.updateAppWidget(appWidgetId, mRemoteViews);
        }
    }

    // Проверка, является ли год "високосным"
    private boolean isLeapYear(int year)
    {
        // Parsed as 400-rule OR (not-100-rule AND 4-rule); 2100 gives false, 2096 gives true.
        return (year % 400 == 0) | (year % 100 != 0) & (year % 4 == 0);
    }

    /**
     * This returns the day count since birth, counting the birth day as 1, or 0 when the birth
     * year is later than the current year. For example, 15-1-2020 to 15 January 2021 gives
     * birthDay=15, day=15+366+1=382, result 367.
     */
    private int getDaysOnLife(int birthDay, int birthMonth, int birthYear, int day, int month1, int year)
    {
        int res = 0;

        if (birthYear<=year) {          // Если год рождения (2) меньше или =текущему(2/1)

            // Adds full months before the birth month to reach the birth date's day of the year.
            for (int i = 0; i < birthMonth; i++) {
                if (i != 1) {
                    birthDay = birthDay + month[i];
                } else if (isLeapYear(birthYear)) {
                    birthDay = birthDay + 29;
                } else {
                    birthDay = birthDay + month[i];
                }
            }                          // Приводим дату рождения к формату ДД/ММ/ГГГГ (1) (дата итоговое число дней в текущем году)
            // Приводим текущую дату к формату ДД/ММ/ГГГГ (2)

            for (int i = birthYear; i < year; i++) {
                // Leap status is checked per year, so crossing 2020 adds 366 and 2021 adds 365.
                if (isLeapYear(i)) {
                    day = day + 366;
                } else {
                    day = day + 365;
                }
            }
            // Находим количество полных лет между (2) и (1), получаем ДЕНЬ(2)

            for (int i = 0; i < month1; i++) {  // Добавляем к (2) число дней за полные месяца текущего года
                // February here follows the current year's leap status, not the birth year's.
                if (i != 1) {
                    day = day + month[i];
                } else if (isLeapYear(year)) {
                    day = day + 29;
                } else {
                    day = day + month[i];
                }
            }

            // This makes a person born today count 1, which keeps the caller's 0 check meaning no
            // data.
            day = day + 1;

            // Birth-year offset subtracted from today's offset measured from the same year start.
            res = day - birthDay;

        }
        return res;
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // When the key is absent the loop is skipped and every widget id keeps its old views.
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        if (sharedPreferences.contains(APP_DATE))
        {
            for (int appWidgetId : appWidgetIds) {
                setUpWidgetInfo(context, appWidgetManager, appWidgetId);
            }
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Only calls the base class, since no per-widget state is kept.
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

}
