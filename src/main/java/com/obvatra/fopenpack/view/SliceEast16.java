package com.obvatra.fopenpack.view;

import android.content.Context;
import android.view.View;

/**
 * Right half of a split pack; only built by PackViewFactory16.newSliceEast, which nothing calls.
 */
public class SliceEast16 extends View {
    public SliceEast16(Context context) {
        super(context);
    }
}
