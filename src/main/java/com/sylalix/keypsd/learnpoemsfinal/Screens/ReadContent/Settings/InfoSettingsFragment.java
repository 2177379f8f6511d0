/*
 * Builds the settings screen for reading and listening, loading each stored value from the
 * "SP_name" preferences to set up its control. Each control then writes its change straight back,
 * through the fragment's shared editor with commit() or through SharedPrefHelper. The theme, text
 * size, text colour, alignment, stripes, font, speed, loop, language and voice settings are all
 * kept this way. onAttach must run first, because onCreateView reads the context and activity it
 * stores. Two TextToSpeech engines are made with the view: one lists languages and the other lists
 * voices once it reports ready. Both are shut down with the view. The complete button starts
 * InfoActivity with the same verse id and learning activity, then finishes the host.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.sylalix.keypsd.learnpoemsfinal.Helpers.LogHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.SharedPrefHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Read.InfoActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Read.ThemeColors;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The fragment itself is the item listener for the text size spinner only; the font spinner and
 * the other controls use their own anonymous listeners.
 */
public class InfoSettingsFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * These two values come from the arguments bundle and are used only to restart InfoActivity
     * from the complete button.
     */
    String verse_id;
    UserLearningActivity current_userLearningActivity;
    Spinner textSize_spinner;
    int textSize;
    private ImageView langs_drop_iv;
    private RelativeLayout language_spinner_layout;
    private TextView language_tv;
    ImageView alignment1_iv, alignment2_iv;
    boolean striped;
    Switch stripes_switch;
    AppCompatImageButton complete_info_settings_button;
    View view;
    /**
     * The card array and the check array are indexed alike, so card i shows or hides check i.
     */
    CardView[] theme_cardviews;
    CardView theme1_cv, theme2_cv, theme3_cv;
    ImageView[] theme_checks;
    ImageView yellow_theme_check, white_theme_check, dark_theme_check;
    Context mContext;
    Activity mActivity;
    /**
     * The stored theme runs opposite to the card index: theme = 2 - card index. This makes theme 2
     * the first (yellow) card and theme 0 the third (dark) card. textAligment_pref is 0 or 1; any
     * other value leaves both alignment icons untinted.
     */
    int theme, textAligment_pref;
    /**
     * One editor is shared by every listener in the fragment. Each change is followed by commit(),
     * which writes the value out before the handler returns.
     */
    SharedPreferences mPrefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * textToSpeech backs the language dialog and is built with no init listener. textToSpeech_temp
     * is built only by showVoicesForReading, so it may be null when the view is destroyed.
     */
    TextToSpeech textToSpeech, textToSpeech_temp;

    /**
     * The context and activity are kept only when the host is an Activity. onCreateView uses both
     * without a null check, so the fragment needs an Activity host.
     */
    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        if (mContext instanceof Activity) {
            mActivity = (Activity) mContext;
            this.mContext = mContext;
        }
    }

    /**
     * Reads every stored setting, sets each control to match it, and then attaches the listeners
     * that write changes back. Most listeners are set after the initial value, so filling in the
     * controls does not itself write a preference.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_info_settings, container, false);

        // The keys read here must match the ones newInstance puts into the bundle. Without
        // arguments both fields stay null and are passed on as null.
        if (getArguments() != null) {
            verse_id = getArguments().getString("verse_id");
            current_userLearningActivity = (UserLearningActivity) getArguments().getSerializable("current_userLearningActivity");
        }

        mPrefs = mActivity.getSharedPreferences("SP_name", Context.MODE_PRIVATE);
        prefsEditor = mPrefs.edit();

        // Defaults when nothing is stored: theme 2 (the first card), size 18, alignment 0 and
        // striped on.
        theme = mPrefs.getInt("info_theme", 2);
        textSize = mPrefs.getInt("info_textSize", 18);
        textAligment_pref = mPrefs.getInt("info_alignment", 0);
        striped = mPrefs.getBoolean("info_striped", true);

        // Finds the spinner row for the stored size by searching 16..24. For example, 18 gives
        // position 2, and a size not in the list falls back to position 0.
        int[] nums = {16, 17, 18, 19, 20, 21, 22, 23, 24};
        int pos = 0;
        for (int i = 0; i < nums.length; i++) {
            if (nums[i] == textSize) {
                pos = i;
                break;
            }
        }
        textSize_spinner = view.findViewById(R.id.textSize_spinner);
        ArrayAdapter<CharSequence> textSizeAdapter = ArrayAdapter.createFromResource(mContext, R.array.numbers, R.layout.spinner_custom_item);
        textSize_spinner.setAdapter(textSizeAdapter);
        textSize_spinner.setSelection(pos);
        // Set after setSelection so that onItemSelected handles later picks and saves them as the
        // new text size.
        textSize_spinner.setOnItemSelectedListener(this);

        //THEMES
        theme1_cv = view.findViewById(R.id.theme1_cv);
        theme2_cv = view.findViewById(R.id.theme2_cv);
        theme3_cv = view.findViewById(R.id.theme3_cv);
        theme_cardviews = new CardView[]{theme1_cv, theme2_cv, theme3_cv};
        yellow_theme_check = view.findViewById(R.id.yellow_theme_check);
        white_theme_check = view.findViewById(R.id.white_theme_check);
        dark_theme_check = view.findViewById(R.id.dark_theme_check);
        // The check icons are shown or hidden in the same order as the cards above.
        theme_checks = new ImageView[]{yellow_theme_check, white_theme_check, dark_theme_check};
        Button change_text_color_button = view.findViewById(R.id.change_text_color_button);
        AppCompatImageButton change_text_color_to_default = view.findViewById(R.id.change_to_default_color);
        alignment1_iv = view.findViewById(R.id.alignment1_iv);
        alignment2_iv = view.findViewById(R.id.alignment2_iv);
        stripes_switch = view.findViewById(R.id.stripes_switch);

        //Checked 'current theme'
        theme_checks[2 - theme].setVisibility(View.VISIBLE);

        // Each card marks its own check and hides the other two. It stores theme = 2 - i: card 0
        // gives 2, card 1 gives 1, card 2 gives 0. finalI is a final copy of the loop index,
        // because the anonymous listener has to capture it.
        for (int i = 0; i < 3; i++) {
            final int finalI = i;
            theme_cardviews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    theme_checks[finalI].setVisibility(View.VISIBLE);
                    if (finalI == 0) {
                        theme = 2;
                    }
                    if (finalI == 1) {
                        theme = 1;
                    }
                    if (finalI == 2) {
                        theme = 0;
                    }
                    for (int j = 0; j < 3; j++) {
                        if (j != finalI) {
                            theme_checks[j].setVisibility(View.GONE);
                        }
                    }
                    // The theme is saved as soon as a card is tapped; nothing else on the screen
                    // is refreshed by it.
                    prefsEditor.putInt("info_theme", theme);
                    prefsEditor.commit();
                }
            });
        }

        // The picker is opened with the current theme so that it can start from that theme's text
        // colour.
        change_text_color_button.setOnClickListener(v -> {
            openColorPicker(theme);
        });
        change_text_color_to_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the key makes openColorPicker fall back to the theme's own text colour
                // the next time it is opened.
                prefsEditor.remove("chosen_text_color");
                prefsEditor.commit();
                UIHelper.showToast(mActivity, mActivity, mActivity.getString(R.string.color_set_to_default));
            }
        });


        setFontOptions();

        // The stored alignment selects which icon starts tinted orange; both tap handlers then
        // retint the pair and save 0 or 1.
        if (textAligment_pref == 0) {
            alignment1_iv.setColorFilter(ContextCompat.getColor(mContext, R.color.Orange));
        } else if (textAligment_pref == 1) {
            alignment2_iv.setColorFilter(ContextCompat.getColor(mContext, R.color.Orange));
        }
        alignment1_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textAligment_pref = 0;
                alignment1_iv.setColorFilter(ContextCompat.getColor(mContext, R.color.Orange));
                alignment2_iv.setColorFilter(ContextCompat.getColor(mContext, R.color.White));
                prefsEditor.putInt("info_alignment", textAligment_pref);
                prefsEditor.commit();
            }
        });
        alignment2_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textAligment_pref = 1;
                alignment1_iv.setColorFilter(ContextCompat.getColor(mContext, R.color.White));
                alignment2_iv.setColorFilter(ContextCompat.getColor(mContext, R.color.Orange));
                prefsEditor.putInt("info_alignment", textAligment_pref);
                prefsEditor.commit();
            }
        });

        // The checked state is set before the listener is attached, so restoring it does not write
        // the preference again.
        stripes_switch.setChecked(striped);
        stripes_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefsEditor.putBoolean("info_striped", stripes_switch.isChecked());
                prefsEditor.commit();
            }
        });
        complete_info_settings_button = view.findViewById(R.id.complete_info_settings_button);
        complete_info_settings_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same verse id and learning activity are passed back, so InfoActivity reopens
                // on the same content. Finishing the host then leaves the new InfoActivity on top.
                Intent intent = new Intent(mActivity, InfoActivity.class);
                intent.putExtra("verse_id", verse_id);
                intent.putExtra("current_userLearningActivity", current_userLearningActivity);
                startActivity(intent);
                mActivity.finish();
            }
        });

        AppCompatSeekBar listening_speed_bar = view.findViewById(R.id.listening_speed_bar);

        // A maximum of 1000 gives the 0..2 speed range steps of 0.002.
        listening_speed_bar.setMax(1000);

        // Default speed is 0.85, which maps to progress 0.85 / 2 * 1000 = 425.
        double listening_speed = mPrefs.getFloat("listening_speed", 0.85f);

        // Speed range 0..2 is mapped onto progress 0..1000
        Double listening_speed_to_progress = (listening_speed / 2 * 1000);


        // intValue truncates the result: a stored speed of 1.2345 gives 617.25, which becomes
        // progress 617.
        listening_speed_bar.setProgress(listening_speed_to_progress.intValue());

        // The listener is attached after setProgress, so loading the saved speed does not save it
        // again.
        listening_speed_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean b) {

                // Reverses the mapping above: progress 425 becomes 425 / 1000 * 2 = 0.85. The
                // speed is written on every progress step while the bar is dragged, not only when
                // it is released.
                float speed = (((float)progress)/1000)*2;

                prefsEditor.putFloat("listening_speed",speed);
                prefsEditor.commit();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //LOOP BUTTON
        CardView loop_cardview = view.findViewById(R.id.loop_cardview);
        ImageView loop_image_view = view.findViewById(R.id.listening_loop_button);

        // The card colour shows the stored loop flag: green when it is on and grey when it is off,
        // which is the default.
        if (mPrefs.getBoolean("listening_loop_open", false)) {
            loop_cardview.setCardBackgroundColor(mActivity.getResources().getColor((R.color.green_material)));
        } else {
            loop_cardview.setCardBackgroundColor(mActivity.getResources().getColor((R.color.colorGrey)));
        }
        loop_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current flag is read from the preferences on each tap and flipped. The card
                // colour is changed to match before the commit.
                if (mPrefs.getBoolean("listening_loop_open", false)) {
                    prefsEditor.putBoolean("listening_loop_open", false);
                    loop_cardview.setCardBackgroundColor(mActivity.getResources().getColor((R.color.colorGrey)));
                } else {
                    prefsEditor.putBoolean("listening_loop_open", true);
                    loop_cardview.setCardBackgroundColor(mActivity.getResources().getColor((R.color.green_material)));
                }
                prefsEditor.commit();
            }
        });


        language_tv = view.findViewById(R.id.language_tv);
        langs_drop_iv = view.findViewById(R.id.langs_drop_iv);
        language_spinner_layout = view.findViewById(R.id.language_spinner_layout);

        // The language is stored as an ISO 639-2 three-letter code and falls back to the device's
        // language. Only its display name is shown in the label.
        String saved_language = mPrefs.getString("chosen_language", Locale.getDefault().getISO3Language());
        Locale locale = new Locale(saved_language);
        String chosen_language = locale.getDisplayLanguage();
        language_tv.setText(chosen_language);

        // No init listener is given, so this engine may not be ready yet when the language dialog
        // asks it for languages.
        textToSpeech = new TextToSpeech(mContext, null);


        language_spinner_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The TreeSet sorts the display names and merges duplicates. Locales that
                    // share a language but differ by country therefore show up as a single entry.
                    SortedSet<String> sortedLanguagesStrings = new TreeSet<>();
                    for (Locale langItem : textToSpeech.getAvailableLanguages()) {
                        sortedLanguagesStrings.add(langItem.getDisplayLanguage());
                    }

                    List<String> languagesList = new ArrayList<>(sortedLanguagesStrings);
                    final String[] languageListArray = languagesList.toArray(new String[0]);

                    // The dialog starts from the name worked out when the view was built. If that
                    // name is not in the list, indexOf gives -1 and no row starts checked. The
                    // one-element array lets the item listener replace the pick from inside the
                    // anonymous class.
                    final String[] selected_language = {chosen_language};

                    // Tapping a row updates the label straight away, before OK is pressed. Only OK
                    // saves the choice.
                    AlertDialog.Builder langs_builder = new AlertDialog.Builder(mContext);
                    langs_builder.setTitle(getString(R.string.select_a_language))
                            .setSingleChoiceItems(languageListArray, languagesList.indexOf(chosen_language), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    language_tv.setText(languageListArray[which]);
                                    selected_language[0] = languageListArray[which];
                                }
                            })
                            .setPositiveButton(getString(R.string.okay), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The display name picked is turned back into a code by
                                    // scanning the engine's locales. The last locale with that
                                    // name wins, and an empty string is saved if none matches.
                                    String chosen_language_iso = "";


                                    for (Locale langItem : textToSpeech.getAvailableLanguages()) {
                                        if (langItem.getDisplayLanguage().equals(selected_language[0])) {
                                            chosen_language_iso = langItem.getISO3Language();
                                        }
                                    }
                                    // Only the language code is saved here. The voice list built
                                    // in showVoicesForReading reads this key again each time its
                                    // dialog opens.
                                    SharedPrefHelper.saveInfoToSharedPref(mActivity, "chosen_language", chosen_language_iso);
                                    dialog.dismiss();
                                }
                            });

                    AlertDialog langs_dialog = langs_builder.create();

                    langs_dialog.show();
                } catch (Exception ex) {
                    LogHelper logHelper = new LogHelper(mActivity);
                    logHelper.logError("INFO_SETTINGS_ERROR", ex.getMessage());
                }


            }
        });

        try {
            // The Voice API, including getVoices, needs API 21 (Lollipop) or later. On older
            // devices, or if setting it up throws, the voice row is hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                showVoicesForReading();
            } else {
                view.findViewById(R.id.change_voice_layout).setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            LogHelper logHelper = new LogHelper(mActivity);
            logHelper.logError("VOICE_ERROR", ex.getMessage());
            view.findViewById(R.id.change_voice_layout).setVisibility(View.GONE);

        }


        return view;
    }

    /**
     * shutdown releases each engine's connection to the speech service. textToSpeech_temp needs
     * its null check because it is only created on API 21 or later.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The engines are made with the view, so they are let go with it.
        textToSpeech.shutdown();
        if (textToSpeech_temp != null) textToSpeech_temp.shutdown();
    }


    /**
     * Sets up the font family spinner and the bold and italic toggles. Every font change is saved
     * through SharedPrefHelper rather than the shared editor.
     */
    private void setFontOptions() {
        Spinner font_spinner = view.findViewById(R.id.font_spinner);
        final AppCompatImageButton bold_font_icon = view.findViewById(R.id.bold_font_icon);
        final AppCompatImageButton italic_font_icon = view.findViewById(R.id.italic_font_icon);

        // The stored font value is the name itself, so it must be one of these three exact strings
        // to be found by indexOf below.
        final List<String> fonts = new ArrayList<>();
        fonts.add(fonts.size(), "SANS SERIF");
        fonts.add(fonts.size(), "SERIF");
        fonts.add(fonts.size(), "MONOSPACE");

        ArrayAdapter<String> fontAdapter = new ArrayAdapter<String>(mContext, R.layout.spinner_custom_item, fonts);

        font_spinner.setAdapter(fontAdapter);

        // Sans serif is the default font.
        String font = mPrefs.getString("font", "SANS SERIF");
        int font_index = fonts.indexOf(font);
        font_spinner.setSelection(font_index);

        font_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SharedPrefHelper.saveInfoToSharedPref(mActivity, "font", fonts.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Defaults are bold on and italic off. The tap handlers below use the same defaults when
        // they read the current state.
        boolean isBold = mPrefs.getBoolean("isBold", true);

        boolean isItalic = mPrefs.getBoolean("isItalic", false);
        if (isBold) {
            bold_font_icon.setBackgroundColor(mActivity.getResources().getColor((R.color.Orange)));
        }
        if (isItalic) {
            italic_font_icon.setBackgroundColor(mActivity.getResources().getColor((R.color.Orange)));
        }
        bold_font_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap reads the flag from mPrefs, saves its opposite through
                // SharedPrefHelper, and switches the icon between the orange and plain
                // backgrounds.
                if (mPrefs.getBoolean("isBold", true)) {
                    SharedPrefHelper.saveInfoToSharedPref(mActivity, "isBold", false);
                    bold_font_icon.setBackgroundColor(mActivity.getResources().getColor((R.color.settings_screen_color)));
                } else {
                    SharedPrefHelper.saveInfoToSharedPref(mActivity, "isBold", true);
                    bold_font_icon.setBackgroundColor(mActivity.getResources().getColor((R.color.Orange)));
                }
            }
        });

        italic_font_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPrefs.getBoolean("isItalic", false)) {
                    SharedPrefHelper.saveInfoToSharedPref(mActivity, "isItalic", false);
                    italic_font_icon.setBackgroundColor(mActivity.getResources().getColor((R.color.settings_screen_color)));
                } else {
                    SharedPrefHelper.saveInfoToSharedPref(mActivity, "isItalic", true);
                    italic_font_icon.setBackgroundColor(mActivity.getResources().getColor((R.color.Orange)));
                }
            }
        });

    }

    /**
     * Opens a colour picker that starts from the saved text colour, or from the given theme's text
     * colour when none is saved. The colour is saved only if the user presses OK.
     */
    private void openColorPicker(int theme_num) {
        ThemeColors themeColors = new ThemeColors(theme_num, mPrefs, mActivity);
        // A one-element array so that the anonymous listener can assign to it. Nothing reads it
        // after the assignment in onOk.
        final int[] mDefaultColor = {mPrefs.getInt("chosen_text_color", themeColors.text_color)};
        // Cancelling the picker saves nothing, so the earlier colour, or the theme default, is
        // kept.
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(mContext, mDefaultColor[0],
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        mDefaultColor[0] = color;
                        prefsEditor.putInt("chosen_text_color", color);
                        prefsEditor.commit();
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                });
        colorPicker.show();
    }

    /**
     * Packs the verse id and the learning activity into the arguments bundle, under the same keys
     * that onCreateView reads back.
     */
    public static InfoSettingsFragment newInstance(String verse_id, UserLearningActivity userLearningActivity) {

        Bundle args = new Bundle();
        args.putString("verse_id", verse_id);
        args.putSerializable("current_userLearningActivity", userLearningActivity);
        InfoSettingsFragment fragment = new InfoSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Handles the text size spinner. The chosen row's text is parsed as an integer and saved as
     * "info_textSize".
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Each row in the numbers array has to be plain integer text, because parseInt throws on
        // anything else.
        textSize = Integer.parseInt(parent.getItemAtPosition(position).toString());

        prefsEditor.putInt("info_textSize", textSize);
        prefsEditor.commit();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * Fills in the voice row once textToSpeech_temp reports ready. It lists only the voices whose
     * locale language matches the saved language code, and the chosen voice is saved by name.
     */
    private void showVoicesForReading() {

        TextView voice_tv = view.findViewById(R.id.voice_tv);
        final ImageView voice_drop_iv = view.findViewById(R.id.voice_drop_iv);
        final RelativeLayout voice_spinner_layout = view.findViewById(R.id.voice_spinner_layout);


        // Voices are read from the engine whose listener reports it ready.
        textToSpeech_temp = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // onInit gets its status after the constructor returns, so textToSpeech_temp is
                // already assigned when it is read here.
                if (status == TextToSpeech.SUCCESS) {
                    Set<Voice> voices = textToSpeech_temp.getVoices();

                    // If there are no voices, or none match the language, the method returns
                    // early. The label then keeps its layout text, and tapping the row opens no
                    // dialog.
                    if (voices == null || voices.isEmpty()) {
                        return;
                    }
                    List<Voice> voicesList = new ArrayList<>();
                    // Voices are compared by their three-letter language code, the same form in
                    // which the language setting is stored.
                    String user_language = mPrefs.getString("chosen_language", Locale.getDefault().getISO3Language());

                    if (!voices.isEmpty()) {
                        for (Voice voice : voices) {
                            if (voice.getLocale().getISO3Language().equals(user_language)) {
                                voicesList.add(voice);
                            }
                        }
                    }

                    Voice[] voicesArray = voicesList.toArray(new Voice[0]);

                    if (voicesArray.length == 0) {
                        return;

                    }
                    // The first matching voice is the fallback name. Its place depends on the
                    // iteration order of the set the engine returns.
                    String default_voice_name = voicesArray[0].getName();
                    // The saved voice name is read once, when the engine reports ready, and is
                    // shown as the label.
                    String chosen_voice = mPrefs.getString("chosen_voice", default_voice_name);

                    voice_tv.setText(chosen_voice);
                    // Each tap rebuilds the list from the same voice set, but reads the language
                    // again from the preferences. A language saved after init is therefore used
                    // the next time the dialog opens.
                    voice_spinner_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                List<Voice> voicesList = new ArrayList<>();
                                String user_language = mPrefs.getString("chosen_language", Locale.getDefault().getISO3Language());

                                for (Voice voice : voices) {
                                    if (voice.getLocale().getISO3Language().equals(user_language)) {
                                        voicesList.add(voice);
                                    }
                                }

                                List<Voice> sortedVoices = new ArrayList<>(voicesList);
                                List<String> sortedVoicesStrings = new ArrayList<>();
                                for (Voice voiceItem : sortedVoices) {
                                    sortedVoicesStrings.add(voiceItem.getName());
                                }
                                final String[] voiceListArray = sortedVoicesStrings.toArray(new String[0]);
                                final String[] selected_voice = {chosen_voice};


                                // The row whose name matches the voice read at init starts
                                // checked, or none is checked if that name is missing. Tapping a
                                // row changes the label at once.
                                AlertDialog.Builder voice_builder = new AlertDialog.Builder(mContext);
                                voice_builder.setTitle(getString(R.string.select_a_voice))
                                        .setSingleChoiceItems(voiceListArray, sortedVoicesStrings.indexOf(selected_voice[0]), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                voice_tv.setText(voiceListArray[which]);
                                                selected_voice[0] = voiceListArray[which];
                                            }
                                        })
                                        .setPositiveButton(getString(R.string.okay), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // OK saves the voice name picked. If no row was
                                                // tapped, the name read at init is saved again.
                                                SharedPrefHelper.saveInfoToSharedPref(mActivity, "chosen_voice", selected_voice[0]);

                                                dialog.dismiss();
                                            }
                                        });

                                AlertDialog voice_dialog = voice_builder.create();

                                voice_dialog.show();
                            } catch (Exception ex) {
                                LogHelper logHelper = new LogHelper(mActivity);
                                logHelper.logError("VOICE_SPINNER_ERROR", ex.getMessage());
                            }

                        }
                    });

                } else {
                    // If the engine fails to start, the voice picker row is hidden and the failure
                    // is logged under the "TTS" tag.
                    voice_spinner_layout.setVisibility(View.GONE);
                    Log.e("TTS", "Initilization Failed!");
                }

            }
        });
    }

}
