/*
 * Collects the text of a poem or other content as the second step of adding or editing it, and
 * turns that text into saved learning data. The user can type, paste from the clipboard, or take a
 * photo whose text the Firebase cloud recognizer appends to the edit text. onCreateView reads the
 * metadata fields from the fragment arguments, and onClick later reads them to build or update a
 * ContentModel and UserLearningActivity. In edit mode it updates the stored activity, rebuilding
 * practices if the verse count changed. In create mode it writes a new activity locally and
 * uploads the content to Firestore. Both modes then open InfoActivity and finish the host
 * activity.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.AddContentScreen;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.text.FirebaseVisionText;
import com.google.gson.Gson;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.ContentHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.DeviceHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.FirebaseHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.LanguageHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.LogHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.LoginHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UserInformationHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.ContentModel;
import com.sylalix.keypsd.learnpoemsfinal.Models.Practice;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen.GetSelectedContent.CreateUserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises.Punctuation;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Read.InfoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Handles only the submit button through this listener; the paste, camera and clear buttons use
 * their own anonymous listeners.
 */
public class AddContentSecondFragment extends Fragment implements View.OnClickListener{

    private EditText addPoem1_ET;
    private FloatingActionButton submit1_button;
    private Activity mActivity;
    /**
     * Value 1 selects edit mode; any other value, including the default 0 when no arguments were
     * given, selects create mode.
     */
    private int edit;

    private Context mContext;
    private RelativeLayout progress_bar_add_poem1;
    /**
     * In create mode these come from newInstance arguments, and in edit mode from the stored
     * content. content_text_from_user is replaced by the edit text contents on every submit.
     */
    private String content_name_from_user, content_text_from_user, content_author_from_user, content_category_from_user, alarmRequestCodes;
    /**
     * One request code serves both the camera permission request and the capture activity result.
     */
    private static int REQUEST_CAMERA = 1001;
    private Button paste_text_button;
    /**
     * Shared dialog used for the copy-paste introduction popup and also handed to LoginHelper when
     * the camera button is pressed.
     */
    private Dialog dialog;
    private AppCompatImageButton image_to_text_button;
    private AppCompatImageButton clear_text_button;

    private UserLearningActivity current_userLearningActivity;
    private UserInformationHelper userInformationHelper;

    /**
     * Set on submit and kept as a field so the confirmation dialog's positive callback can still
     * read it after onClick returns.
     */
    private String[] verses;
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor prefsEditor;




