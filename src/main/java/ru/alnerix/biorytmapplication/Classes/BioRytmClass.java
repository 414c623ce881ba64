package ru.alnerix.biorytmapplication.Classes;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ru.alnerix.biorytmapplication.R;

/**
 * Computes biorhythm values from the number of days lived, using cycles of 23 (physical), 28
 * (emotional), 33 (intellectual) and 37 (intuitive) days. Each value is 50*sin(2π·days/period)+50,
 * so it lies between 0 and 100.
 */
public class BioRytmClass {

    private Calendar calendar;
    private int days;
    private double physical_day, // в этой переменной сохраняется значение физического БР на сегодняшний день
                  physical_yeasterday_day, // в этой переменной сохраняется значение физического БР на вчерашний день
                  physical_tomorrow_day, // в этой переменной сохраняется значение физического БР на завтрашний день
                  emotional_day, // в этой переменной сохраняется значение эмоционального БР на сегодняшний день
                  emotional_yeasterday_day, // в этой переменной сохраняется значение эмоционального БР на вчерашний день
                  emotional_tomorrow_day, // в этой переменной сохраняется значение эмоционального БР на завтрашний день
                  intelectual_day, // в этой переменной сохраняется значение интеллектуального БР на сегодняшний день
                  intelectual_yeasterday_day, // в этой переменной сохраняется значение интеллектуального БР на вчерашний день
                  intelectual_tomorrow_day, // в этой переменной сохраняется значение интеллектуального БР на завтрашний день
                  intuitive_day, // в этой переменной сохраняется значение интуитивного БР на сегодняшний день
                  intuitive_yeasterday_day, // в этой переменной сохраняется значение интуитивного БР на вчерашний день
                  intuitive_tomorrow_day; // в этой переменной сохраняется значение интуитивного БР на завтрашний день

    private List<Double> physical_month, // в этом списке сохраняются БР на 31 день вперед
                         emotional_month, // в этом списке сохраняются БР на 31 день вперед
                         intelectual_month, // в этом списке сохраняются БР на 31 день вперед
                         intuitive_month; // в этом списке сохраняются БР на 31 день вперед

    public BioRytmClass(int days){
        this.days = days;
        // The time of day is taken once here. Every getter that interpolates uses this moment, not
        // the moment it is called.
        calendar = Calendar.getInstance();

        physical_month = new ArrayList<>();
        emotional_month = new ArrayList<>();
        intelectual_month = new ArrayList<>();
        intuitive_month = new ArrayList<>();

        setUpBioRytmOnDay();
        setUpBioRytmWeek();
    }

    /**
     * С помощью этого метода формируются списки значений БР на 31 день вперед
     */
    private void setUpBioRytmWeek(){
        // Index 0 is today and matches the Start getters; index i is i days ahead. For example,
        // with days = 23 the physical list starts at 50, since sin(2π) is 0.
        for(int i = 0; i < 31; i++){
            double physical = (50*Math.sin(2*Math.PI*(days+i)/23) + 50);
            double emotional = (50*Math.sin(2*Math.PI*(days+i)/28) + 50);
            double intelectual = (50*Math.sin(2*Math.PI*(days+i)/33) + 50);
            double intuitive = (50*Math.sin(2*Math.PI*(days+i)/37) + 50);

            physical_month.add(physical);
            emotional_month.add(emotional);
            intelectual_month.add(intelectual);
            intuitive_month.add(intuitive);
        }
    }

    /**
     * Возращает список с данными об эммоциональном БР пользователя
     */
    public List<Double> getBioRytmEmotionalMonth(){
        return emotional_month;
    }

    /**
     * Возращает список с данными об интеллектуальном БР пользователя
     */
    public List<Double> getBioRytmIntelectualMonth(){
        return intelectual_month;
    }

    /**
     * Возращает список с данными об физическом БР пользователя
     */
    public List<Double> getBioRytmPhysicalMonth(){
        return physical_month;
    }

    public List<Double> getBioRytmIntuitiveMonth(){
        return intuitive_month;
    }

