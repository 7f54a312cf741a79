// Stand-in for material-menu's MaterialMenuDrawable (library not served by the registry): draws a
// burger (three lines) that turns into a back arrow as the transformation offset goes from 0 to 1.
package com.balysv.materialmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class MaterialMenuDrawable extends Drawable {

    public enum IconState {BURGER, ARROW}

    public enum AnimationState {BURGER_ARROW}

    public enum Stroke {
        THIN(2);

        final int dp;

        Stroke(int dp) {
            this.dp = dp;
        }
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private float mOffset;

    public MaterialMenuDrawable(Context context, int color, Stroke stroke) {
        mDensity = context.getResources().getDisplayMetrics().density;
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke.dp * mDensity);
    }

    public void setIconState(IconState state) {
        mOffset = state == IconState.ARROW ? 1f : 0f;
        invalidateSelf();
    }

    /**
     * 0 is the burger and 1 the arrow; offsets from 1 to 2 go back to the burger.
     */
    public void setTransformationOffset(AnimationState animationState, float offset) {
        mOffset = offset <= 1f ? offset : 2f - offset;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        float left = getBounds().left + 3 * mDensity;
        float right = getBounds().right - 3 * mDensity;
        float centerY = getBounds().exactCenterY();
        float gap = 6 * mDensity;
        float head = 7 * mDensity;
        canvas.drawLine(left, centerY, right, centerY, mPaint);
        // The outer lines move from the burger's top and bottom to the arrow head at the left.
        for (int side = -1; side <= 1; side += 2) {
            canvas.drawLine(left, lerp(centerY + side * gap, centerY),
                    lerp(right, left + head), lerp(centerY + side * gap, centerY + side * head), mPaint);
        }
    }

    private float lerp(float from, float to) {
        return from + (to - from) * mOffset;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) (24 * mDensity);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) (24 * mDensity);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
