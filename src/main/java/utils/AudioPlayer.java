/*
 * Wraps one MediaPlayer in three flags: preparing while prepareAsync runs, prepared once the
 * listener fires, and playWhenPrepared recording whether the last call was play or pause. Calls
 * made before preparation ends only change that last flag.
 */
package utils;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Plays one audio URL with Android's MediaPlayer: prepared on first play, then paused, resumed or
 * taken back to its start.
 */
public class AudioPlayer {

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final String url;
    private boolean prepared, preparing, playWhenPrepared;

    public AudioPlayer(String url) {
        this.url = url;
        mediaPlayer.setOnPreparedListener(player -> {
            prepared = true;
            preparing = false;
            // A pause during preparation clears the flag, so preparation finishes without starting
            // the sound.
            if (playWhenPrepared) player.start();
        });
    }

    public void play() {
        playWhenPrepared = true;
        if (prepared) {
            mediaPlayer.start();
        } else if (!preparing) {
            try {
                mediaPlayer.setDataSource(url);
                // Set before prepareAsync so that a second play, arriving before the listener
                // fires, does not set the data source again.
                preparing = true;
                mediaPlayer.prepareAsync();
            } catch (IOException | IllegalArgumentException | IllegalStateException e) {
                Log.e("AudioPlayer", "Audio could not be played: " + url, e);
            }
        }
    }

    public void pause() {
        playWhenPrepared = false;
        if (prepared && mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    /**
     * Stops the audio and goes back to its start.
     */
    public void reset() {
        pause();
        if (prepared) mediaPlayer.seekTo(0);
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    /**
     * After release the MediaPlayer cannot be used again, so this object must not be played
     * afterwards.
     */
    public void release() {
        mediaPlayer.release();
    }
}