    /**
     * Stores the context only when it is an Activity; onCreateView dereferences mActivity, so it
     * relies on this having run first.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof Activity){
            mActivity =(Activity) context;
            mContext = context;
        }
    }


    /**
     * Dismisses the shared dialog so it is not left attached to a window after the fragment goes
     * away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        progress_bar_add_poem1.setVisibility(View.GONE);

        if(dialog != null){
            dialog.dismiss();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {

        //Show fragment_add_poem1.xml
        View rootView= inflater.inflate(R.layout.fragment_add_poem1,container,false);


        //Open the shared preferences
        mPrefs = mActivity.getSharedPreferences("SP_name", Context.MODE_PRIVATE);
        prefsEditor = mPrefs.edit();
        userInformationHelper = new UserInformationHelper(mActivity);



        //Progress bar that shown while the content is processed
        progress_bar_add_poem1 = rootView.findViewById(R.id.progress_bar_add_poem1);


        //** If the fragment is opened for edit current content
        if(getArguments() != null) {
            // Missing key yields 0, which means create mode.
            edit = getArguments().getInt("edit");

            if(edit == 1){
                // Edit mode expects a serialized UserLearningActivity, and all metadata fields are
                // taken from its content.
                current_userLearningActivity = (UserLearningActivity) getArguments().getSerializable("current_userLearningActivity");

                ContentModel selected_content = current_userLearningActivity.getContent();
                content_name_from_user = selected_content.getName();
                content_author_from_user = selected_content.getAuthor();
                content_text_from_user = selected_content.getContent_allverses_text();
                content_category_from_user = selected_content.getContent_category();

                // A null code string is normalised to empty, so the later setAlarmRequestCodes on
                // submit never writes null from this branch.
                if(selected_content.getAlarmRequestCodes() == null){
                    alarmRequestCodes = "";
                }else{
                    alarmRequestCodes = selected_content.getAlarmRequestCodes();
                }
            }else{
                // Create mode receives the four metadata strings from the first newInstance; the
                // content text itself is only filled in on submit.
                content_name_from_user = getArguments().getString("content_name_from_user");
                content_author_from_user = getArguments().getString("content_author_from_user");
                content_category_from_user = getArguments().getString("content_category_from_user");
                alarmRequestCodes = getArguments().getString("alarmRequestCodes");
            }

        }



        // Created before the introduction check because showCopyPasteIntroduction fills and shows
        // this same dialog.
        dialog = new Dialog(mActivity);

        // Defaults to true, so the introduction appears on every open until the user closes it
        // with the "don't show again" box checked.
        if(mPrefs.getBoolean("show_copy_paste_introduction", true)){
            showCopyPasteIntroduction();
        }


        //Paste text to editText if the user click on paste_text_button
        paste_text_button = rootView.findViewById(R.id.paste_text_button);
        paste_text_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPrimaryClip returns null when the clipboard is empty, and the resulting
                // exception is caught below, so the click silently does nothing.
                ClipboardManager clipMan = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                CharSequence pasteData;
                try {
                    ClipData clipData = clipMan.getPrimaryClip();
                    ClipData.Item item = clipData.getItemAt(0);
                    pasteData = item.getText();
                } catch (Exception e) {
                    //no text
                    return;
                }


                // Clip items with no text part, such as URIs, give null here and show the "no text
                // to paste" toast instead.
                if (pasteData == null || pasteData.equals("")) {
                    UIHelper.showToast(mActivity, mActivity, getString(R.string.no_text_to_paste));
                    return;
                }

                // Appends after a newline rather than replacing, so "A" plus pasted "B" gives
                // "A\nB". A leading newline on an empty field is removed by trim on submit.
                addPoem1_ET.setText(addPoem1_ET.getText() + "\n" + pasteData);

            }
        });


        addPoem1_ET = rootView.findViewById(R.id.addPoem1_ET);
        addPoem1_ET.setHint(R.string.copy_poem);
        // Prefills the stored text so the user edits the existing verses instead of starting
        // blank.
        if(edit ==1 ){
            addPoem1_ET.setText(content_text_from_user);
        }

        image_to_text_button = rootView.findViewById(R.id.image_to_text_button);
        image_to_text_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Check if user is login
                LoginHelper loginHelper = new LoginHelper(mActivity);
                // Proceeds only when LoginHelper reports the user as logged in; otherwise it
                // returns before any permission or camera work.
                if(!loginHelper.onUserNotLoginned(dialog)){
                    return;
                }

                //Check camera permission
                if(ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                }else{
                    openTheCamera();
                }
            }
        });

        clear_text_button = rootView.findViewById(R.id.clear_text_button);
        clear_text_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addPoem1_ET.setText("");
            }
        });

        submit1_button = rootView.findViewById(R.id.submit1_button);
        submit1_button.setOnClickListener(this);


        return rootView;
    }



    /**
     * Builds the alert from the clicked view's context; the local dialog variable shadows the
     * shared dialog field and does not touch it.
     */
    private void showWarningDialog(View v, String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
        builder.setMessage(text)
                .setPositiveButton(getString(R.string.okay), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //Abort
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * No output URI is supplied, so the camera app returns only a small thumbnail bitmap under the
     * "data" extra, which onActivityResult reads.
     */
    private void openTheCamera() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    /**
     * Fills the shared dialog with the introduction layout and sizes its image to half the screen
     * in each dimension. The close button stores the user's choice about showing it again.
     */
    private void showCopyPasteIntroduction(){
        dialog.setContentView(R.layout.popup_copy_paste_introduction);

        ImageView gifImage = dialog.findViewById(R.id.gifImageView);
        int width = DeviceHelper.getScreenWidth(mActivity);
        int height = DeviceHelper.getScreenHeight(mActivity);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gifImage.getLayoutParams();
        // On a 1080 by 1920 screen the image becomes 540 by 960; the cast requires the image's
        // parent in the popup layout to be a LinearLayout.
        lp.width = width/2;
        lp.height = height/2;
        gifImage.setLayoutParams(lp);


        final CheckBox not_show_again_copy_paste_intro_cb = dialog.findViewById(R.id.not_show_again_copy_paste_intro_cb);

        Button close = dialog.findViewById(R.id.popup_copy_paste_close_button);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Stored inverted: a checked box saves false, which makes the check in
                // onCreateView skip the introduction next time. commit writes synchronously.
                prefsEditor.putBoolean("show_copy_paste_introduction", !not_show_again_copy_paste_intro_cb.isChecked());
                prefsEditor.commit();

            }
        });

