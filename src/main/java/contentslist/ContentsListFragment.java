/*
 * Lists the contents of one section or group. newInstance packs the section id, group id and
 * category name into arguments. onCreateView reads the section and category and sets up the views.
 * onResume reloads the rows each time the fragment returns. Section 105 loads through
 * GroupRepository's callback; other sections load on a LoadTask that queries ContentRepository and
 * then closes it. Both paths end the same way: they toggle the empty text and replace the adapter.
 */
package contentslist;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.screens.read_content.read.InfoActivity;

import java.util.List;

import enums.MembershipStatus;
import helpers.ContentRepository;
import helpers.FragmentHelper;
import helpers.GroupRepository;
import models.ContentHolder;

/**
 * A list of the store's learning activities for a section (see ContentRepository
 * getSectionContents), most recently seen first; a row opens its reading screen. Section 105 lists
 * a group's contents (GroupRepository.loadContents). The group page sets the member's rights on it.
 */
public class ContentsListFragment extends Fragment {

    public MembershipStatus membershipStatus;
    public boolean invitable, editable, removable;

    /**
     * Picks the loader in onResume and, in each row, decides whether a click opens the content.
     */
    private int sectionId;
    private String categoryName;
    private RecyclerView recyclerView;
    private TextView emptyText;

    public static ContentsListFragment newInstance(int sectionId, String groupId, String categoryName) {
        ContentsListFragment fragment = new ContentsListFragment();
        Bundle arguments = new Bundle();
        // These keys must match what onCreateView and onResume read back. GROUP_ID is read only
        // for section 105.
        arguments.putInt("section_id", sectionId);
        arguments.putString("GROUP_ID", groupId);
        arguments.putString("CATEGORY_NAME_STR", categoryName);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contents_list, container, false);
        sectionId = getArguments().getInt("section_id");
        // A null categoryName also reads back as the empty string, since Bundle returns the
        // default for a null value.
        categoryName = getArguments().getString("CATEGORY_NAME_STR", "");
        recyclerView = view.findViewById(R.id.contents_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        emptyText = view.findViewById(R.id.contents_list_empty_tv);
        return view;
    }

    /**
     * The rows are read on the background executor, after work the screen queued before (such as
     * the home putting the saved contents into the store).
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume rather than once, so changes made on other screens show when
        // the user comes back.
        if (sectionId == 105) {
            new GroupRepository(requireContext(), null, null).loadContents(getArguments().getString("GROUP_ID"),
                    contents -> {
                        // The callback may arrive after the fragment has been detached. Its views
                        // and context are then gone, so it does nothing.
                        if (!isAdded()) return;
                        emptyText.setVisibility(contents.isEmpty() ? View.VISIBLE : View.GONE);
                        recyclerView.setAdapter(new RowAdapter(contents));
                    });
            // Returns here, so group sections never reach the store query.
            return;
        }
        // A new task each time, because an AsyncTask instance can run only once.
        new LoadTask(new ContentRepository(requireContext())).execute();
    }

    /**
     * An inner class, so it reads sectionId and categoryName and can call isAdded on the fragment.
     */
    private class LoadTask extends AsyncTask<Void, Void, List<ContentHolder>> {

        private final ContentRepository repository;

        LoadTask(ContentRepository repository) {
            this.repository = repository;
        }

        @Override
        protected List<ContentHolder> doInBackground(Void... voids) {
            // finally closes the repository even when the query throws.
            try {
                return repository.getSectionContents(sectionId, categoryName);
            } finally {
                repository.close();
            }
        }

        @Override
        protected void onPostExecute(List<ContentHolder> contents) {
            // The same guard as on the group path.
            if (!isAdded()) return;
            emptyText.setVisibility(contents.isEmpty() ? View.VISIBLE : View.GONE);
            recyclerView.setAdapter(new RowAdapter(contents));
        }
    }

    /**
     * Also an inner class, so a row click reads sectionId and categoryName from the fragment.
     */
    private class RowAdapter extends RecyclerView.Adapter<RowAdapter.Row> {

        private final List<ContentHolder> contents;

        RowAdapter(List<ContentHolder> contents) {
            this.contents = contents;
        }

        @NonNull
        @Override
        public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_adapter_layout, parent, false);
            // The row layout's option, open-icon and progress views are hidden; these rows show
            // only a title and an author.
            view.findViewById(R.id.content_edit_del_options_layout).setVisibility(View.GONE);
            view.findViewById(R.id.content_open_options_icon).setVisibility(View.GONE);
            view.findViewById(R.id.progressBar_content_layout).setVisibility(View.GONE);
            return new Row(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Row row, int position) {
            // The click lambda captures holder, so it opens the content bound at this position. It
            // passes both the content's own section id and this list's sectionId.
            ContentHolder holder = contents.get(position);
            row.title.setText(holder.getContent().getName());
            row.author.setText(holder.getContent().getAuthor());
            // A group's contents are not rows of the store, which the reading screen opens.
            if (sectionId != 105) row.itemView.setOnClickListener(v -> new FragmentHelper(requireActivity(), null, null).openContent(
                    new Intent(requireActivity(), InfoActivity.class), holder.getContent().getContentId(),
                    categoryName, holder.getContent().getSectionId(), sectionId, null, false));
        }

        @Override
        public int getItemCount() {
            return contents.size();
        }

        /**
         * Finds the two text views once per row, so binding does not search for them again.
         */
        class Row extends RecyclerView.ViewHolder {
            final TextView title, author;

            Row(View view) {
                super(view);
                title = view.findViewById(R.id.title_tv);
                author = view.findViewById(R.id.author_tv);
            }
        }
    }
}
