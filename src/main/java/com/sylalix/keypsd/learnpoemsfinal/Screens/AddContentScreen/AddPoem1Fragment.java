/*
 * Takes a poem's text in the second step of adding or editing content, splits it into verses and
 * stores the result. In add mode (edit 0) it finds the first free local slot in shared
 * preferences, saves a new learning record there, sends the content to Firestore and opens
 * InfoActivity. In edit mode (edit 1) it rewrites the existing record. If the verse count changed,
 * the user must confirm, and then the progress strings and the practice plan are rebuilt from the
 * new count before LearningAssistantActivity opens. The title and author come from the fragment
 * arguments, which one of the two newInstance factories sets.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.AddContentScreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.gson.Gson;
import com.sylalix.keypsd.learnpoemsfinal.CommonMethodsForProject.CommonMethods;
import com.sylalix.keypsd.learnpoemsfinal.CommonMethodsForProject.ContentMethods;
import com.sylalix.keypsd.learnpoemsfinal.CommonMethodsForProject.LanguageMethods;
import com.sylalix.keypsd.learnpoemsfinal.Models.ContentModel;
import com.sylalix.keypsd.learnpoemsfinal.Models.Practice;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen.GetSelectedContent.CreateUserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.LearningAssistant.LearningAssistantActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Read.InfoActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AddPoem1Fragment extends Fragment {

    Dialog dialog;
    CommonMethods commonMethods;
    SharedPreferences mPrefs;
    SharedPreferences.Editor prefsEditor;
    EditText addPoem1_ET;
    FloatingActionButton submit1_button;
    String content_text_from_user, content_name_from_user, content_author_from_user;
    String[] verses;
    /**
     * 0 for adding and 1 for editing; it stays 0 when the fragment has no arguments.
     */
    int edit;
    UserLearningActivity current_userLearningActivity;
    double coeff;
    RelativeLayout progress_bar_add_poem1;
    Button paste_text_button;
    Activity mActivity;
    Context mContext;
    /**
     * Local slot number of the edited record, used as the suffix of the shared preferences key in
     * saveChanges; only edit mode sets it.
     */
    String content_id;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity and context are kept only when the host is an Activity; onCreateView relies
        // on both.
        if (context instanceof Activity) {
            this.mActivity = (Activity) context;
            this.mContext = context;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bar is shown while a submit is in progress and is hidden when the fragment is
        // destroyed.
        progress_bar_add_poem1.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_poem1, container, false);
        mPrefs = mActivity.getSharedPreferences("SP_name", Context.MODE_PRIVATE);
        prefsEditor = mPrefs.edit();
        commonMethods = new CommonMethods(mContext, mActivity);
        progress_bar_add_poem1 = view.findViewById(R.id.progress_bar_add_poem1);

        // Without arguments, edit stays 0 and the title and author stay null.
        if (getArguments() != null) {
            edit = getArguments().getInt("edit");
            if (edit == 1) {
                // In edit mode everything is read from the stored record, including the slot id
                // and the current text that prefills the field.
                current_userLearningActivity = (UserLearningActivity) getArguments().getSerializable("current_userLearningActivity");
                ContentModel content_to_edit = current_userLearningActivity.getContent();
                content_id = content_to_edit.getContent_id();
                content_name_from_user = content_to_edit.getName();
                content_author_from_user = content_to_edit.getAuthor();
                content_text_from_user = content_to_edit.getContent_allverses_text();
            } else {
                content_name_from_user = getArguments().getString("content_name_from_user");
                content_author_from_user = getArguments().getString("content_author_from_user");
            }
        }
        coeff = commonMethods.getCoefficient();

        dialog = new Dialog(mActivity);
        // The copy-and-paste help popup opens each time the view is created.
        showCopyPasteIntroduction();
        paste_text_button = view.findViewById(R.id.paste_text_button);
        paste_text_button.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                CharSequence pasteData;
                // A missing clip or an empty item list throws here, and any such exception ends
                // the click without a message.
                try {
                    //noinspection ConstantConditions
                    pasteData = clipboard.getPrimaryClip().getItemAt(0).getText();
                } catch (Exception ignored) {
                    return;
                }

                if (pasteData == null || pasteData.equals("")) {
                    Toast.makeText(mContext, getString(R.string.no_text_to_paste), Toast.LENGTH_SHORT).show();
                } else {
                    // Pasted text is appended on a new line, so repeated pastes build up the poem;
                    // pasting into an empty field gives text that starts with a newline.
                    // addPoem1_ET is assigned just below, before any click can arrive.
                    addPoem1_ET.setText(addPoem1_ET.getText() + "\n" + pasteData);
                }
            }
        });

        addPoem1_ET = view.findViewById(R.id.addPoem1_ET);
        addPoem1_ET.setHint(R.string.copy_poem);
        if (edit == 1) addPoem1_ET.setText(content_text_from_user);

        submit1_button = view.findViewById(R.id.submit1_button);
        submit1_button.setOnClickListener(new View.OnClickListener() {
            //Get the text from the user and segment the poem into verses.
            @Override
            public void onClick(View view) {
                // In edit mode the bar appears only after the verse-count dialog is confirmed.
                if (edit == 0) progress_bar_add_poem1.setVisibility(View.VISIBLE);
                // For non-pro users this call runs on each press in both modes, before the text is
                // checked for emptiness.
                if (!commonMethods.userInformationMethods.isPro())
                    commonMethods.rewardSystemMethods.onAddContent();
                content_text_from_user = addPoem1_ET.getText().toString();
                // Text made only of whitespace counts as empty and leads to the dialog at the end.
                if (!content_text_from_user.trim().equals("")) {
                    if (edit == 1) {
                        Intent intent = new Intent(mActivity, LearningAssistantActivity.class);
                        // Title and author are applied again from the values read out of the
                        // record in onCreateView.
                        current_userLearningActivity.getContent().setName(content_name_from_user);
                        current_userLearningActivity.getContent().setAuthor(content_author_from_user);
                        final String[] verse_by_verse = ContentMethods.seperateThePoemIntoVerses(content_text_from_user);
                        // A changed verse count replaces the saved progress and practices, so the
                        // user is asked first. With the same count, the old progress and practices
                        // are kept and only the new text is saved.
                        if (verse_by_verse.length != current_userLearningActivity.getVerse_count()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setMessage(getString(R.string.ask_edit)).setCancelable(false).setPositiveButton(getString(R.string.yes_edit), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    progress_bar_add_poem1.setVisibility(View.VISIBLE);
                                    // Each progress string is a run of zeros: one per verse for
                                    // progress and reciting stars, and five per verse for progress
                                    // stars. With 4 verses this gives "0000", twenty zeros and
                                    // "0000".
                                    StringBuilder progress_str = new StringBuilder();
                                    for (int i = 0; i < verse_by_verse.length; i++) progress_str.append("0");
                                    StringBuilder progress_stars_str = new StringBuilder();
                                    for (int i = 0; i < verse_by_verse.length * 5; i++)
                                        progress_stars_str.append("0");
                                    StringBuilder reciting_stars_str = new StringBuilder();
                                    for (int i = 0; i < verse_by_verse.length; i++)
                                        reciting_stars_str.append("0");
                                    List<Practice> practiceList = new ArrayList<>();

                                    //Setting the practices
                                    int random_choice;
                                    int a, b;
                                    // The loop runs over verses 1 to length-1, so the last verse
                                    // gets no practices of its own. Each verse gets an intro
                                    // practice with type and key -1, then practices of types 1 to
                                    // 5, and from verse 2 on two reciting practices over verses 1
                                    // to that verse. With 3 verses, verse 1 adds 6 practices and
                                    // verse 2 adds 8, 14 in total.
                                    for (int selected_verse_no = 1; selected_verse_no <= verse_by_verse.length - 1; selected_verse_no++) {
                                        practiceList.add(new Practice(Arrays.asList(selected_verse_no), -1, -1, 0));

                                        //Shuffle the keys 1, 2 and 3.
                                        int[] practice_keys = {1, 2, 3};
                                        Random random = new Random();
                                        // A Fisher-Yates shuffle of 1, 2 and 3 gives types 1 to 3
                                        // distinct keys in random order.
                                        for (int i = practice_keys.length - 1; i > 0; i--) {
                                            int index = random.nextInt(i + 1);
                                            a = practice_keys[index];
                                            practice_keys[index] = practice_keys[i];
                                            practice_keys[i] = a;
                                        }
                                        //Order the keys 1 and 2 randomly.
                                        a = 1;
                                        b = 2;
                                        // a and b hold 1 and 2 in random order. Type 4 takes b and
                                        // type 5 takes a, so those two always get different keys.
                                        random_choice = random.nextInt(2);
                                        if (random_choice == 0) {
                                            a = 2;
                                            b = 1;
                                        }

                                        for (int i = 1; i <= 5; i++) {
                                            int key_i;
                                            if (i == 1 || i == 2 || i == 3) key_i = practice_keys[i - 1];
                                            else if (i == 4) key_i = b;
                                            else key_i = a;
                                            practiceList.add(new Practice(Arrays.asList(selected_verse_no), i, key_i, 0));
                                        }

                                        if (selected_verse_no != 1) {
                                            // Recite all the verses up to the selected verse
                                            List<Integer> verses_to_play = new ArrayList<>();
                                            for (int i = 1; i <= selected_verse_no; i++)
                                                verses_to_play.add(i);
                                            practiceList.add(new Practice(verses_to_play, -1, -1, 0));
                                            practiceList.add(new Practice(verses_to_play, 3, 1, 0));
                                        }
                                    }
                                    // The edited text's verse count decides, as it does for a new
                                    // content: past two verses, two closing practices cover verses
                                    // 1 to length-1.
                                    if (verse_by_verse.length - 1 > 2) {
                                        List<Integer> verses_to_play = new ArrayList<>();
                                        for (int i = 1; i <= verse_by_verse.length - 1; i++)
                                            verses_to_play.add(i);
                                        a = 1;
                                        b = 2;
                                        random_choice = new Random().nextInt(2);
                                        if (random_choice != 0) {
                                            a = 2;
                                            b = 1;
                                        }
                                        practiceList.add(new Practice(verses_to_play, 4, a, 0));
                                        practiceList.add(new Practice(verses_to_play, 5, b, 0));
                                    }

                                    // The record is changed in place, then saveChanges stores it
                                    // and puts it into the intent. The host activity is then
                                    // finished, so going back does not return to this screen.
                                    current_userLearningActivity.setVerse_count(verse_by_verse.length);
                                    current_userLearningActivity.setProgress_str(progress_str.toString());
                                    current_userLearningActivity.setProgress_stars_str(progress_stars_str.toString());
                                    current_userLearningActivity.setReciting_stars_str(reciting_stars_str.toString());
                                    current_userLearningActivity.setPractices(practiceList);
                                    saveChanges(intent);
                                    startActivity(intent); //Starting LearningAssistantActivity
                                    mActivity.finish();
                                }
                            }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Declining leaves both the record and the text field as they
                                    // were.
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                            // The message and button views exist only after show(), so their sizes
                            // are set here. Large screens get 30 and 25, extra large screens get
                            // 40 and 35, and other sizes keep the default sizes.
                            TextView msgTxt = dialog.findViewById(android.R.id.message);
                            Button button1 = dialog.findViewById(android.R.id.button1);
                            Button button2 = dialog.findViewById(android.R.id.button2);
                            int sizeOfWindow = mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
                            switch (sizeOfWindow) {
                                case Configuration.SCREENLAYOUT_SIZE_LARGE: {
                                    msgTxt.setTextSize(30);
                                    button1.setTextSize(25);
                                    button2.setTextSize(25);
                                    break;
                                }
                                case Configuration.SCREENLAYOUT_SIZE_XLARGE: {
                                    msgTxt.setTextSize(40);
                                    button1.setTextSize(35);
                                    button2.setTextSize(35);
                                    break;
                                }
                            }
                        } else {
                            saveChanges(intent);
                            startActivity(intent); //Starting LearningAssistantActivity
                            mActivity.finish();
                        }
                    } else { //edit == 0
                        Intent intent = new Intent(mActivity, InfoActivity.class);

                        int num = 0;
                        // The new slot is the first N whose key content_fromUser-N holds no value.
                        // With entries 0 and 1 stored, num becomes 2. The scan stops at the first
                        // gap, so with 0 missing and 1 stored, num is 0.
                        String s = mPrefs.getString("content_fromUser-" + num, "");
                        while (!s.equals("")) {
                            num++;
                            s = mPrefs.getString("content_fromUser-" + num, "");
                        }

                        verses = ContentMethods.seperateThePoemIntoVerses(content_text_from_user);
                        ContentModel content = new ContentModel(content_name_from_user, content_text_from_user, content_author_from_user, String.valueOf(num));
                        // The new record gets empty progress strings, no practices, a zero last
                        // argument and the verse count from the split.
                        UserLearningActivity current_userLearningActivity = new UserLearningActivity(content, "", "", "", verses.length, new ArrayList<>(), 0);
                        CreateUserLearningActivity.writeNewUserLearningActivityObjectToSharedPrefFromUser(commonMethods, current_userLearningActivity, num);
                        intent.putExtra("current_userLearningActivity", current_userLearningActivity);

                        Gson gson = new Gson();
                        String content_gson = gson.toJson(content);
                        // The upload is started without waiting for it, so the next screen opens
                        // at once.
                        addToFirebaseContents(content_gson, content_name_from_user);

                        startActivity(intent);
                        mActivity.finish();
                    }

                } else {
                    // Hides the bar that was shown at the start of an add-mode press.
                    progress_bar_add_poem1.setVisibility(View.GONE);
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(view.getContext());
                    builder.setMessage(getString(R.string.copy_the_content));
                    builder.setPositiveButton(getString(R.string.okay), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    android.app.AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        });

        return view;
    }

    private void showCopyPasteIntroduction() {
        // The image gets half the screen width and half the screen height. The cast needs the
        // image's parent in the popup layout to be a LinearLayout.
        dialog.setContentView(R.layout.popup_copy_paste_introduction);
        ImageView copyPasteImageView = dialog.findViewById(R.id.gifImageView);
        CommonMethods commonMethods = new CommonMethods(mContext, mActivity);
        int screenWidth = commonMethods.deviceInfoMethods.getScreenWidth();
        int screenHeight = commonMethods.deviceInfoMethods.getScreenHeight();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) copyPasteImageView.getLayoutParams();
        params.width = screenWidth / 2;
        params.height = screenHeight/2;
        copyPasteImageView.setLayoutParams(params);

        Button close_button = dialog.findViewById(R.id.popup_copy_paste_close_button);
        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The window background is made transparent before the popup is shown.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Add mode: edit is 0, and content_name and content_author are the title and author.
     */
    public static AddPoem1Fragment newInstance(int edit, String content_name, String content_author) {

        Bundle args = new Bundle();
        args.putInt("edit", edit);
        args.putString("content_name_from_user", content_name);
        args.putString("content_author_from_user", content_author);

        AddPoem1Fragment fragment = new AddPoem1Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Edit mode: onCreateView reads the record only when isEdit is 1, and the record supplies the
     * slot id, title, author and current text.
     */
    public static AddPoem1Fragment newInstance(int isEdit, UserLearningActivity current_userLearningActivity) {
        Bundle args = new Bundle();
        args.putInt("edit", isEdit);
        args.putSerializable("current_userLearningActivity", current_userLearningActivity);

        AddPoem1Fragment fragment = new AddPoem1Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Writes the field's text into the record and attaches the record to the intent. In edit mode
     * it also updates the record through userInformationMethods. In both modes it stores the
     * record's JSON under content_fromUser-<content_id>, which only the edit path sets.
     */
    public void saveChanges(Intent intent) {
        Gson gson = new Gson();
        ContentModel content_to_edit = current_userLearningActivity.getContent();
        content_to_edit.setContent_allverses_text(content_text_from_user);
        current_userLearningActivity.setContent(content_to_edit);
        intent.putExtra("current_userLearningActivity", current_userLearningActivity);

        String current_userLearningActivity_gson = gson.toJson(current_userLearningActivity);
        if (edit == 1) commonMethods.userInformationMethods.updateUserLearningActivityInSharedPref(current_userLearningActivity);

        prefsEditor.putString("content_fromUser-" + content_id, current_userLearningActivity_gson);
        prefsEditor.apply();
    }

    /**
     * Stores the content in Firestore at Contents/<language>/contents/<8 random digits + space +
     * name without its slashes>, for example "40718235 My poem", with valid set to "0". This id is
     * separate from the local slot number.
     */
    private void addToFirebaseContents(String content_gson, String content_name_from_user) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // Slashes are removed because Firestore paths use them to separate segments. This local
        // content_id hides the field of the same name.
        String content_id = createRandomId() + " " + content_name_from_user.replace("/", "");
        String path = "Contents/" + LanguageMethods.findLanguage() + "/contents/" + content_id;
        DocumentReference userInformationRef = db.document(path);

        Map<String, String> contentMap = new HashMap<>();
        contentMap.put("content", content_gson);
        contentMap.put("valid", "0");
        // The merge write keeps any other fields already on the document. No completion listener
        // is attached, so a failed write goes unnoticed here.
        userInformationRef.set(contentMap, SetOptions.merge());
    }

    /**
     * Builds eight digits, each from 0 to 9, with leading zeros kept (for example 04718235),
     * giving 100,000,000 possible ids.
     */
    private String createRandomId() {
        Random random = new Random();
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 8; i++)
            id.append(random.nextInt(10));
        return id.toString();
    }

}
