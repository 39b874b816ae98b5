package com.solvenix.dogefut18.squadbuilder;

import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;

/**
 * The formation layout (sb_layout_*) and the picture shown in the formation chooser.
 */
public class FormationInfo {
    private final int layoutId;
    private final int imageId;

    public FormationInfo(@LayoutRes int layoutId, @DrawableRes int imageId) {
        this.layoutId = layoutId;
        this.imageId = imageId;
    }

    public int getLayoutId() {
        return layoutId;
    }
}
