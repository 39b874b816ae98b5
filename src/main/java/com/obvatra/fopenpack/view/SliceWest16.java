package com.obvatra.fopenpack.view;

import android.content.Context;
import android.view.View;

/**
 * Left half of a split pack; only built by PackViewFactory16.newSliceWest, which nothing calls.
 */
public class SliceWest16 extends View {
    public SliceWest16(Context context) {
        super(context);
    }
}
