/*
 * Draws a 270-degree arc whose start angle turns from 0 to 360 degrees every 1200 ms, repeating
 * without end while started. A ValueAnimator writes each frame's angle into mAngle and invalidates
 * the drawable. draw then paints the arc from that angle inside bounds inset by half the stroke.
 * start, stop and isRunning map onto the animator, and until start is called the arc is drawn at
 * angle 0.
 */
package pebble.apps.pebbleapps.ui;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * Indeterminate progress: an arc of the given color and stroke width that turns around the centre
 * while it runs.
 */
public class CircularProgressDrawable extends Drawable implements Animatable {

    private static final float SWEEP_ANGLE = 270f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private final float mBorderWidth;
    /**
     * The animated value is the start angle in degrees, and the linear interpolator keeps the
     * turning speed constant.
     */
    private final ValueAnimator mRotation = ValueAnimator.ofFloat(0f, 360f);
    private float mAngle;

    public CircularProgressDrawable(int color, float borderWidth) {
        mBorderWidth = borderWidth;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(borderWidth);
        mPaint.setColor(color);
        mRotation.setInterpolator(new LinearInterpolator());
        mRotation.setDuration(1200);
        mRotation.setRepeatCount(ValueAnimator.INFINITE);
        mRotation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Runs on each frame; invalidateSelf asks the host to call draw with the new
                // angle.
                mAngle = (Float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawArc(mBounds, mAngle, SWEEP_ANGLE, false, mPaint);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The stroke is centred on the arc, so half of it is kept inside the bounds.
        float inset = mBorderWidth / 2f + 0.5f;
        mBounds.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Translucent because only the arc is painted and the rest stays transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // The guard keeps a second start from restarting the rotation at 0.
        if (!mRotation.isStarted()) {
            mRotation.start();
        }
    }

    @Override
    public void stop() {
        // After cancel, mAngle keeps its last value, so the arc stays drawn where it stopped.
        mRotation.cancel();
    }

    @Override
    public boolean isRunning() {
        return mRotation.isRunning();
    }
}
