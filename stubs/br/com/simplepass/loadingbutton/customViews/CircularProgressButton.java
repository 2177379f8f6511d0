// Stand-in for br.com.simplepass.loadingbutton.customViews.CircularProgressButton (loading-button-android is not
// served here): while in progress it is disabled and shows "…" instead of its text.
package br.com.simplepass.loadingbutton.customViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class CircularProgressButton extends AppCompatButton {
    private CharSequence idleText;

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        if (idleText != null) return;
        idleText = getText();
        setEnabled(false);
        setText("…");
    }

    public void revertAnimation() {
        if (idleText == null) return;
        setText(idleText);
        idleText = null;
        setEnabled(true);
    }
}
