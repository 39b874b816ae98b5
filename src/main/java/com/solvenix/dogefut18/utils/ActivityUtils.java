/*
 * Static helpers format prices, release view trees, drop layout listeners and show OK dialogs. An
 * instance bound to one Activity loads PNGs from that activity's assets as folder/name.png and
 * looks up string resources by name. Every picture getter goes through
 * getPngBitmapFromAssetOrNull, so a missing or undecodable file comes back as null. Only
 * getPngBitmapFromAsset turns that null into an exception.
 */
package com.solvenix.dogefut18.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.view.ViewTreeObserver;

import com.obvatra.fopenpack.OpenPackApplication;
import com.solvenix.dogefut18.game.CardType;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the pictures shipped in assets (folder/name.png) and string resources by name, plus a few
 * view helpers shared by the screens.
 */
public class ActivityUtils {

    /**
     * Asset name in the players folder that is used when a player has no photo of their own.
     */
    private static final String DEFAULT_PLAYER_IMAGE = "doge";

    private final Activity activity;

    public ActivityUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Groups thousands with spaces, e.g. 10000 gives "10 000".
     */
    public static String formatPrice(long price) {
        // Only the digits of the absolute value are grouped; the minus sign is put back in front
        // at the end, so -1000 gives -1 000.
        String digits = String.valueOf(Math.abs(price));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A space goes before each digit that starts a group of three counted from the right:
            // for 1234567 (length 7) that happens at i = 1 and i = 4, giving 1 234 567.
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return (price < 0 ? "-" : "") + sb.toString();
    }

    /**
     * Drops the callbacks of every background in the tree, so a stopped screen does not keep its
     * pictures referenced.
     */
    public static void unbindDrawables(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView is skipped because its removeAllViews throws UnsupportedOperationException.
        // Children are unbound before the group is emptied.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unbindDrawables(group.getChildAt(i));
            }
            group.removeAllViews();
        }
    }

    public static void removeGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    public static void showSimpleDialog(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public Drawable getPngFlag(String name) {
        return getPngImageFromAssetOrNull("flags", name);
    }

    public Drawable getPngImageFromAsset(String folder, String name) {
        return getPngImageFromAssetOrNull(folder, name);
    }

    public Bitmap getPngBitmapFromAsset(String folder, String name) {
        Bitmap bitmap = getPngBitmapFromAssetOrNull(folder, name);
        if (bitmap == null) {
            throw new RuntimeException("Missing asset: " + folder + "/" + name + ".png");
        }
        return bitmap;
    }

    public Bitmap getPngBitmapFromAssetOrNull(String folder, String name) {
        try {
            // A missing file raises IOException, which yields null. decodeStream itself returns
            // null for data it cannot decode, and the stream is closed in finally either way.
            InputStream is = activity.getAssets().open(folder + "/" + name + ".png");
            try {
                return BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Null when the player has no photo (AppManager.getDogeImage then uses the default one).
     */
    public Drawable getPngPlayerImageFromAsset(String resId) {
        return getPngImageFromAssetOrNull("players", resId);
    }

    /**
     * The player's photo, or the default photo when there is none.
     */
    public Drawable getPngPlayerImageFromAsset(String resId, CardType cardType) {
        Drawable drawable = getPngPlayerImageFromAsset(resId);
        if (drawable == null) {
            // Falls back to the default player picture, which can itself be null if that asset is
            // absent.
            drawable = getPngImageFromAssetOrNull("players", DEFAULT_PLAYER_IMAGE);
        }
        return drawable;
    }

    public Drawable getPngCard(String name) {
        return getPngImageFromAssetOrNull("cards", name);
    }

    public Drawable getPngHalfCard(String name) {
        return getPngImageFromAssetOrNull("cardshalf", name);
    }

    public Drawable getPngSmallCard(String name) {
        return getPngImageFromAssetOrNull("cardssmall", name);
    }

    public Drawable getPngSquadBuilderCard(String name) {
        return getPngImageFromAssetOrNull("cardssb", name);
    }

    public Drawable getPngPrize(String name) {
        return getPngImageFromAssetOrNull("prizes", name);
    }

    private Drawable getPngImageFromAssetOrNull(String folder, String name) {
        Bitmap bitmap = getPngBitmapFromAssetOrNull(folder, name);
        // Passing the activity's resources lets the drawable take the screen's density into
        // account.
        return bitmap == null ? null : new BitmapDrawable(activity.getResources(), bitmap);
    }

    public int getStringResourceId(String name) {
        // getIdentifier returns 0 when no string resource has that name.
        return activity.getResources().getIdentifier(name, "string", activity.getPackageName());
    }

    public String getStringResourceByName(String name) {
        int id = getStringResourceId(name);
        // An unknown name is returned unchanged, so callers still get some text instead of an
        // exception.
        return id == 0 ? name : activity.getString(id);
    }

    public boolean getShowNames18() {
        // Requires the application object to be an OpenPackApplication; any other type fails the
        // cast.
        return ((OpenPackApplication) activity.getApplicationContext()).getShowNames18();
    }

    public Bitmap loadBitmapFromView(View v, int width, int height) {
        // ARGB_8888 uses four bytes per pixel, so 100 by 200 pixels costs 80 000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The view is laid out at the requested size first, so a view never attached to a window
        // still has bounds to draw into.
        v.layout(0, 0, width, height);
        v.draw(canvas);
        return bitmap;
    }
}