    /**
     * Считает синусы по формуле для вчерашнего, сегодняшнего и завтрашнего дня
     */
    private void setUpBioRytmOnDay(){
        // These hold raw sine values from -1 to 1. The getters scale them to the range 0 to 100.
        physical_yeasterday_day = Math.sin(2*Math.PI*(days-1)/23);
        emotional_yeasterday_day = Math.sin(2*Math.PI*(days-1)/28);
        intelectual_yeasterday_day = Math.sin(2*Math.PI*(days-1)/33);
        intuitive_yeasterday_day = Math.sin(2*Math.PI*(days-1)/37);

        physical_day = Math.sin(2*Math.PI*(days)/23);
        emotional_day = Math.sin(2*Math.PI*(days)/28);
        intelectual_day = Math.sin(2*Math.PI*(days)/33);
        intuitive_day = Math.sin(2*Math.PI*(days)/37);

        physical_tomorrow_day = Math.sin(2*Math.PI*(days+1)/23);
        emotional_tomorrow_day = Math.sin(2*Math.PI*(days+1)/28);
        intelectual_tomorrow_day = Math.sin(2*Math.PI*(days+1)/33);
        intuitive_tomorrow_day = Math.sin(2*Math.PI*(days+1)/37);
    }

    /**
     * Возращает сгенерированнное значение для физического БР
     */
    public double getBioRytmPhysical(){
        double today = physical_day*50 + 50;
        double tomorrow = physical_tomorrow_day*50 + 50;
        double yeasterday = physical_yeasterday_day*50 + 50;

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int fullMin = hour*60+min;

        // This is a linear step from today's value toward tomorrow's, by the share of the day
        // already passed. At 12:00 fullMin is 720, so with today 40 and tomorrow 60 the result is
        // 40 + 720*20/1440 = 50. fullMin is at most 1439, so tomorrow's value is never fully
        // reached. The physical value interpolates without the rising-or-falling check used by the
        // other getters.
        double value = fullMin * (tomorrow - today) / (60*24);

        return today + value;
    }

    /**
     * Возращает сгенерированнное значение для эмоционального БР
     */
    public double getBioRytmEmotional(){
        double today = emotional_day*50 + 50;
        double tomorrow = emotional_tomorrow_day*50 + 50;
        double yeasterday = emotional_yeasterday_day*50+50;

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int fullMin = hour*60+min;

        double value;

        Log.e("MESAG", hour+":"+min);

        // Since & binds tighter than |, this reads as: the three days rise steadily or fall
        // steadily. At a peak or trough the step is 0, so the value stays at today's level for the
        // whole day. Both sides of each & and | are always evaluated, which has no side effects
        // here.
        if((yeasterday < today) & (today < tomorrow) | (today > tomorrow) & (yeasterday > today)){
            value = fullMin * (tomorrow - today) / (60*24);
            Log.e("MESAG", "YES");
        }else{
            Log.e("MESAG", "NO");
            value = 0;
        }

        Log.e("MESAG", "" + value);
        return today + value;
    }

    /**
     * Возращает сгенерированнное значение для интеллектуального БР
     */
    public double getBioRytmIntelectual(){
        double today = intelectual_day*50 + 50;
        double tomorrow = intelectual_tomorrow_day*50 + 50;
        double yeasterday = intelectual_yeasterday_day*50+50;

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int fullMin = hour*60+min;

        double value;

        Log.e("MESAG", hour+":"+min);
        // Same rising-or-falling rule as the emotional value.
        if((yeasterday < today) & (today < tomorrow) | (today > tomorrow) & (yeasterday > today)){
            value = fullMin * (tomorrow - today) / (60*24);
            Log.e("MESAG", "YES");
        }else{
            Log.e("MESAG", "NO");
            value = 0;
        }
        Log.e("MESAG", "" + value);

        return today + value;
    }

