package com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Read.Features;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylalix.keypsd.learnpoemsfinal.R;

import java.util.Locale;

/**
 * This class takes care of "Dinleme Modu" feature
 */
public class Listening {

    private Activity mActivity;
    private Context mContext;
    private SharedPreferences mPrefs;
    private ScrollView scrollView;

    public ImageView btn_text2speech;
    public TextToSpeech textToSpeech;
    /**
     * textToSpeech_mode is 1 while reading and 0 after stopReading; row_speaking_now indexes
     * textViews and may reach rowNumber once the last row has been passed.
     */
    public int textToSpeech_mode,text_color,verse_bg_color,row_speaking_now;
    public CountDownTimer cdt;
    public TextView[] textViews;

    public Listening(Activity activity, Context context, SharedPreferences prefs, TextView[] textViews, int verse_bg_color,int text_color) {
        this.mActivity = activity;
        this.mContext = context;
        this.mPrefs = prefs;
        this.textViews = textViews;
        this.verse_bg_color = verse_bg_color;
        this.text_color = text_color;

        btn_text2speech = activity.findViewById(R.id.btn_text2speech);

        setupTextToSpeech();
    }


    /**
     * Executes when "Sesli Dinle" (listen) button is clicked
     */
    public void onClickedListen(final int rowNumber, ScrollView scrollView){
        this.scrollView = scrollView;
        //Start or stop listening; the mode tells, as the engine is idle between rows
        if (textToSpeech_mode == 1){
            stopReading(rowNumber);
        } else {
            //Start listening
            startTextToSpeech(0,rowNumber,scrollView);
        }

    }

    /**
     * Setups the textToSpeech feature
     */
    private void setupTextToSpeech() {
        //TextToSpeech UI button options
        btn_text2speech.setImageResource(R.drawable.text_2_speech_icon);
        //Define the text to speech variable
        textToSpeech = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // The default is the device's three-letter ISO language code, matching the
                    // getISO3Language comparison used for voices below.
                    String chosen_language = mPrefs.getString("chosen_language", Locale.getDefault().getISO3Language());
                    Locale languageLocale = new Locale(chosen_language);
                    textToSpeech.setLanguage(languageLocale);
                    // Voice and getVoices exist only from API 21 on.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        String chosen_voice_name = mPrefs.getString("chosen_voice","");
                        // An empty saved name keeps the engine's default voice; a name with no
                        // matching voice does the same.
                        if (!mPrefs.getString("chosen_voice","").equals("")) {
                            for (Voice tmpVoice : textToSpeech.getVoices()) {
                                if (chosen_language.equals(tmpVoice.getLocale().getISO3Language()) &&
                                        tmpVoice.getName().equals(chosen_voice_name)) {
                                    textToSpeech.setVoice(tmpVoice);
                                    break;
                                }
                            }
                        }
                    }
                    // Without a saved value, speech runs at 0.85, a little slower than the normal
                    // rate of 1.0.
                    float listening_speed = mPrefs.getFloat("listening_speed",0.85f);
                    textToSpeech.setSpeechRate(listening_speed);
                } else {
                    Log.e("TTS", "Initilization Failed!");
                }
            }
        });

    }


    /**
     * Sets the reading row variable
     */
    public void setRow_speaking_now(int row_index) {
        row_speaking_now = row_index;
    }

    /**
     * Stops reading
     */
    public void stopReading(int rowNumber) {
        textToSpeech_mode = 0;
        if (textToSpeech!=null) textToSpeech.stop();
        if (cdt!=null)          cdt.cancel();
        // The range check skips clearing when row_speaking_now has already moved past the last
        // row.
        if (row_speaking_now>=0&&row_speaking_now<rowNumber) clearFocusForTextToSpeech(row_speaking_now);
        btn_text2speech.setImageResource(R.drawable.text_2_speech_icon);
        row_speaking_now = 0;
    }

    /**
     * Starts reading the rows aloud from the given row, moving on to the next row every time speaking ends
     */
    public void startTextToSpeech(int start_row_index, final int rowNumber, final ScrollView scrollView){
        textToSpeech_mode = 1;
        btn_text2speech.setImageResource(R.drawable.ic_stop_white);
        row_speaking_now = start_row_index;
        // QUEUE_FLUSH drops anything still queued, so a restart never leaves earlier rows playing.
        final int[] speech = {textToSpeech.speak(textViews[row_speaking_now].getText().toString(), TextToSpeech.QUEUE_FLUSH, null)};
        focusForTextToSpeech(row_speaking_now,scrollView);
        // Completion is found by polling: each second the timer checks isSpeaking and moves on
        // once the engine is idle, so rows can start up to a second apart. The first tick comes at
        // once, before the engine reports busy, so it is skipped. After 20 minutes
        // (1,200,000 ms) onFinish does nothing and no further row starts.
        cdt = new CountDownTimer(20*60*1000,1000) {
            boolean first_tick = true;
            public void onTick(long millisUntilFinished) {
                if (first_tick) {
                    first_tick = false;
                } else if (!textToSpeech.isSpeaking()) {
                    // Example with rowNumber 3: after row 2 ends, row_speaking_now becomes 3,
                    // nothing is highlighted and the loop setting decides what follows.
                    if (row_speaking_now<rowNumber) clearFocusForTextToSpeech(row_speaking_now);
                    row_speaking_now++;
                    if (row_speaking_now<rowNumber)  {
                        focusForTextToSpeech(row_speaking_now,scrollView);
                        speech[0] = textToSpeech.speak(textViews[row_speaking_now].getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
                    } else {
                        cdt.cancel();
                        //If the user has opened Loop feature, start listening the poem from start
                        if (mPrefs.getBoolean("listening_loop_open",false))
                            startTextToSpeech(0,rowNumber,scrollView);
                        else
                            stopReading(rowNumber);
                    }
                }
            }
            public void onFinish() {}
        }.start();
    }


    /**
     * Focuses on the row that is being read by TextToSpeech
     */
    private void focusForTextToSpeech(int row_number, ScrollView scrollView) {
        //Scroll the view to the focused row (by TTS)
        if (row_number!=0) scrollView.scrollTo(0,(int)textViews[row_number-1].getY());
        // Later rows scroll to the row above, keeping one line of context visible; the first row
        // scrolls to the top.
        if (row_number==0) scrollView.scrollTo(0,0);

        //Change color of the focused row (by TTS)
        textViews[row_number].setBackgroundColor(mActivity.getResources().getColor(R.color.verseoption_blue));
        textViews[row_number].setTextColor(mActivity.getResources().getColor(R.color.white));
    }

    /**
     * Clears the background of the row which was being read by TextToSpeech
     */
    private void clearFocusForTextToSpeech(int row_number) {
        //Change color of the last focused row (by TTS)
        textViews[row_number].setBackgroundColor(mActivity.getResources().getColor(verse_bg_color));
        // text_color is already a colour value, while verse_bg_color is a resource id resolved
        // through getColor.
        textViews[row_number].setTextColor(text_color);
    }


    /**
     * After shutdown the engine cannot speak again; only the constructor sets it up, so a new
     * Listening is needed.
     */
    public void shutdownTTS() {
        textToSpeech.shutdown();
    }

}
