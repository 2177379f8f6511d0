/*
 * Shows a group's invitation code. The view is returned at once with the text empty, and the
 * repository fills it in through the callback once the code arrives.
 */
package invitation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.sylalix.keypsd.learnpoemsfinal.R;

import helpers.GroupRepository;

/**
 * The "invite anyone with a code" tab: the code of the group (argument GROUP_ID) that anyone can
 * join it with.
 */
public class CodeInvitationFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_code_invitation, container, false);
        TextView codeText = view.findViewById(R.id.invitation_code_tv);
        // requireArguments throws if the fragment was created without arguments, so GROUP_ID must
        // be set before the fragment is shown.
        new GroupRepository(getContext(), null, view)
                .getInvitationCode(requireArguments().getString("GROUP_ID"), codeText::setText);
        return view;
    }
}