    public double getBioRytmIntuitive(){
        double today = intuitive_day*50 + 50;
        double tomorrow = intuitive_tomorrow_day*50 + 50;
        double yeasterday = intuitive_yeasterday_day*50+50;

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int fullMin = hour*60+min;

        double value;

        Log.e("MESAG", hour+":"+min);
        // Same rising-or-falling rule as the emotional value.
        if((yeasterday < today) & (today < tomorrow) | (today > tomorrow) & (yeasterday > today)){
            value = fullMin * (tomorrow - today) / (60*24);
            Log.e("MESAG", "YES");
        }else{
            Log.e("MESAG", "NO");
            value = 0;
        }
        Log.e("MESAG", "" + value);

        return today + value;
    }

    /**
     * Возвращает начальное значение на этот день,
     * без привязки ко времени
     */
    public double getBioRytmPhysicalStart(){
        // The Start and Tomorrow getters ignore the time of day and return the scaled value for
        // that whole day.
        return physical_day*50 + 50;
    }

    public double getBioRytmEmotionalStart(){
        return emotional_day*50 + 50;
    }

    public double getBioRytmIntelectualStart(){
        return intelectual_day*50 + 50;
    }

    public double getBioRytmIntuitiveStart(){
        return intuitive_day*50 + 50;
    }

    /**
     * Метод возвращает значение БР которые будет завтра
     */
    public double getBioRytmPhysicalTomorrow(){
        return physical_tomorrow_day*50 + 50;
    }

    public double getBioRytmEmotionalTomorrow(){
        return emotional_tomorrow_day*50 + 50;
    }

    public double getBioRytmIntelectualTomorrow(){
        return intelectual_tomorrow_day*50 + 50;
    }

    public double getBioRytmIntuitiveTomorrow(){
        return intuitive_tomorrow_day*50 + 50;
    }


    /**
     * month is 0-based like Calendar.MONTH: 0 gives month_1 and 11 gives month_12. Any other value
     * gives an empty string.
     */
    public static String getTextOnMonth(Context context, int month){
        String text = "";
        if(month==0){
            text = context.getString(R.string.month_1);
        }else if(month==1){
            text = context.getString(R.string.month_2);
        }else if(month==2){
            text = context.getString(R.string.month_3);
        }else if(month==3){
            text = context.getString(R.string.month_4);
        }else if(month==4){
            text = context.getString(R.string.month_5);
        }else if(month==5){
            text = context.getString(R.string.month_6);
        }else if(month==6){
            text = context.getString(R.string.month_7);
        }else if(month==7){
            text = context.getString(R.string.month_8);
        }else if(month==8){
            text = context.getString(R.string.month_9);
        }else if(month==9){
            text = context.getString(R.string.month_10);
        }else if(month==10){
            text = context.getString(R.string.month_11);
        }else if(month==11){
            text = context.getString(R.string.month_12);
        }
        return text;
    }

    /**
     * This is the short-name variant. min only selects this overload, and its value is not read.
     */
    public static String getTextOnMonth(Context context, int month, boolean min){
        String text = "";
        if(month==0){
            text = context.getString(R.string.month_1_short);
        }else if(month==1){
            text = context.getString(R.string.month_2_short);
        }else if(month==2){
            text = context.getString(R.string.month_3_short);
        }else if(month==3){
            text = context.getString(R.string.month_4_short);
        }else if(month==4){
            text = context.getString(R.string.month_5_short);
        }else if(month==5){
            text = context.getString(R.string.month_6_short);
        }else if(month==6){
            text = context.getString(R.string.month_7_short);
        }else if(month==7){
            text = context.getString(R.string.month_8_short);
        }else if(month==8){
            text = context.getString(R.string.month_9_short);
        }else if(month==9){
            text = context.getString(R.string.month_10_short);
        }else if(month==10){
            text = context.getString(R.string.month_11_short);
        }else if(month==11){
            text = context.getString(R.string.month_12_short);
        }
        return text;
    }

    /**
     * Возвращает кол-во дней прожитых пользователем
     */
    public int getUserDayAlive(){
        // Returns the day count passed to the constructor, unchanged.
        return days;
    }
}
