/*
 * Runs the main screen after the first start: onCreate reads the main user from storage once,
 * builds all six fragments up front and keeps them in one array, and each options menu pick
 * replaces the container's content with the matching fragment. The Users screen reports a change
 * of main user through needToUpdateUserInformation, which reads storage again and passes the
 * result to the three screens that show a user. The menu ids, MENU_TITLES and the fragments array
 * share one index, so all three must stay in the same order.
 */
package ru.alnerix.biorytmapplication.Activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import ru.alnerix.biorytmapplication.Classes.StaticMethods;
import ru.alnerix.biorytmapplication.Classes.User;
import ru.alnerix.biorytmapplication.Fragments.BioRytmAboutFragment;
import ru.alnerix.biorytmapplication.Fragments.BioRytmAnalyzeFragment;
import ru.alnerix.biorytmapplication.Fragments.BioRytmFragment;
import ru.alnerix.biorytmapplication.Fragments.BioRytmFutureFragment;
import ru.alnerix.biorytmapplication.Fragments.BioRytmOrganFragment;
import ru.alnerix.biorytmapplication.Fragments.BioRytmUsersFragment;
import ru.alnerix.biorytmapplication.R;

/**
 * Main screen: holds the six screens in one container and switches between them from the options
 * menu. The first one shown is BioRytmFragment.
 */
public class MainActivityDisplay extends AppCompatActivity implements BioRytmUsersFragment.UpdateMainUser {

    // Menu item i shows fragments[i].
    private static final int[] MENU_TITLES = {R.string.menu_today, R.string.menu_analyze,
            R.string.menu_future, R.string.menu_organ, R.string.menu_users, R.string.menu_about};

    /**
     * Typed handles on the three fragments that take a user, so needToUpdateUserInformation can
     * call updateMainUser on them without casting entries of the array.
     */
    private BioRytmFragment bioRytmFragment;
    private BioRytmAnalyzeFragment bioRytmAnalyzeFragment;
    private BioRytmFutureFragment bioRytmFutureFragment;
    /**
     * Built once in onCreate, so every later menu pick shows one of these same instances.
     */
    private Fragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_display);

        // The user is read only here and in needToUpdateUserInformation; these fragments see later
        // changes only through that callback.
        User mainUser = StaticMethods.loadMainUser(this);
        bioRytmFragment = BioRytmFragment.createBioRytmFragment(mainUser);
        bioRytmAnalyzeFragment = BioRytmAnalyzeFragment.createBioRytmAnalyzeFragment(mainUser);
        bioRytmFutureFragment = BioRytmFutureFragment.createFragment(mainUser);

        // The organ, users and about screens are made without the user.
        fragments = new Fragment[]{bioRytmFragment, bioRytmAnalyzeFragment, bioRytmFutureFragment,
                BioRytmOrganFragment.createBioRytmOrganFragment(), BioRytmUsersFragment.createBioRytmUsersFragment(),
                BioRytmAboutFragment.createBioRytmAboutFragment()};

        // After a recreation the fragment manager puts back the fragment that was showing, so only
        // a fresh start shows the first screen here.
        if (savedInstanceState == null) {
            showFragment(0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The id and the order of each item are both i, so item 2 has id 2, comes third and shows
        // fragments[2], the future screen.
        for (int i = 0; i < MENU_TITLES.length; i++) {
            menu.add(Menu.NONE, i, i, MENU_TITLES[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids outside 0 to 5 are passed to the superclass.
        if (item.getItemId() >= 0 && item.getItemId() < fragments.length) {
            showFragment(item.getItemId());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each Users screen shown, also one that the fragment manager restores after a turn, hands a
     * new main user on to the other screens.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        // Only the Users screen reports changes, so the other fragments get no listener.
        if (fragment instanceof BioRytmUsersFragment) {
            ((BioRytmUsersFragment) fragment).setOnUpdatedUserInformation(this);
        }
    }

    /**
     * Replacing builds the screen's view afresh, so it shows the current main user.
     */
    private void showFragment(int index) {
        // replace removes whatever the container holds before adding the new fragment. commit runs
        // later on the main thread, which is why the tests idle the main looper after picking an
        // item.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragments[index])
                .commit();
    }

    @Override
    public void needToUpdateUserInformation() {
        // The user is read from storage again rather than passed in, so the three screens get
        // whatever the Users screen has just saved.
        User mainUser = StaticMethods.loadMainUser(this);
        bioRytmFragment.updateMainUser(mainUser);
        bioRytmAnalyzeFragment.updateMainUser(mainUser);
        bioRytmFutureFragment.updateMainUser(mainUser);
    }
}
