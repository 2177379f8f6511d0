package com.sylalix.keypsd.learnpoemsfinal.Helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.MainScreen.StarterNavigationActivity;

/**
 * Static helpers style the system bars and views. Instance methods need the Activity for dialogs
 * and logging.
 */
public class UIHelper {

    private Activity activity;

    public UIHelper(Activity activity) {
        this.activity = activity;
    }


    /**
     * Changes status bar color
     * @param activity
     * @param statusbarColor
     */
    public static void setStatusBarColor(Activity activity, int statusbarColor) {
        // statusbarColor is a color resource id, not a color value. Below API 21 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(activity.getResources().getColor(statusbarColor));
        }
    }

    /**
     * Changes navigation bar color
     * @param activity
     */
    public static void setNavBarColor(Activity activity) {
        // The navigation bar takes the same blue resource used for the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();

            // finally change the color
            window.setNavigationBarColor(activity.getResources().getColor(R.color.statusbar_blue));
        }
    }

    /**
     * Changes navigation bar color
     * @param activity
     */
    public static void setNavBarColor(Activity activity, int navbarColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();

            // finally change the color
            window.setNavigationBarColor(activity.getResources().getColor(navbarColor));
        }
    }


    /**
     * Hides the given layout, creates log with the error and shows that error on dialog
     * @param main_linear_layout
     * @param errorMessage
     */
    public void onFailedMyMethod(RelativeLayout main_linear_layout, String errorMessage) {
        main_linear_layout.setVisibility(View.GONE);
        createAlertDialogForErrorWhileLogin(errorMessage);
    }


    /**
     * Logs the error and creates an alert dialog showing it
     * @param errorMessage
     */
    public void createAlertDialogForErrorWhileLogin(String errorMessage) {
        new LogHelper(activity).logError("EXCEPTION_SHOWN_ALERT_DIALOG", errorMessage);
        // The fourth argument picks the positive action. Anything other than "passToMainScreen"
        // makes the button only dismiss.
        createAlertDialogForGivingInformation(activity.getString(R.string.login_failed), activity.getString(R.string.error_try_again) + "\n" + errorMessage, activity.getString(R.string.okay), activity.getString(R.string.dismiss));
    }

    /**
     * Copies the current attributes so only the size changes: full width, and height fitted to the
     * content.
     */
    public static void resizeDialogForHorizontalView(Dialog dialog){
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * It gets title, message, positive button text and onpositive button click method's name.
     * It creates an alert dialog based on this information.
     * @param title
     * @param message
     * @param positiveButtonText
     * @param onPositiveButtonClick
     */
    public void createAlertDialogForGivingInformation(String title, String message, String positiveButtonText, String onPositiveButtonClick) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle(title);
        // The dialog is not cancelable, so only the positive button closes it.
        alert
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Compared by exact string. A null value here throws.
                        if(onPositiveButtonClick.equals("passToMainScreen")) {
                            Intent intent = new Intent(activity, StarterNavigationActivity.class);
                            activity.startActivity(intent);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });

        final AlertDialog alert2 = alert.create();
        alert2.show();

        TextView messageText = alert2.findViewById(android.R.id.message);

        Button firstButton = alert2.findViewById(android.R.id.button1);
    }

    /**
     * Makes the progress bar visible
     * @param main_linear_layout
     */
    public static void showProgressBar(RelativeLayout main_linear_layout){

        // A null layout is ignored. The same holds in hideProgressBar.
        if(main_linear_layout != null)
            main_linear_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the progress bar invisible
     * @param progress_bar
     */
    public static void hideProgressBar(RelativeLayout progress_bar){

        if(progress_bar != null)
            progress_bar.setVisibility(View.GONE);
    }

    /**
     * Shows a toast appropriate for the screen configuration
     * @param activity
     * @param context
     * @param text
     */
    public static void showToast(Activity activity, Context context, String text){
        try {
            float textSize;

            // The mask leaves only the screen-size category.
            int screenSize = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

            switch(screenSize) {
                case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    textSize = 2.0f;
                    break;
                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                    textSize = 1.5f;
                    break;
                default:
                    textSize = 1.0f;
                    break;
            }

            // The text is 18 sp scaled by the factor above: 18 by default, 27 on large and 36 on
            // xlarge, where the toast has a view of its own (text toasts on Android 11+ and under
            // Robolectric have none and keep the system size). If any step fails, the catch logs it
            // and the toast is not shown.
            Toast t = Toast.makeText(context, text, Toast.LENGTH_LONG);
            if (t.getView() != null)
                ((TextView) ((ViewGroup) t.getView()).getChildAt(0)).setTextSize(18 * textSize);
            t.show();
        } catch (Exception ex){
            new LogHelper(activity).logError("SHOW_TOAST_ERROR", ex.getMessage());
        }
    }

    /**
     * Hides a view
     * @param v
     */
    public void collapse(final View v) {
        // Starts from the last measured height, so the view must already have been measured.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame only hides the view. Its height keeps the value set on the
                // previous frame.
                if (interpolatedTime == 1){
                    v.setVisibility(View.INVISIBLE);
                }else{
                    v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 0.5dp/ms
        a.setDuration((int)(initialHeight * 2 / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Expands hidden view
     * @param v
     */
    public void expand(final View v) {
        v.measure(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // This height is the animation's end point.
        final int targetHeight = v.getMeasuredHeight();

        // Begins at 1 px while visible, so the view grows from almost nothing.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the height returns to WRAP_CONTENT, so later content changes
                // still resize the view.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? LinearLayout.LayoutParams.WRAP_CONTENT
                        : (int)(targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int)(targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * The alert must already be shown with both buttons, because the views are used without null
     * checks. Only large and xlarge screens are resized.
     */
    public static void resizeAlertDialogElements(Activity activity, AlertDialog alert){
        TextView messageText = alert.findViewById(android.R.id.message);

        Button firstButton = alert.findViewById(android.R.id.button1);
        Button secondButton = alert.findViewById(android.R.id.button2);

        int screenSize = DeviceHelper.getScreenSize(activity);
        switch(screenSize){
            case(Configuration.SCREENLAYOUT_SIZE_LARGE):
                messageText.setTextSize(30);
                firstButton.setTextSize(25);
                secondButton.setTextSize(25);
                break;
            case(Configuration.SCREENLAYOUT_SIZE_XLARGE):
                messageText.setTextSize(40);
                firstButton.setTextSize(35);
                secondButton.setTextSize(35);
                break;
        }
    }

    /**
     * Returns false when the choice was never saved.
     */
    public static boolean isDarkChosen(Activity activity){

        SharedPreferences mPrefs = activity.getSharedPreferences("SP_name", Context.MODE_PRIVATE);
        return mPrefs.getBoolean("isDarkChosen", false);
    }

}
