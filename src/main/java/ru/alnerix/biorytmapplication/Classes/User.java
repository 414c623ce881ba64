/*
 * Holds one person's name, birth date with a one-based month, main-user flag and a cached
 * day-of-life count; StaticMethods saves and loads lists of these.
 */
package ru.alnerix.biorytmapplication.Classes;

public class User {

    private int day, month, year;
    /**
     * Stays zero until updateUserDaysForLife runs and is not recomputed on its own afterwards.
     */
    private int userDays;
    private String userName;
    private boolean isMain = false;

    public User(String user_name, int day, int month, int year, boolean is_main){
        this.day = day;
        this.month = month;
        this.year = year;
        this.userName = user_name;
        isMain = is_main;
    }

    public void updateUserDaysForLife(){
        userDays = StaticMethods.getUserDaysForLife(day, month, year);
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public int getUserDays() {
        return userDays;
    }

    public String getUserName() {
        return userName;
    }

    public boolean getIsMain() {
        return isMain;
    }

    public void setIsMain(boolean isMain) {
        this.isMain = isMain;
    }
}
