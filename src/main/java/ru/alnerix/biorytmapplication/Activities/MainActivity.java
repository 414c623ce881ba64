package ru.alnerix.biorytmapplication.Activities;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ru.alnerix.biorytmapplication.Classes.BioRytmClass;
import ru.alnerix.biorytmapplication.Classes.StaticMethods;
import ru.alnerix.biorytmapplication.Classes.StaticValues;
import ru.alnerix.biorytmapplication.Classes.User;
import ru.alnerix.biorytmapplication.R;
import ru.alnerix.biorytmapplication.Widgets.WidgetClass;
import ru.alnerix.biorytmapplication.Widgets.WidgetClassBig;

/**
 * First screen: it collects the birth date and name, or restores them from settings, and moves on
 * to MainActivityDisplay once the user has a positive day count.
 */
public class MainActivity extends AppCompatActivity {

    private EditText userDay, userMonth, userYear, userName;
    /**
     * These are set in onCreate from the device calendar. monthThis is 0-based, as in
     * Calendar.MONTH, which matches what getTextOnMonth expects. They are static, so other classes
     * see the last values set here.
     */
    public static int dayThis, monthThis, yearThis;
    private Button buttonOk;

    private SharedPreferences mSettings;
    public String basicDate = "";

    public boolean firstStart = true;
    private User user;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setUpTheThisDay();

        userDay = findViewById(R.id.userDay);
        userMonth = findViewById(R.id.userMonth);
        userYear = findViewById(R.id.userYear);
        userName = findViewById(R.id.userName);

        //Получает доступ к xml файлу настроек
        mSettings = getSharedPreferences("mysettings", MODE_PRIVATE);

        buttonOk = findViewById(R.id.buttonOk);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setUserBirthDay();
            }
        });

        // This runs after the views and settings are ready. When a date is saved, it can finish
        // this activity before the form is used.
        loadDate();

    }

    /**
     * По нажатию кнопки создает нового пользователя из введенных данных.
     * Если списка пользователей еще нет, сохраняет список с этим пользователем
     */
    private void setUserBirthDay(){
        try{
            // Empty or non-numeric input makes Integer.valueOf throw, and the catch below shows
            // the help toast instead.
            int dayUserDefault = Integer.valueOf(userDay.getText().toString());
            int monthUserDefault = Integer.valueOf(userMonth.getText().toString());
            int yearUserDefault = Integer.valueOf(userYear.getText().toString());
            String nameUserDefault = userName.getText().toString();
            user = new User(nameUserDefault, dayUserDefault, monthUserDefault, yearUserDefault, true);
            user.updateUserDaysForLife();

            // A new list is written only for a date that checkResolveData accepts and only when
            // none exists. When users are already stored, this user is not added to them.
            if(checkResolveData() && StaticMethods.loadAllUsers(getApplicationContext()) == null){
                //Если список пользователей не был до этого создан был создан, то создаем файл и записываем в него нового пользователя
                List<User> userList = new ArrayList<>();
                userList.add(user);
                StaticMethods.saveAllUsers(getApplicationContext(), userList);
            }
            checkResolve();
        } catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.bio_rytm_help_dialog), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Устанавливает сегодняшнюю дату в глобальные переменные
     */
    private void setUpTheThisDay(){
        Calendar cal = Calendar.getInstance();
        dayThis = cal.get(Calendar.DAY_OF_MONTH);
        monthThis = cal.get(Calendar.MONTH);
        yearThis = cal.get(Calendar.YEAR);
    }

    /**
     * Метод принудительно обновляет виджет на рабочем столе
     */
    private void updateWidget(Class cl){
        Intent intent = new Intent(this, cl);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // The update is sent only to the given provider class, with all of its placed widget ids.
        // With none placed, the array is empty.
        int[] ids = AppWidgetManager.getInstance(getApplication())
                .getAppWidgetIds(new ComponentName(getApplication(), cl));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        sendBroadcast(intent);
    }

    /**
     * Внутренная база данных. Сохраняеет дату и имя пользователя в настройки
     */
    private void saveDate(){
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean(StaticValues.FIRST, false);
        firstStart = false;

        String defaultName = getString(R.string.default_user_name);

        String userNameWrite = user.getUserName() != null ? user.getUserName() : defaultName;

        // The value is stored as "day-month-year-name". An empty name is saved as "1-2-2000-", and
        // loadDate reads it back with the default name because split drops the trailing empty
        // piece. A name containing "-" comes back only up to its first "-".
        editor.putString(StaticValues.APP_DATE, user.getDay() + "-" + user.getMonth()+"-"+user.getYear()+"-" +userNameWrite);
        editor.apply();
    }

    /**
     * Загружает сохраненные данные пользователя из настроек и, если они есть, проверяет их
     */
    private void loadDate(){
        if(mSettings.contains(StaticValues.APP_DATE)){
            basicDate = mSettings.getString(StaticValues.APP_DATE, "");
            firstStart = mSettings.getBoolean(StaticValues.FIRST, true);

            String []data = basicDate.split("-");
            int day = Integer.parseInt(data[0]);
            int month = Integer.parseInt(data[1]);
            int year = Integer.parseInt(data[2]);

            String defaultName = getString(R.string.default_user_name);
            // Fewer than four pieces means no name was stored.
            String userName = data.length > 3 ? data[3] : defaultName;
            setUserBirthDay(year, month, day, userName);
            checkResolve();
        }
    }

    /**
     * Проверяет, достаточно ли данных для работы
     */
    private boolean checkResolveData(){
        // A zero or negative day count is treated as invalid and leads to the error dialog.
        if(user.getUserDays() > 0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Проверяет если все данные верны, то переводит на следующую активити, иначе выдает завязку об ошибке
     */
    private void checkResolve(){
        if(checkResolveData()){
            // Settings are saved and both widget types are refreshed before switching screens.
            // finish removes this screen from the back stack.
            saveDate();
            updateWidget(WidgetClass.class);
            updateWidget(WidgetClassBig.class);
            Intent intent = new Intent(this, MainActivityDisplay.class);
            startActivity(intent);
            finish();
        }else{
            /**
             *
             *
             *            Создает завязку об ошибки, тип диалогового окна
             *
             *
             */
            final Dialog dialog = new Dialog(this);
            // This must come before setContentView, because Android rejects window features
            // requested after the content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(R.layout.dialog_error_helps);

            TextView aboutText = dialog.findViewById(R.id.about_text);
            TextView aboutTextData = dialog.findViewById(R.id.about_text_data);
            TextView aboutData = dialog.findViewById(R.id.about_data);

            aboutText.setText(getString(R.string.bio_rytm_help_dialog));
            aboutTextData.setText(getString(R.string.bio_rytm_help_data_phone));
            // monthThis is 0-based, as getTextOnMonth expects.
            aboutData.setText(dayThis+" "+BioRytmClass.getTextOnMonth(this, monthThis)+" "+yearThis+" " + getString(R.string.bio_rytm_help_label_year));

            dialog.show();

            Button ok = dialog.findViewById(R.id.above_button);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * This does the same as the button handler, but with values already parsed from settings.
     * Exceptions are not caught here.
     */
    private void setUserBirthDay(int year, int month, int day, String userName){
        user = new User(userName, day, month, year, true);
        user.updateUserDaysForLife();

        if(StaticMethods.loadAllUsers(getApplicationContext()) == null){
            //Если список пользователей не был до этого создан был создан, то создаем файл и записываем в него нового пользователя
            List<User> userList = new ArrayList<>();
            userList.add(user);
            StaticMethods.saveAllUsers(getApplicationContext(), userList);
        }
    }
}
