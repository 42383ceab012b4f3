/*
 * Gives an oval outline inset by 15% of the width on each side, running from 15% to 75% of the
 * height; for a 1000 × 2000 view that is the box from (150, 300) to (850, 1500).
 */
package com.callemex.uni_hsm.view;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * An oval face outline in the middle of the preview.
 */
public class CircleOverlayView extends AbstractOverlayView {

    public CircleOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Path getMaskPath(int width, int height) {
        Path path = new Path();
        path.addOval(width * 0.15f, height * 0.15f, width * 0.85f, height * 0.75f, Path.Direction.CW);
        return path;
    }
}
