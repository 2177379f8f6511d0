/*
 * Fills three text views from UserInformationHelper when the view is created, putting labels
 * before the score and the memorized-verse count. The values are read only then, so they refresh
 * only when the view is rebuilt.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.sylalix.keypsd.learnpoemsfinal.Helpers.UserInformationHelper;
import com.sylalix.keypsd.learnpoemsfinal.R;

/**
 * The signed-in user's profile on the other version's profile screen: user name, score and the
 * number of memorized verses.
 */
public class ProfileFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // requireActivity throws if the fragment is not attached, so this runs only while it is.
        UserInformationHelper user = new UserInformationHelper(requireActivity());
        ((TextView) view.findViewById(R.id.profile_user_name_tv)).setText(user.getUserName());
        ((TextView) view.findViewById(R.id.profile_score_tv)).setText(getString(R.string.score) + ": " + user.getUserScore());
        ((TextView) view.findViewById(R.id.profile_memorized_verses_tv)).setText(
                getString(R.string.memorized_verses) + ": " + user.getMemorizedVerseCount());
        return view;
    }
}
