/*
 * Binds a list of GroupMember rows into the shared group-item layout, showing only the name and
 * hiding the description line. The list is held by reference and is public, so callers may replace
 * or change it. After doing so they must notify the adapter for the rows to refresh.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylalix.keypsd.learnpoemsfinal.R;

import java.util.List;

import enums.MemberRole;
import enums.MembershipStatus;
import models.GroupMember;

/**
 * Rows of a group's members, each with the member's user name once their user document is loaded.
 */
public class MembersAdapter extends RecyclerView.Adapter<MembersAdapter.MemberViewHolder> {

    public List<GroupMember> members;
    public MembershipStatus membershipStatus;
    public MemberRole myRole;

    public MembersAdapter(List<GroupMember> members) {
        this.members = members;
    }

    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MemberViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_group_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MemberViewHolder holder, int position) {
        GroupMember member = members.get(position);
        // A member whose user is not loaded yet shows an empty name instead of failing; binding
        // again after the load fills it in.
        holder.name.setText(member.getUser() == null ? "" : member.getUser().getUserName());
        // The item layout is shared with group rows, so the second text line is hidden on every
        // bind.
        holder.description.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    /**
     * Looks up both text views once per inflated row, so binding only sets values.
     */
    static class MemberViewHolder extends RecyclerView.ViewHolder {
        final TextView name, description;

        MemberViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.group_item_name_tv);
            description = view.findViewById(R.id.group_item_description_tv);
        }
    }
}
