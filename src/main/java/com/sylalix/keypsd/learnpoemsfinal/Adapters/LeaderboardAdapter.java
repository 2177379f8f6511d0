package com.sylalix.keypsd.learnpoemsfinal.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylalix.keypsd.learnpoemsfinal.Models.User;
import com.sylalix.keypsd.learnpoemsfinal.R;

import java.util.List;

/**
 * Ranked user list in which the index in userList is the rank, counting from 0. userPosition is
 * the index of the current user's row, and userRanked tells whether that row is a ranked one.
 */
public class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.MyViewHolder> {
    List<User> userList;
    Context context;
    int userPosition;
    boolean userRanked;
    String userUid;

    public LeaderboardAdapter(List<User> userList, Context context, int userPosition, boolean userRanked) {
        this.userList = userList;
        this.context = context;
        this.userPosition = userPosition;
        this.userRanked = userRanked;
        this.userUid = userUid;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_leaderboard, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        LinearLayout leaderboard_user_layout;
        TextView lb_user_position, lb_userName_tv, lb_score_tv;

        public MyViewHolder(View view) {
            super(view);

            leaderboard_user_layout = view.findViewById(R.id.leaderboard_user_layout);
            lb_user_position = view.findViewById(R.id.lb_user_position);
            lb_userName_tv = view.findViewById(R.id.lb_userName_tv);
            lb_score_tv = view.findViewById(R.id.lb_score_tv);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The current user's row is highlighted, but a podium colour set below replaces the
        // highlight for the top three rows. The user's row appended after the ranked ones gets
        // neither a podium colour nor a rank number. Other rows get the plain white back, as a
        // reused holder may still carry a colour from the row it showed before.
        boolean ranked = userRanked || position != userPosition;
        if(position == userPosition){
            holder.leaderboard_user_layout.setBackgroundColor(context.getResources().getColor(R.color.leaderboard_yellow));
        } else {
            holder.leaderboard_user_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // 0 means no podium colour. Only positions 0 to 2 set one.
        int PodiumColor = 0;
        if(position == 0){
            PodiumColor = context.getResources().getColor(R.color.gold);
        } if(position == 1){
            PodiumColor = context.getResources().getColor(R.color.silver);
        } if(position == 2){
            PodiumColor = context.getResources().getColor(R.color.bronze);
        } if(PodiumColor != 0 && ranked) {
            holder.leaderboard_user_layout.setBackgroundColor(PodiumColor);
        }


        // Only the first ten rows get a rank number, shown 1-based: position 0 shows "1." and
        // position 9 shows "10.".
        if(position<10 && ranked){
            holder.lb_user_position.setText(position+1 +".");
        } else{
            holder.lb_user_position.setText("");
        }

        holder.lb_userName_tv.setText(userList.get(position).getUserName());
        // The score is cast to int, which drops any fractional part.
        holder.lb_score_tv.setText(String.valueOf((int)userList.get(position).getUser_score()));

    }

    @Override
    public int getItemCount() { return userList.size(); }
}
