package ru.alnerix.biorytmapplication.Classes;

import ru.alnerix.biorytmapplication.Widgets.WidgetClass;

/**
 * Keys of the "mysettings" file and the month lengths table shared by the screens.
 */
public class StaticValues {

    public static final String FIRST = "FIRST_START";
    public static final String USERS = "ALL_USERS";
    // The widgets read the saved date under this same key.
    public static final String APP_DATE = WidgetClass.APP_DATE;

    /**
     * Index 0 is January. February is stored as 28; leap days are added where index 1 is summed.
     */
    public static final int[] month = {31,28,31,30,31,30,31,31,30,31,30,31};
}