        // Transparent window background so only the popup layout's own drawing is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();



        // Runs after show so the dialog window exists when UIHelper resizes it for landscape.
        int orientation = mActivity.getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            UIHelper.resizeDialogForHorizontalView(dialog);
        }

    }








    /**
     * Factory for create mode; the bundle keys match those read in onCreateView's non-edit branch.
     */
    public static AddContentSecondFragment newInstance(int edit, String content_name, String content_author, String content_category, String alarmRequestCodes){
        Bundle args = new Bundle();
        args.putInt("edit", edit);
        args.putString("content_name_from_user", content_name);
        args.putString("content_author_from_user", content_author);
        args.putString("content_category_from_user", content_category);
        args.putString("alarmRequestCodes", alarmRequestCodes);


        AddContentSecondFragment fragment = new AddContentSecondFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Factory for edit mode; only the flag and the activity are passed, and onCreateView derives
     * every metadata field from the activity's content.
     */
    public static AddContentSecondFragment newInstance(int edit,  UserLearningActivity userLearningActivity){
        Bundle args = new Bundle();
        args.putInt("edit", edit);
        args.putSerializable("current_userLearningActivity", userLearningActivity);

        AddContentSecondFragment fragment = new AddContentSecondFragment();
        fragment.setArguments(args);
        return fragment;
    }



    /**
     * Writes the latest edit text into the current activity's content, then persists the whole
     * activity to shared preferences. Persisting is limited to edit mode, and it is called only
     * from the edit branch of onClick.
     */
    private void saveChanges(){
        //Edit current content
        ContentModel content = current_userLearningActivity.getContent();
        content.setContent_allverses_text(content_text_from_user);
        current_userLearningActivity.setContent(content);

        //Update the shared preferences
        if(edit ==1) userInformationHelper.updateUserLearningActivityInSharedPref(current_userLearningActivity);
    }

    /**
     * Uploads a new content to the path Contents/<language>/contents/<docName>, where docName is
     * an eight-digit id, a space and the punctuation-cleared name, for example "04718265 My Poem".
     * The writes are not awaited, and exceptions thrown while building the reference are only
     * logged.
     */
    private void addToFirebaseContents(String contentString, String contentName){
        FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
        contentName = Punctuation.clearPunctuation(contentName);
        String docName = createRandomId()+ " " +contentName;

        try{
            DocumentReference myIdRef = firebaseFirestore.document("Contents/" + LanguageHelper.findLanguage()+ "/contents/" + docName);



            Map<String, Object> contentMap = new HashMap<>();
            contentMap.put("content", contentString);
            contentMap.put("valid", "0");
            // Both writes use merge, so the second one adds clickCount without removing the
            // content and the "0" valid flag written here.
            myIdRef.set(contentMap, SetOptions.merge());


            Map<String, Object> clickCountMap = new HashMap<>();
            clickCountMap.put("clickCount", 0);
            myIdRef.set(clickCountMap, SetOptions.merge());

        }catch (Exception e){
            Log.i("exception_log", "" + e.getMessage());
        }
    }

    /**
     * Concatenates eight random digits 0–9, keeping leading zeros, for example "00394127". This
     * gives 10^8 possible ids, with no check against ids already used.
     */
    private String createRandomId(){
        String result = "";
        Random rand = new Random();
        for(int i = 0; i<8; i++){
            result += rand.nextInt(10);
        }

        return result;
    }





    /**
     * Only the camera request code is handled; a denial is just logged and the user sees no
     * message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(requestCode == REQUEST_CAMERA){
            // grantResults can be empty when the request is interrupted, hence the length check
            // before indexing.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                Log.i("camera_permission", "kabul");
                openTheCamera();
            }else{
                Log.i("camera_permission", "red");
            }
        }
    }

    /**
     * Neither requestCode nor resultCode is checked; a cancelled capture usually delivers null
     * data and ends at the error toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(data == null){
            UIHelper.showToast(mActivity, mContext, mActivity.getString(R.string.error));
            return;
        }


        //Show loading text
        UIHelper.showToast(mActivity, mContext, mActivity.getString(R.string.loading));





        //Get the image
        Bundle extras = data.getExtras();
        if (extras == null){
            UIHelper.showToast(mActivity, mContext, mActivity.getString(R.string.error));
            return;
        }
        // Thumbnail from the capture intent, wrapped directly for the cloud recognizer.
        Bitmap imageBitmap = (Bitmap) extras.get("data");
        FirebaseVisionImage image = FirebaseVisionImage.fromBitmap(imageBitmap);

        //Show the text
        Task<FirebaseVisionText> result = FirebaseVision.getInstance().getCloudTextRecognizer().processImage(image).addOnSuccessListener(new OnSuccessListener<FirebaseVisionText>() {
            @Override
            public void onSuccess(FirebaseVisionText firebaseVisionText) {
                String result = firebaseVisionText.getText();
                new FirebaseHelper(mActivity).addImageToTextResultToFirebase(result);
                addPoem1_ET.setText(addPoem1_ET.getText() + "\n" + result);
            }
        });

        // Shows the recognizer's exception message as a long toast; the edit text is left
        // unchanged.
        result.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });




    }

    /**
     * Validates the text, then branches on edit mode; every validation failure is raised as
     * AddContentException and handled in the catch at the end.
     */
    @Override
    public void onClick(View v) {
        //When the button pressed

        if (v.getId() == R.id.submit1_button) {

            try {
                //Get the edited content from edit text
                content_text_from_user = addPoem1_ET.getText().toString().trim();

                //Check if user entered text
                if (content_text_from_user.equals("")) {
                    throw new AddContentException(getString(R.string.copy_the_content));
                }

                //Check length of text
                if (content_text_from_user.length() > 20000) { //Max 20000 letters
                    throw new AddContentException(getString(R.string.content_too_long) + " " +  content_text_from_user.length());
                }

                //Separate text into verses
                verses = ContentHelper.seperateTheContentIntoVerses(mActivity, content_text_from_user, content_category_from_user);

                //Check verses count
                if (verses.length > 30) { //Max 30 verses
                    throw new AddContentException(getString(R.string.have_too_much_verses));
                }


                if(edit ==1){
                    //If edit
                    final Intent intent = new Intent(mActivity, InfoActivity.class);

                    // Mutates the stored ContentModel in place; saveChanges later writes the new
                    // text into this same object.
                    ContentModel contentModel = current_userLearningActivity.getContent();
                    contentModel.setName(content_name_from_user);
                    contentModel.setAuthor(content_author_from_user);
                    contentModel.setAlarmRequestCodes(alarmRequestCodes);
                    contentModel.setContent_verses(verses);


                    //EĞER CÜMLE SAYILARI AYNI ÇIKARSA PROGRESS DEĞİŞMEZ BUNA UYGUN İŞLEM YAPALİM, FARKLI ÇIKARSA PROGRESS DEĞİŞİR BUNA UYGUN İŞLEM YAPALIM



                    if(verses.length != current_userLearningActivity.getVerse_count()){

                        //Warning for changing verses count because this is cause the progress of user deleted
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mActivity);
                        builder.setMessage(getString(R.string.ask_edit))
                                .setCancelable(false)
                                .setPositiveButton(getString(R.string.yes_edit), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // Shown once the user confirms the rebuild, and left
                                        // visible because the activity finishes right after.
                                        progress_bar_add_poem1.setVisibility(View.VISIBLE);

                                        //Recreate the practices for the new verse count
                                        List<Practice> practices = CreateUserLearningActivity.createPracticesArray(verses);
                                        current_userLearningActivity.setVerse_count(verses.length);
                                        CreateUserLearningActivity.setProgressStringsForULA(verses, current_userLearningActivity);
                                        current_userLearningActivity.setPractices(practices);


                                        // Sets the text and persists the rebuilt activity before
                                        // passing it to InfoActivity.
                                        saveChanges();


                                        intent.putExtra("current_userLearningActivity", current_userLearningActivity);
                                        startActivity(intent);
                                        mActivity.finish();

                                    }
                                })
                                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener(){
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Declining only closes the dialog. The ContentModel has
                                        // already been mutated above, but nothing is persisted.
                                        dialog.dismiss();
                                    }
                                });
                        androidx.appcompat.app.AlertDialog dialog = builder.create();




                        // Shown first because the message and button views are looked up
                        // afterwards, once the dialog's content exists.
                        dialog.show();

                        TextView messageTextView = dialog.findViewById(android.R.id.message);
                        Button positiveButton = dialog.findViewById(android.R.id.button1);
                        Button negativeButton = dialog.findViewById(android.R.id.button2);

                        // Masks out the screen size bucket. Large screens get 30/25 text sizes,
                        // extra large get 40/35, and the other sizes keep the theme defaults.
                        int size = mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

                        switch (size){
                            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                                messageTextView.setTextSize(30);
                                positiveButton.setTextSize(25);
                                negativeButton.setTextSize(25);

                                break;
                            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                                messageTextView.setTextSize(40);
                                positiveButton.setTextSize(35);
                                negativeButton.setTextSize(35);

                                break;
                            case Configuration.SCREENLAYOUT_SIZE_NORMAL:

                                break;
                            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                                break;
                            default:
                                break;

                        }


                    }else{
                        // Same verse count: practices and progress are left as they are, and only
                        // the text and metadata are saved.
                        saveChanges();

                        intent.putExtra("current_userLearningActivity", current_userLearningActivity);
                        startActivity(intent);
                        mActivity.finish();
                    }





                }else{
                    //If create new content

                    progress_bar_add_poem1.setVisibility(View.VISIBLE);


                    Intent intent = new Intent(mActivity, InfoActivity.class);
                    ContentModel contentModel;
                    UserLearningActivity userLearningActivity;


                    //Find the number of contents that user added for differentiate new content from others
                    //Start from 0
                    int count = 0;
                    String content_text_fromUser = "content_fromUser-";
                    while (true){
                        String temp =  content_text_fromUser + count;
                        if(mPrefs.getString(temp, "").equals("")){
                            break;
                        }
                        count++;
                    }




                    contentModel = new ContentModel(content_name_from_user, content_text_from_user, verses,  content_author_from_user, String.valueOf(count), content_category_from_user);
                    contentModel.setAlarmRequestCodes(alarmRequestCodes);
                    // A fresh activity starts with empty progress strings, the verse count, an
                    // empty practice list and zero for the final argument.
                    userLearningActivity = new UserLearningActivity(contentModel, "", "", "",verses.length, new ArrayList<>(), 0);
                    // Persists the new activity locally before the upload, so the local copy does
                    // not depend on the network write.
                    CreateUserLearningActivity.writeNewUserLearningActivity(mActivity, userLearningActivity);


                    intent.putExtra("current_userLearningActivity", userLearningActivity);

                    String contentName = content_name_from_user;
                    Gson gson = new Gson();
                    // Serialised with Gson so the whole ContentModel is stored as one JSON string
                    // field in Firestore.
                    String contentString = gson.toJson(contentModel);

                    // The upload is started but not awaited; the host activity finishes
                    // immediately afterwards.
                    addToFirebaseContents(contentString, contentName);
                    startActivity(intent);
                    mActivity.finish();
                }








            } catch (AddContentException e) {
                // Shows the exception's localised message in an alert built from the submit
                // button's context, then logs the same message.
                showWarningDialog(v, e.getMessage());
                LogHelper logHelper = new LogHelper(mActivity);
                logHelper.logError("ADD_CONTENT_EXCEPTION", e.getMessage());
            }
        }
    }

}
