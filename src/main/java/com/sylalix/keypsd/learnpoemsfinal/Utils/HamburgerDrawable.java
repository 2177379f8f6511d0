/*
 * Draws the white three-bar drawer icon with a bar length, thickness and gap fixed at
 * construction, applying them again on every draw.
 */
package com.sylalix.keypsd.learnpoemsfinal.Utils;

import android.content.Context;
import android.graphics.Canvas;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

import com.sylalix.keypsd.learnpoemsfinal.R;

public class HamburgerDrawable extends DrawerArrowDrawable {

    int bar_length, bar_thickness, gap_size;

    public HamburgerDrawable(Context context, int bar_length, int bar_thickness, int gap_size) {
        super(context);
        this.setColor(context.getResources().getColor(R.color.white));
        this.bar_length = bar_length;
        this.bar_thickness = bar_thickness;
        this.gap_size = gap_size;
    }

    @Override
    public void draw(Canvas canvas) {
        // The sizes are set after the base draw, so each frame paints with the values set on the
        // previous call; the first frame uses the base class's own sizes.
        super.draw(canvas);
        this.setBarLength(bar_length);
        this.setBarThickness(bar_thickness);
        this.setGapSize(gap_size);
    }
}
