/*
 * Focus mode replaces the info panel with a five-row window over the poem: the current row sits in
 * the middle, with up to two rows before and after it. The constructor looks up the views and
 * colours them once. onClickedFocus stops any text-to-speech reading and opens the window at row
 * 0, the back and next handlers shift the shared focus_row index, and onExitFocusMode brings back
 * the info panel. Row text is copied from textViews, which must hold at least rowNumber entries.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Read.Features;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Read.ThemeColors;

/**
 * This class takes care of "Odaklanma Modu" feature
 */
public class Focus {

    Activity mActivity;
    ThemeColors themeColors;
    TextView[] textViews;

    /**
     * When focus mode opens, theme_mode 0 tints the exit button white, and any other value leaves
     * its tint as it is.
     */
    int theme_mode;

    RelativeLayout focus_mode_buttons;
    CardView focus_cardview;
    ImageView exit_focus_mode_button;

    LinearLayout focus_rows_layout;
    TextView before_before_focus_row_tv,before_focus_row_tv,focus_row_tv,after_focus_row_tv,after_after_focus_row_tv;
    AppCompatImageButton back_focus_button,next_focus_button;

    /**
     * Index of the middle row, kept between 0 and rowNumber-1 because focusOnRow hides the back
     * button at 0 and the next button at the last row.
     */
    int focus_row;

    View fragmentView;

    int rowNumber;

    LinearLayout container_info;

    /**
     * May be null, and onClickedFocus only stops reading when one is given.
     */
    Listening listening;


    public Focus(Activity activity, View fragmentView, ThemeColors themeColors,Listening listening, TextView[] textViews,int row_number,
                 LinearLayout container_info,int theme_mode) {
        mActivity = activity;
        this.fragmentView = fragmentView;
        this.themeColors = themeColors;
        this.listening = listening;
        this.textViews = textViews;
        this.rowNumber = row_number;
        this.container_info = container_info;
        this.theme_mode = theme_mode;

        // Views are looked up before any handler can run, since every other method uses them.
        defineViews();
    }


    public void onClickedFocus() {
        //Stop and close the reading options
        if (listening!=null) listening.stopReading(rowNumber);
        //Define the bottom layouts positions
        container_info.setVisibility(View.GONE);
        focus_mode_buttons.setVisibility(View.VISIBLE);
        //Display which row is being read and the two before and two after rows
        focus_rows_layout.setVisibility(View.VISIBLE);
        if (theme_mode == 0) {
            ImageViewCompat.setImageTintList(exit_focus_mode_button,
                    ColorStateList.valueOf(ContextCompat.getColor(mActivity, R.color.white)));
        }
        // Each entry into focus mode starts again from the first row rather than where the user
        // left off.
        focus_row = 0;
        focusOnRow(focus_row,rowNumber,textViews);
    }

    /**
     * Defines the views
     */
    private void defineViews() {
        //Initialize the buttons
        focus_mode_buttons          = mActivity.findViewById(R.id.focus_mode_buttons);
        focus_cardview              = mActivity.findViewById(R.id.focus_cardview);
        exit_focus_mode_button      = mActivity.findViewById(R.id.exit_focus_mode_button);
        back_focus_button           = mActivity.findViewById(R.id.back_focus_button);
        next_focus_button           = mActivity.findViewById(R.id.next_focus_button);
        //Initialize the focus rows layout
        focus_rows_layout           = fragmentView.findViewById(R.id.focus_rows_layout);
        before_before_focus_row_tv  = fragmentView.findViewById(R.id.before_before_focus_row_tv);
        before_focus_row_tv         = fragmentView.findViewById(R.id.before_focus_row_tv);
        focus_row_tv                = fragmentView.findViewById(R.id.focus_row_tv);
        after_focus_row_tv          = fragmentView.findViewById(R.id.after_focus_row_tv);
        after_after_focus_row_tv    = fragmentView.findViewById(R.id.after_after_focus_row_tv);

        // Colours are applied only once here, so the theme passed to the constructor fixes them
        // for this object's lifetime.
        setFocusRowColors();
    }


