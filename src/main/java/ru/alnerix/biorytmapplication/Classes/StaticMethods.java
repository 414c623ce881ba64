/*
 * Stores users in the app's private "mysettings" preferences and counts days of life. loadMainUser
 * builds the main user from a dash-separated date string, while loadAllUsers and saveAllUsers move
 * the user list to and from JSON under the USERS key. getUserDaysForLife counts from a birth date
 * to the current date held in MainActivity, and getDaysOnLifeFromData counts from a user's birth
 * date to a chosen date. Both turn each date into a day-of-year ordinal plus whole years, using
 * the StaticValues month-length table with February replaced by 29 in leap years.
 */
package ru.alnerix.biorytmapplication.Classes;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import ru.alnerix.biorytmapplication.Activities.MainActivity;
import ru.alnerix.biorytmapplication.R;

public class StaticMethods {

    /**
     * The stored APP_DATE value must exist and hold at least day-month-year as integers. A fourth
     * dash-separated part, if present, replaces the default name, and the day count is computed
     * before return.
     */
    public static User loadMainUser(Context context){
        SharedPreferences sPref;
        sPref = context.getSharedPreferences("mysettings", Context.MODE_PRIVATE);

        String biorytm_install_date = sPref.getString(StaticValues.APP_DATE,null);
        String[] split = biorytm_install_date.split("-");
        int day = Integer.parseInt(split[0]);
        int month = Integer.parseInt(split[1]);
        int year = Integer.parseInt(split[2]);
        String user_name = context.getString(R.string.default_user_name);

        if (split.length>3) user_name = split[3];

        User main_user = new User(user_name,day,month,year,true);
        main_user.updateUserDaysForLife();

        return main_user;
    }

    public static List<User> loadAllUsers(Context context){
        SharedPreferences sPref;
        sPref = context.getSharedPreferences("mysettings", Context.MODE_PRIVATE);

        String all_users_str = sPref.getString(StaticValues.USERS,null);

        List<User> result = null;
        if (all_users_str!=null) {
            Gson gson = new Gson();
            result = gson.fromJson(all_users_str, new TypeToken<List<User>>(){}.getType());
            // An empty stored list is returned as null, so callers get null both when nothing is
            // saved and when the list is empty.
            if (result.size()<=0) result = null;
        }

        return result;
    }

    public static void saveAllUsers(Context context,List<User> all_users){
        SharedPreferences sPref;
        sPref = context.getSharedPreferences("mysettings", Context.MODE_PRIVATE);

        SharedPreferences.Editor ed = sPref.edit();
        Gson gson = new Gson();
        String json = gson.toJson(all_users);
        ed.putString(StaticValues.USERS, json);

        ed.apply();
        ed.commit();
    }

    /**
     * Returns 0 for a month outside 1..12, a day outside the table length for that month, a
     * non-positive year, or a year after MainActivity.yearThis.
     */
    public static int getUserDaysForLife(int day, int month, int year){
        int result = 0;

        if((month<=0)|(month>12))
            return 0;
        if(day<=0|day>StaticValues.month[month-1])
            return 0;
        if(year<=0)
            return 0;
        if (year>MainActivity.yearThis)
            return 0;

        // Turns day into the birth date's day of year, e.g. 1 March in a leap year gives 1+31+29 =
        // 61.
        for(int i=0;i<month-1;i++){
            if(i!=1) day+=StaticValues.month[i];
            else{
                if(isLeapYear(year)) day+=29;
                else day+=StaticValues.month[i];
            }
        }

        result = MainActivity.dayThis;

        for(int i=year;i<MainActivity.yearThis;i++){
            if(isLeapYear(i)) result+=366;
            else  result+=365;
        }

        // Adds every month whose zero-based index is below MainActivity.monthThis.
        for(int i=0;i<MainActivity.monthThis;i++){
            if(i!=1) result+=StaticValues.month[i];
            else{
                if(isLeapYear(MainActivity.yearThis)) result+=29;
                else result+=StaticValues.month[i];
            }
        }

        // The +1 counts the birth day itself: with yearThis 2000, monthThis 0 and dayThis 1, a
        // birth on 1-1-2000 gives 1+0+0+1-1 = 1.
        result++;
        result=result-day;

        return result;
    }

    /**
     * Takes a one-based month and uses the same scheme as getUserDaysForLife, but ends at the
     * given date and does no validation. A date earlier in the birth year gives zero or less.
     */
    public static int getDaysOnLifeFromData(User user, int day, int month, int year){
        // counting starts from the day of the target date
        int result = day;

        int day_to_installdate=user.getDay();

        for(int i=0;i<user.getMonth()-1;i++){
            if(i!=1) day_to_installdate+=StaticValues.month[i];
            else{
                if(isLeapYear(user.getYear())) day_to_installdate+=29;
                else day_to_installdate+=StaticValues.month[i];
            }
        }

        for(int i=user.getYear();i<year;i++){
            if(isLeapYear(i)) result+=366;
            else  result+=365;
        }

        for(int i=0;i<month-1;i++){
            if(i!=1) result+=StaticValues.month[i];
            else{
                if(isLeapYear(year)) result+=29;
                else result+=StaticValues.month[i];
            }
        }
        result++;

        result=result-day_to_installdate;
        return result;
    }

    private static boolean isLeapYear(int year)
    {
        // & binds tighter than |, so this is the Gregorian rule: 2000 is leap, 1900 is not.
        return (year % 400 == 0) | (year % 100 != 0) & (year % 4 == 0);
    }
};
