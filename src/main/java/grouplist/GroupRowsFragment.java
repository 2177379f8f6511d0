/*
 * Shows a tab of groups as a scrolling list in which tapping a row opens that group's information
 * screen. onCreateView inflates the layout, builds the repository and the adapter, and then calls
 * refreshList. refreshList asks the subclass's load for groups and, in the callback, refills the
 * shared groups list and redraws the adapter. The adapter reads groups directly, so the list is
 * changed only just before notifyDataSetChanged.
 */
package grouplist;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.screens.group.group_information.GroupInformationActivity;

import java.util.ArrayList;
import java.util.List;

import helpers.GroupRepository;
import models.Group;

/**
 * A tab of groups in the groups list, as load gives them; a tap on a group opens its page.
 */
public abstract class GroupRowsFragment extends Fragment {

    /**
     * Built in onCreateView and used by the subclasses' load, so load must not run before the view
     * exists; refreshList's adapter check guarantees this.
     */
    protected GroupRepository groupRepository;
    /**
     * The adapter's backing list. It is cleared and refilled by every refresh but never replaced,
     * so the adapter always reads the same instance.
     */
    private final List<Group> groups = new ArrayList<>();
    /**
     * Null until onCreateView runs; refreshList checks it to tell whether the view exists yet.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_list, container, false);
        groupRepository = new GroupRepository(getContext(), null, view);
        RecyclerView list = view.findViewById(R.id.groups_recyclerView);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // A bare anonymous holder is enough because bind looks up the row's views on every
                // bind instead of caching them.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.adapter_group_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                bind(holder.itemView, groups.get(position));
            }

            @Override
            public int getItemCount() {
                return groups.size();
            }
        };
        list.setAdapter(adapter);
        // Called after the adapter is assigned, since refreshList returns early while adapter is
        // still null.
        refreshList();
        return view;
    }

    private void bind(View row, Group group) {
        ImageView photoView = row.findViewById(R.id.group_item_photo_iv);
        Bitmap photo = group.getPhoto();
        // The fallback icon is set explicitly so that a recycled row does not keep the photo of
        // the group it showed before.
        if (photo != null) photoView.setImageBitmap(photo);
        else photoView.setImageResource(R.drawable.ic_groups);
        ((TextView) row.findViewById(R.id.group_item_name_tv)).setText(group.getGroupName());
        ((TextView) row.findViewById(R.id.group_item_description_tv)).setText(group.getGroupDescription());
        // The listener captures this bind's group, replacing the one set when the row last showed
        // another group.
        row.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), GroupInformationActivity.class);
            intent.putExtra("GROUP_ID", group.getId());
            startActivity(intent);
        });
    }

    /**
     * Loads the tab's groups again; before the tab's view exists there is nothing to refresh.
     */
    public void refreshList() {
        if (adapter == null) return;
        load(loaded -> {
            // Replaces the old rows completely, so groups gone since the last load disappear;
            // notifyDataSetChanged then redraws every row.
            groups.clear();
            groups.addAll(loaded);
            adapter.notifyDataSetChanged();
        });
    }

    protected abstract void load(OnSuccessListener<List<Group>> onGroups);
}
