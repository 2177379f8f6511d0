/*
 * Invites a user to a group by the name typed into a text field. One repository is made with the
 * view and reused for every click, and the group id is read from the arguments at click time.
 */
package invitation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.sylalix.keypsd.learnpoemsfinal.R;

import helpers.GroupRepository;

/**
 * The "invite a user" tab: invites the user of the name typed to the group (argument GROUP_ID).
 */
public class UserInvitationFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_invitation, container, false);
        EditText userName = view.findViewById(R.id.invite_user_name_et);
        GroupRepository groupRepository = new GroupRepository(getContext(), null, view);
        view.findViewById(R.id.invite_user_button).setOnClickListener(v -> {
            // The name is trimmed, so one made only of spaces counts as empty and never reaches
            // the repository.
            String name = userName.getText().toString().trim();
            if (name.isEmpty()) {
                Toast.makeText(getContext(), R.string.this_field_cant_be_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            // On success the field is cleared for the next name and a "sent" toast shows. On
            // failure the repository passes a string resource id, which becomes the toast's text.
            groupRepository.inviteUser(requireArguments().getString("GROUP_ID"), name, userId -> {
                userName.setText("");
                Toast.makeText(getContext(), R.string.invitation_sent, Toast.LENGTH_SHORT).show();
            }, messageResId -> Toast.makeText(getContext(), messageResId, Toast.LENGTH_SHORT).show());
        });
        return view;
    }
}
