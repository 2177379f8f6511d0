package contentslist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import enums.MembershipStatus;
import helpers.GroupRepository;
import models.GroupContent;

/**
 * A list of contents of a section; section 105 is a group's contents (argument GROUP_ID). The
 * group's page tells it what the signed-in user may do there.
 */
public class ContentsListFragment extends Fragment {

    public MembershipStatus membershipStatus = MembershipStatus.PROGRESSING;
    public boolean invitable, editable, removable;

    public static ContentsListFragment newInstance(int sectionId, String groupId, String categoryName) {
        Bundle args = new Bundle();
        args.putInt("SECTION_ID", sectionId);
        args.putString("GROUP_ID", groupId);
        args.putString("CATEGORY_NAME", categoryName);
        ContentsListFragment fragment = new ContentsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getContext());
        if (requireArguments().getInt("SECTION_ID") == 105) {
            new GroupRepository(getContext(), null, list).loadContents(requireArguments().getString("GROUP_ID"),
                    contents -> {
                        List<String> names = new ArrayList<>();
                        for (GroupContent content : contents) names.add(content.getName());
                        list.setAdapter(new ArrayAdapter<>(list.getContext(), android.R.layout.simple_list_item_1, names));
                    });
        }
        return list;
    }
}
