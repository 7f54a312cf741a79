// Stand-in for material-menu's toolbar helper (library not served by the registry): puts a
// MaterialMenuDrawable on the navigation icon of the toolbar that getToolbarViewId names.
package com.balysv.materialmenu.extras.toolbar;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

import com.balysv.materialmenu.MaterialMenuDrawable;

public abstract class MaterialMenuIconToolbar {

    private final MaterialMenuDrawable mDrawable;

    public MaterialMenuIconToolbar(Activity activity, int color, MaterialMenuDrawable.Stroke stroke) {
        mDrawable = new MaterialMenuDrawable(activity, color, stroke);
        ((Toolbar) activity.findViewById(getToolbarViewId())).setNavigationIcon(mDrawable);
    }

    public abstract int getToolbarViewId();

    public void setState(MaterialMenuDrawable.IconState state) {
        mDrawable.setIconState(state);
    }

    public void setTransformationOffset(MaterialMenuDrawable.AnimationState animationState, float offset) {
        mDrawable.setTransformationOffset(animationState, offset);
    }

    /**
     * The stand-in draws no touch feedback, so there is nothing to turn off.
     */
    public void setNeverDrawTouch(boolean neverDrawTouch) {
    }
}
