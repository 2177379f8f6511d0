/*
 * Shows a verse with one TextView per row and connects it to the listening, focus and training
 * helpers. Inflating the view starts ProgressAsyncTask. Its onPreExecute reads the fragment
 * arguments, counts the rows and prepares the interstitial ad. Its doInBackground builds the
 * styled TextViews and splits the verse into words per row. Its onPostExecute fills the layout and
 * only then creates Listening, Focus and Training, so those three fields stay null until that
 * point. That is why each onClicked* entry point and lifecycle callback checks them first.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Read;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.DeviceHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UserInformationHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMetsForExs;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.Reciting.RecitingActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Read.Features.Focus;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Read.Features.Listening;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Read.Features.Reciting;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Read.Features.Training;

public class InfoFragment extends Fragment {

    private LinearLayout container_info;
    private ScrollView scroll_info;
    private RelativeLayout progress_bar_info_fragment;
    private SharedPreferences mPrefs;
    private Activity mActivity;
    private Context mContext;
    private SharedPreferences.Editor prefsEditor;
    private boolean info_buttons_visible;
    private InterstitialAd interstitial_info;
    private String verse,verse_id;
    private int screen_width, screen_height;
    /**
     * Count of lines in verse. It sizes textViews, bounds every per-row loop and is passed to
     * Listening when reading starts or stops.
     */
    private int rowNumber;
    /**
     * Words of each row, indexed [row][word]. Filled in doInBackground by
     * CommonMetsForExs.splitStanzaIntoWords and shared with Training.
     */
    private String[][] newStr;

    private TextView[] textViews;
    private View view;
    private Dialog dialog;

    private UserLearningActivity current_userLearningActivity;

    private Listening listening;
    private Focus focus;
    private Reciting reciting;
    private Training training;

    private int section_id;
    private Settings user_settings;
    private ThemeColors themeColors;
    /**
     * Set by onClickedTrain and cleared by onClickedExitTrain. onPause calls onExitTraining only
     * while this is true.
     */
    private boolean training_mode = false;

    @Override
    public void onStop()
    {
        super.onStop();
        if (listening != null){
            listening.shutdownTTS();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
            mContext = context;
            mPrefs = mActivity.getSharedPreferences("SP_name", Context.MODE_PRIVATE);
            prefsEditor = mPrefs.edit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new ProgressAsyncTask starts each time the view is inflated, so the rows and helpers
        // are rebuilt for every new view.
        view = inflater.inflate(R.layout.fragment_info_fragment1, container, false);
        StartProgress();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (listening !=null){
            listening.stopReading(rowNumber);
        }
        if (focus != null){
            focus.onExitFocusMode();
        }
        if (training != null){
            if (training_mode) {
                training.onExitTraining();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listening != null){
            listening.stopReading(rowNumber);
        }
        // The dialog is created in defineXmlViews and passed to Training. Dismissing it here and
        // in onDestroyView stops it from outliving the fragment.
        if (dialog!=null){
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog!=null){
            dialog.dismiss();
        }
    }

    private void StartProgress(){
        ProgressAsyncTask progressAsyncTask = new ProgressAsyncTask();
        progressAsyncTask.execute();
    }

    private void makeChangesForHorizontal(){
        boolean flip = false;
        // In landscape the two outermost focus-row views are hidden.
        int orientation = getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_LANDSCAPE)
            flip = true;
        if (flip){
            view.findViewById(R.id.before_before_focus_row_tv).setVisibility(View.GONE);
            view.findViewById(R.id.after_after_focus_row_tv).setVisibility(View.GONE);
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread, with doInBackground between them.
     * Fields written in one step are read by the next, so the three steps depend on each other's
     * order.
     */
    public class ProgressAsyncTask extends AsyncTask<Void, Integer, Void>
    {
        private void initialize(){

            progress_bar_info_fragment = view.findViewById(R.id.progress_bar_info_fragment);
            progress_bar_info_fragment.setVisibility(View.VISIBLE);

            info_buttons_visible = mPrefs.getBoolean("info_buttons_visible",true);
            getInformationFromInfoActivity();
            getScreenSizes();
            setAdId();
            calculateRowNumber();
            defineXmlViews();

            makeChangesForHorizontal();
        }

        private void getInformationFromInfoActivity(){
            if (getArguments() != null) {
                verse = getArguments().getString("verse");
                user_settings = (Settings) getArguments().getSerializable("user_settings");
                themeColors = (ThemeColors) getArguments().getSerializable("theme_colors");
                verse_id = getArguments().getString("verse_id");
                section_id = getArguments().getInt("section_id");
                current_userLearningActivity = (UserLearningActivity) getArguments().getSerializable("current_userLearningActivity");
            }
        }

        private void getScreenSizes(){
            screen_height = DeviceHelper.getScreenHeight(mActivity);
            screen_width = DeviceHelper.getScreenWidth(mActivity);
        }

        private void setAdId(){
            // Set the ad unit ID for the interstitial ad
            interstitial_info = new InterstitialAd(mActivity);

            UserInformationHelper userInformationHelper  = new UserInformationHelper(mActivity);
            boolean isPro = userInformationHelper.isPro();
            boolean areAdsOnForErnest = userInformationHelper.areAdsOnForErnest();

            if (!isPro || areAdsOnForErnest){
                interstitial_info.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                AdRequest adRequest_interstitial_info = new AdRequest.Builder().build();
                interstitial_info.loadAd(adRequest_interstitial_info);
            }
        }

        private void calculateRowNumber(){
            // String.split drops trailing empty strings, so "a\nb\n" gives 2 rows, while an empty
            // verse still gives 1 row. verse must be non-null, which requires the "verse"
            // argument.
            String [] rows = verse.split("\n");
            rowNumber = rows.length;
        }

        private void defineXmlViews(){
            scroll_info = view.findViewById(R.id.scroll_info);
            container_info = view.findViewById(R.id.container_info);
            dialog = new Dialog(mActivity);
        }

        /**
         * Builds one empty TextView per row with the user's size, alignment, font and colour. The
         * words are added later in putTextViewsIntoLayout.
         */
        public TextView[] createTextViews() {
            //		Creates the TextView parameters
            textViews = new TextView[rowNumber];

            float screen_size_Coefficient = DeviceHelper.getScreenSizeCoefficient(mActivity);
            // Scales the stored size by the device coefficient and truncates it, e.g. 18 × 1.5 =
            // 27. The padding truncates the same way: 2.5 × 1.5 = 3.75 becomes 3 pixels.
            final int textSize = (int) (user_settings.getTextSize() * screen_size_Coefficient);
            final int alignment = user_settings.getTextAlignment_pref();

            for (int i = 0; i < textViews.length; ++i) {
                textViews[i] = new TextView(mContext);
                textViews[i].setPadding((int)(2.5*screen_size_Coefficient),(int)(5* screen_size_Coefficient),(int)(2.5*screen_size_Coefficient),0);

                // Only alignment value 1 centres the text. Any other value keeps the TextView's
                // default gravity.
                if (alignment == 1){
                    textViews[i].setGravity(Gravity.CENTER);
                }

                textViews[i].setTextSize(textSize);
                textViews[i].setTypeface(getFont(user_settings.getFont()), getFontStyle(user_settings.isBold,user_settings.isItalic));
                // text_color is already a resolved colour int from ThemeColors, not a resource id,
                // so it can go straight to setTextColor.
                textViews[i].setTextColor(themeColors.text_color);

                final int finalI = i;
                // Tapping a row restarts speech from that row, but only while
                // listening.textToSpeech_mode is 1. listening is assigned in onPostExecute, right
                // after these views are added to the layout.
                textViews[finalI].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listening.textToSpeech_mode == 1){
                            listening.stopReading(rowNumber);
                            listening.setRow_speaking_now(finalI);
                            listening.startTextToSpeech(finalI,rowNumber,scroll_info);
                        }
                    }
                });
            }

            return textViews;
        }

        /**
         * Combines the two flags into a Typeface style constant. Both false gives NORMAL.
         */
        private int getFontStyle(boolean isBold, boolean isItalic){
            if (isBold && isItalic)
                return Typeface.BOLD_ITALIC;
            else if (isBold)
                return Typeface.BOLD;
            else if (isItalic)
                return Typeface.ITALIC;
            else
                return Typeface.NORMAL;
        }


        /**
         * Appends every word of each row followed by a space, so each row ends in a space. It then
         * adds the row and, when striping is on, a stripe after it, including after the last row.
         * newStr must hold at least rowNumber rows.
         */
        public void putTextViewsIntoLayout(String[][] newStr, int rowNumber) {
            for (int i = 0; i < rowNumber; ++i) {
                for (int k = 0; k < newStr[i].length; ++k) {
                    textViews[i].append(newStr[i][k] + " ");
                }
                container_info.addView(textViews[i]);
                if (user_settings.isStriped){
                    addStripeToContainer();
                }

            }//for
        }

        private void addStripeToContainer(){
            ImageView stripe = new ImageView(mContext);
            // Stripe height is 10 scaled by the screen coefficient, e.g. 15 pixels at a
            // coefficient of 1.5.
            stripe.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(10 * DeviceHelper.getScreenSizeCoefficient(mActivity))));
            stripe.setImageResource(themeColors.stripe_drawable);
            container_info.addView(stripe);
        }

        /**
         * Maps the stored font name to a system Typeface. Unrecognised names fall back to the
         * default, the same result as "SANS SERIF".
         */
        private Typeface getFont(String selectedFont){
            switch (selectedFont) {
                case "SANS SERIF":
                    return Typeface.DEFAULT;
                case "SERIF":
                    return Typeface.SERIF;
                case "MONOSPACE":
                    return Typeface.MONOSPACE;
                default:
                    return Typeface.DEFAULT;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            initialize();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Builds the views and the word table, which onPostExecute consumes.
            createTextViews();
            newStr = CommonMetsForExs.splitStanzaIntoWords(verse, rowNumber);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The views must be in the layout before the helpers are built, because Focus and
            // Training receive container_info and textViews.
            putTextViewsIntoLayout(newStr, rowNumber);


            // Listening is built first because Focus takes it as an argument.
            listening = new Listening(mActivity,mContext,mPrefs,textViews,themeColors.verse_bg_color,themeColors.text_color);
            focus = new Focus(mActivity,view,themeColors,listening,textViews,rowNumber,container_info,user_settings.theme_mode);
            training = new Training(mActivity,newStr,textViews,container_info,themeColors,mContext,dialog,verse_id,interstitial_info,current_userLearningActivity, user_settings);

            // Hidden only after all three helpers exist, so the onClicked* methods work once the
            // spinner is gone.
            progress_bar_info_fragment.setVisibility(View.GONE);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }

    void onClickedListen(){
        if (listening != null){
            listening.onClickedListen(rowNumber,scroll_info);
        }
    }

    void onClickedRecite(UserLearningActivity userLearningActivity){
        // Starts RecitingActivity with the learning record, the verse id and a comingFrom tag. It
        // then finishes the host activity so Back does not return to this screen.
        Intent intent = new Intent(mActivity, RecitingActivity.class);
        intent.putExtra("current_userLearningActivity", userLearningActivity);
        intent.putExtra("verse_id", verse_id);
        intent.putExtra("comingFrom", "InfoFragment");
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    void onClickedFocus(){
        if (focus != null){
            focus.onClickedFocus();
        }
    }

    void onClickedBackButton(){
        if (focus != null){
            focus.onBackButtonClicked();
        }
    }

    void onClickedExitFocusButton(){
        if (focus != null){
            focus.onExitFocusMode();
        }
    }

    void onClickedNextButton(){
        if (focus != null){
            focus.onNextButtonClicked();
        }
    }

    void onClickedTrain(){
        if (training != null){
            // training_mode is set before delegating so that onPause knows to call onExitTraining.
            training_mode = true;
            training.onClickedTrain();
        }
    }

    void onClickedExitTrain(){
        if (training != null){
            training_mode = false;
            training.onExitTraining();
        }
    }

    void onClickedTrainReveal(){
        if (training != null){
            training.revealOrHide();
        }
    }
}
