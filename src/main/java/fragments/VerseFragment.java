/*
 * Builds a page from its arguments: the verse text at the UserSettings size, the colours from
 * ThemeColors and, if there is audio, a play button. urlIndex picks the URL for the page's
 * AudioPlayer. The player pauses in onPause and is released in onDestroy, so it follows the
 * fragment's life, not the view's.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Read.ThemeColors;

import java.util.List;

import models.UserSettings;

import utils.ListUtils;
import utils.AudioPlayer;

/**
 * One page of the other version's reading screen: the page's verse text in the user's colours and
 * size and, when the content comes with audio (AUDIO_URLS), a player for it. With one URL per verse
 * a verse page plays its own; otherwise the pages play the first.
 */
public class VerseFragment extends Fragment {

    /**
     * Public and created lazily; it stays null when the page has no audio.
     */
    public AudioPlayer audioPlayer;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verse, container, false);
        // requireArguments throws when no arguments were set, so the page must be created with
        // them.
        Bundle arguments = requireArguments();
        UserSettings settings = (UserSettings) arguments.getSerializable("user_settings");
        ThemeColors colors = (ThemeColors) arguments.getSerializable("theme_colors");

        TextView verseText = view.findViewById(R.id.verse_text_tv);
        verseText.setText(arguments.getString("verse"));
        verseText.setTextSize(settings.getTextSize());
        verseText.setTextColor(colors.text_color);
        // verse_bg_color is a colour resource id resolved here, while text_color is used directly
        // as a colour value.
        view.setBackgroundColor(ContextCompat.getColor(requireContext(), colors.verse_bg_color));

        List<String> urls = arguments.getStringArrayList("AUDIO_URLS");
        if (!ListUtils.isEmpty(urls)) {
            // The pager may build the page's view again; the player stays the page's.
            if (audioPlayer == null)
                audioPlayer = new AudioPlayer(urls.get(urlIndex(arguments.getString("verse_id"), urls.size())));
            View playButton = view.findViewById(R.id.verse_play_button);
            playButton.setVisibility(View.VISIBLE);
            playButton.setOnClickListener(v -> {
                if (audioPlayer.isPlaying()) audioPlayer.pause();
                else audioPlayer.play();
            });
        }
        return view;
    }

    private static int urlIndex(String verseId, int urlCount) {
        // For example, "3" with 5 URLs gives index 2. "0", "2,3", a null id, "6" with 5 URLs, or a
        // single URL all give 0.
        if (urlCount > 1 && verseId != null && verseId.matches("\\d+")) {
            int verse = Integer.parseInt(verseId);
            if (verse >= 1 && verse <= urlCount) return verse - 1;
        }
        return 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paused rather than released, so the player is still there when the page comes back.
        if (audioPlayer != null) audioPlayer.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (audioPlayer != null) audioPlayer.release();
    }
}