    /**
     * Executes when "Exit Focus mode" button is clicked
     */
    public void onExitFocusMode() {
        Log.i("yine_mi_pager","deneme2");
        //Define the bottom layout positions
        container_info.setVisibility(View.VISIBLE);
        focus_mode_buttons.setVisibility(View.GONE);
        // Leaving focus mode only hides views, and focus_row keeps its value until the next
        // onClickedFocus resets it.
        focus_rows_layout.setVisibility(View.GONE);
    }

    public void onBackButtonClicked() {
        focus_row--;
        focusOnRow(focus_row,rowNumber,textViews);
    }

    public void onNextButtonClicked() {
        focus_row++;
        focusOnRow(focus_row,rowNumber,textViews);
    }


    /**
     * Sets the colors of the Focus Row TextViews
     */
    private void setFocusRowColors() {
        // The centre row uses focus1, the adjacent pair uses focus2 and the outer pair uses
        // focus3, so the shading is symmetric around the read row.
        focus_row_tv.setBackgroundColor(mActivity.getResources().getColor(themeColors.focus1_color));
        focus_row_tv.setTextColor(mActivity.getResources().getColor(themeColors.focus_row_text_color));
        before_focus_row_tv.setBackgroundColor(mActivity.getResources().getColor(themeColors.focus2_color));
        before_focus_row_tv.setTextColor(mActivity.getResources().getColor(themeColors.focus2_text_color));
        after_focus_row_tv.setBackgroundColor(mActivity.getResources().getColor(themeColors.focus2_color));
        after_focus_row_tv.setTextColor(mActivity.getResources().getColor(themeColors.focus2_text_color));
        before_before_focus_row_tv.setBackgroundColor(mActivity.getResources().getColor(themeColors.focus3_color));
        before_before_focus_row_tv.setTextColor(mActivity.getResources().getColor(themeColors.focus3_text_color));
        after_after_focus_row_tv.setBackgroundColor(mActivity.getResources().getColor(themeColors.focus3_color));
        after_after_focus_row_tv.setTextColor(mActivity.getResources().getColor(themeColors.focus3_text_color));
    }


    /**
     * The parameters shadow the fields of the same names, and every caller passes those fields.
     */
    private void focusOnRow(int focus_row,int rowNumber,TextView[] textViews) {
        if (focus_row==0) back_focus_button.setVisibility(View.GONE);
        else              back_focus_button.setVisibility(View.VISIBLE);

        // With rowNumber 1 both buttons are hidden, because row 0 is also the last row.
        if (focus_row==rowNumber-1) next_focus_button.setVisibility(View.GONE);
        else                        next_focus_button.setVisibility(View.VISIBLE);

        // Example with rowNumber 5 and focus_row 3: the outer before row shows textViews[1], the
        // before row textViews[2], the centre textViews[3] and the after row textViews[4], while
        // the outer after row is blank because 3 equals rowNumber-2.
        if (focus_row==0||focus_row==1) before_before_focus_row_tv.setText("");
        else before_before_focus_row_tv.setText(textViews[focus_row-2].getText().toString());

        if (focus_row==0) before_focus_row_tv.setText("");
        else before_focus_row_tv.setText(textViews[focus_row-1].getText().toString());

        focus_row_tv.setText(textViews[focus_row].getText().toString());

        // Slots beyond the last row are cleared to empty text rather than hidden.
        if (focus_row==rowNumber-1) after_focus_row_tv.setText("");
        else after_focus_row_tv.setText(textViews[focus_row+1].getText().toString());

        if (focus_row==rowNumber-1||focus_row==rowNumber-2) after_after_focus_row_tv.setText("");
        else after_after_focus_row_tv.setText(textViews[focus_row+2].getText().toString());
    }

}
