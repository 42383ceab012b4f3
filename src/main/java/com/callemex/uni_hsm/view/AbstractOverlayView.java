/*
 * Strokes an outline, shaped by each subclass, over whatever lies beneath the view. The paint is
 * set up once in the constructor. onSizeChanged asks the subclass for a path fitted to the new
 * bounds and keeps it, and onDraw strokes that kept path, so nothing is drawn until the view has a
 * size. setMaskPathColor changes only the stroke colour and asks for a redraw.
 */
package com.callemex.uni_hsm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.callemex.uni_hsm.R;

/**
 * Draws the outline a face is to fit in, over the camera preview.
 */
public abstract class AbstractOverlayView extends View {
    private final Paint mMaskPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mMaskPath;

    public AbstractOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaskPathPaint.setStyle(Paint.Style.STROKE);
        // The width is 4 density-independent pixels, so on a screen with density 2.0 the stroke is
        // 8 px wide.
        mMaskPathPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        mMaskPathPaint.setColor(getResources().getColor(R.color.common_interaction_light_gray));
    }

    /** The outline for a view of this size. */
    protected abstract Path getMaskPath(int width, int height);

    public void setMaskPathColor(int color) {
        mMaskPathPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        mMaskPath = getMaskPath(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMaskPath != null) {
            canvas.drawPath(mMaskPath, mMaskPathPaint);
        }
    }
}
