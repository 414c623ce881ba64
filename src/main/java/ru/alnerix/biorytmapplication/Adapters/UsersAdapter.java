/*
 * Binds a list of User objects to RecyclerView rows, one row per user. Each bind brings the user's
 * day count up to today, feeds it to a BioRytmClass, and shows four rhythm percentages colored by
 * fixed thresholds, next to the name and birth date. Taps on a row's delete label or body are
 * forwarded with the row's position to an optional ClickListener, and the main user's row gets a
 * gray background.
 */
package ru.alnerix.biorytmapplication.Adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ru.alnerix.biorytmapplication.Classes.BioRytmClass;
import ru.alnerix.biorytmapplication.Classes.User;
import ru.alnerix.biorytmapplication.R;

public class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.ViewHolder>{

    private LayoutInflater layoutInflater;
    /**
     * Kept by reference, so changes the caller makes to its list also show up here.
     */
    private List<User> userList;
    private ClickListener clickListener;

    public UsersAdapter(LayoutInflater layoutInflater, List<User> userList){
        this.layoutInflater = layoutInflater;
        this.userList = userList;
    }

    /**
     * Neither this method nor updateUserList calls a notify method, so the rows on screen change
     * only after the caller notifies the adapter.
     */
    public void addUser(User user){
        userList.add(user);
    }

    public List<User> getUserList(){
        return userList;
    }

    public User getUserFromPosition(int pos){
        return userList.get(pos);
    }

    public void updateUserList(List<User> userList){
        this.userList = userList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.users_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        User user = userList.get(position);
        String name = user.getUserName();
        int day = user.getDay();
        int month = user.getMonth();
        int year = user.getYear();

        holder.userName.setText(name);
        holder.userDay.setText("Day: "+day);
        holder.userMonth.setText("Month: "+month);
        holder.userYear.setText("Year: "+year);

        // The stored count is from the day the user was saved, so it is brought up to today.
        user.updateUserDaysForLife();
        int userDays = user.getUserDays();

        BioRytmClass bioRytm = new BioRytmClass(userDays);
        double physicalUser = bioRytm.getBioRytmPhysical();
        double intelectualUser = bioRytm.getBioRytmIntelectual();
        double emotionalUser = bioRytm.getBioRytmEmotional();
        double intuitiveUser = bioRytm.getBioRytmIntuitive();

        // The value is rounded to two decimals in the default locale, so 73.456 shows as "73.46%"
        // and may use a comma as the decimal separator.
        holder.stronger.setText(String.format("%.2f", physicalUser) + "%");
        holder.intel.setText(String.format("%.2f", intelectualUser) + "%");
        holder.emo.setText(String.format("%.2f", emotionalUser) + "%");
        holder.intu.setText(String.format("%.2f", intuitiveUser) + "%");

        int good = Color.rgb(22, 80, 22);
        int normal = Color.rgb(120, 68, 33);
        int bad = Color.rgb(85, 0, 0);

        // The thresholds are strict: 50.00 counts as normal and 30.00 as bad. Each branch sets a
        // color, so a recycled row never keeps the color from a user it showed before.
        if(physicalUser > 50)holder.stronger.setTextColor(good);
        else if(physicalUser > 30)holder.stronger.setTextColor(normal);
        else holder.stronger.setTextColor(bad);

        if(intelectualUser > 50)holder.intel.setTextColor(good);
        else if(intelectualUser > 30)holder.intel.setTextColor(normal);
        else holder.intel.setTextColor(bad);

        if(emotionalUser > 50)holder.emo.setTextColor(good);
        else if(emotionalUser > 30)holder.emo.setTextColor(normal);
        else holder.emo.setTextColor(bad);

        if(intuitiveUser > 50)holder.intu.setTextColor(good);
        else if(intuitiveUser > 30)holder.intu.setTextColor(normal);
        else holder.intu.setTextColor(bad);

        // The click handler captures the position from this bind. If no listener has been set, the
        // tap does nothing.
        holder.delUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickListener!= null)
                    clickListener.onItemClick(position);
            }
        });

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickListener!= null)
                    clickListener.setOnMain(position);
            }
        });

        // Both branches set the background, because a recycled row would otherwise keep the gray
        // of a main user it showed before.
        if(user.getIsMain()){
            holder.mainLayout.setBackgroundColor(Color.rgb(230, 230, 230));
        }else{
            holder.mainLayout.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    /**
     * Looks up each child view once when the row is inflated, so binding does not search the
     * layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout mainLayout;
        private TextView delUser, userName, userDay, userMonth, userYear, stronger, intel, emo, intu;

        public ViewHolder(View itemView) {
            super(itemView);

            mainLayout = itemView.findViewById(R.id.mainLayout);
            delUser = itemView.findViewById(R.id.delUser);

            userName = itemView.findViewById(R.id.userName);
            userDay = itemView.findViewById(R.id.userDay);
            userMonth = itemView.findViewById(R.id.userMonth);
            userYear = itemView.findViewById(R.id.userYear);

            stronger = itemView.findViewById(R.id.stronger);
            intel = itemView.findViewById(R.id.intel);
            emo = itemView.findViewById(R.id.emo);
            intu = itemView.findViewById(R.id.intu);
        }
    }

    public void setOnClickListener(ClickListener clickListener){
        this.clickListener = clickListener;
    }

    /**
     * onItemClick is fired by the delete label and setOnMain by a tap on the row body, each with
     * the row's position.
     */
    public interface ClickListener{
        void onItemClick(int pos);
        void setOnMain(int pos);
    }
}
