/*
 * Lists stored users in a RecyclerView and lets the user add one through a dialog, delete one, or
 * mark one as main. Each change is saved with StaticMethods.saveAllUsers and passed to the
 * adapter, so storage and the displayed list stay equal. Row events come in through
 * UsersAdapter.ClickListener: onItemClick deletes a user, and setOnMain makes the chosen row the
 * only main user and writes its date and name to shared preferences. A callback registered with
 * setOnUpdatedUserInformation is notified when the main user changes.
 */
package ru.alnerix.biorytmapplication.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import ru.alnerix.biorytmapplication.Adapters.UsersAdapter;
import ru.alnerix.biorytmapplication.Classes.StaticMethods;
import ru.alnerix.biorytmapplication.Classes.StaticValues;
import ru.alnerix.biorytmapplication.Classes.User;
import ru.alnerix.biorytmapplication.R;

public class BioRytmUsersFragment extends Fragment implements UsersAdapter.ClickListener{

    public static BioRytmUsersFragment createBioRytmUsersFragment(){
        return new BioRytmUsersFragment();
    }

    private RecyclerView userList;
    private UsersAdapter usersAdapter;
    private Button addUserButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


       View rootView = inflater.inflate(R.layout.fragment_bio_users, container, false);

        userList = rootView.findViewById(R.id.userList);
        // The adapter starts from the stored list; every later change both saves and updates the
        // adapter.
        usersAdapter = new UsersAdapter(getLayoutInflater(), StaticMethods.loadAllUsers(getContext()));
        usersAdapter.setOnClickListener(this);
        userList.setLayoutManager(new LinearLayoutManager(getContext()));
        userList.setAdapter(usersAdapter);

        addUserButton = rootView.findViewById(R.id.button_add);
        addUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addUserFunction();
            }
        });

        return rootView;
    }

    private void addUserFunction(){
        final Dialog dialogNewUser = new Dialog(getActivity());
        dialogNewUser.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNewUser.setContentView(R.layout.dialog_new_user);
        final EditText userName = dialogNewUser.findViewById(R.id.userName);
        final EditText userDay = dialogNewUser.findViewById(R.id.userDay);
        final EditText userMonth = dialogNewUser.findViewById(R.id.userMonth);
        final EditText userYear = dialogNewUser.findViewById(R.id.userYear);
        Button buttonOk = dialogNewUser.findViewById(R.id.buttonOk);

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Integer.valueOf throws NumberFormatException for empty or non-numeric fields;
                // the catch below shows an error toast and leaves the dialog open.
                try {
                    int day = Integer.valueOf(userDay.getText().toString());
                    int month = Integer.valueOf(userMonth.getText().toString());
                    int year = Integer.valueOf(userYear.getText().toString());
                    String name = userName.getText().toString();
                    // An empty name is replaced by the default user name string.
                    if (name.length() == 0){
                        name = getContext().getString(R.string.default_user_name);
                    }
                    // New users are always created with the main flag set to false.
                    User user = new User(name, day, month, year, false);
                    user.updateUserDaysForLife();
                    // Only accept birth dates that lie in the past
                    if (user.getUserDays() > 0) {
                        // The dialog closes only when the user is accepted; otherwise a help toast
                        // appears and the fields stay editable.
                        upDateUsers(user);
                        dialogNewUser.dismiss();
                    } else {
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.bio_rytm_help_dialog), Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    Toast.makeText(getContext(), "ERROR USER DATA", Toast.LENGTH_LONG).show();
                }
            }
        });
        dialogNewUser.show();
    }

    private void deleteUser(int position){
        List<User> userList = usersAdapter.getUserList();
        // Nothing happens when only one user is left or when the tapped row is the main user.
        if (userList.size()>1) {
            if (!userList.get(position).getIsMain()) {
                // Builds a new list without the tapped position, saves it, and then gives it to
                // the adapter.
                List<User> temp = new ArrayList<User>();
                for (int x = 0; x < userList.size(); x++) {
                    if (x != position) {
                        temp.add(userList.get(x));
                    }
                }
                StaticMethods.saveAllUsers(getContext(), temp);
                usersAdapter.updateUserList(temp);
                usersAdapter.notifyDataSetChanged();
            }
        }
    }

    private void upDateUsers(User user){
        // The user is added to the adapter's list first, because the save that follows writes the
        // list taken from the adapter.
        usersAdapter.addUser(user);
        StaticMethods.saveAllUsers(getContext(), usersAdapter.getUserList());
        usersAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position) {
        deleteUser(position);
    }

    @Override
    public void setOnMain(int position) {
        // Stores the chosen user in the "mysettings" file as day-month-year-name joined by
        // hyphens, e.g. 5-3-1990 followed by the name; a name containing a hyphen adds further
        // parts.
        SharedPreferences myPreferences = getActivity().getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEditor = myPreferences.edit();
        myEditor.putBoolean(StaticValues.FIRST, false);
        User user = usersAdapter.getUserFromPosition(position);
        myEditor.putString(StaticValues.APP_DATE, user.getDay()+"-"+user.getMonth()+"-"+user.getYear()+"-"+user.getUserName());
            myEditor.apply();
        myEditor.commit();

        // The callback is null until setOnUpdatedUserInformation is called, and it runs before the
        // user list below is saved again.
        if (updateMainUser != null){
            updateMainUser.needToUpdateUserInformation();
        }

        List<User> temp = new ArrayList<User>();
        List<User> userList = usersAdapter.getUserList();
        boolean isMain;
        // Every user's main flag is rewritten, so only the user at position ends up marked as
        // main.
        for (int x =0 ; x <userList.size() ; x++){
            if (x == position){
                isMain = true;
            }else {
                isMain = false;
            }
            User user1= userList.get(x);
            user1.setIsMain(isMain);
            temp.add(user1);
        }
        StaticMethods.saveAllUsers(getContext(), temp);
        usersAdapter.updateUserList(temp);
        usersAdapter.notifyDataSetChanged();
    }

    /**
     * Optional callback that is notified from setOnMain.
     */
    private UpdateMainUser updateMainUser;

    public void setOnUpdatedUserInformation(UpdateMainUser updatedUserInformation){
        this.updateMainUser = updatedUserInformation;
    }

    /**
     * Implemented by whoever needs to refresh its data after the main user changes.
     */
    public interface UpdateMainUser{
        void needToUpdateUserInformation();
    }

}
