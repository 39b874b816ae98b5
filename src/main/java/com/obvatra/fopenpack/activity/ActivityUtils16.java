package com.obvatra.fopenpack.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.obvatra.fopenpack.OpenPackApplication;

import java.io.IOException;
import java.io.InputStream;

/**
 * Resource and bitmap helpers of the 16 mode: player photos come from assets, card art and flags
 * are drawables looked up by name.
 */
public class ActivityUtils16 {
    private final Activity activity;

    public ActivityUtils16(Activity activity) {
        this.activity = activity;
    }

    /**
     * Loads "path.png" from assets, e.g. "players16/p_123"; null when the file is missing.
     */
    public Drawable getPngImageFromAsset(String path) {
        try {
            InputStream in = activity.getAssets().open(path + ".png");
            try {
                return new BitmapDrawable(activity.getResources(), BitmapFactory.decodeStream(in));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 0 when no drawable has that name.
     */
    public int getDrawableResourceIdByName(String name) {
        return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
    }

    public String getStringResourceByName(String name) {
        int resId = activity.getResources().getIdentifier(name, "string", activity.getPackageName());
        return activity.getString(resId);
    }

    public boolean getShowNames() {
        return ((OpenPackApplication) activity.getApplication()).getShowNames();
    }

    /**
     * Sets the drawable, decoded and scaled to width x height, as the view's background.
     */
    public void setScaledBitmapBackground(Resources res, int resId, View view, int width, int height) {
        Bitmap bitmap = decodeSampledBitmapFromResource(res, resId, width, height);
        view.setBackground(new BitmapDrawable(res, getResizedBitmap(bitmap, width, height)));
    }

    /**
     * Decodes the drawable at the largest power-of-two subsampling that still covers
     * reqWidth x reqHeight, to save memory.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * Detaches the drawables of the view tree and removes its child views, so the panel can be
     * filled again.
     */
    public void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unbindDrawables(group.getChildAt(i));
            }
            group.removeAllViews();
        }
    }
}
