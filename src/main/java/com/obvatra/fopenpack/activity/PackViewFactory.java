/*
 * Builds Android views in code for a fragment's screens, each placed inside a RelativeLayout
 * parent by turning a ViewBounds (x, y, width, height) into RelativeLayout.LayoutParams with left
 * and top margins. Every factory method creates a new view from the fragment's context, so the
 * fragment must be attached when they run. Most text views set their pixel text size as a fraction
 * of the bounds height, so a row's height drives its font. Card text colour comes from the static
 * getColorForCard, which the grid adapters also call so cells match full-size cards. None of the
 * methods adds the view to a parent; callers do that.
 */
package com.obvatra.fopenpack.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvatra.fopenpack.R;
import com.obvatra.fopenpack.view.SliceEast;
import com.obvatra.fopenpack.view.SliceWest;
import com.obvatra.fopenpack.view.ViewBounds;

public class PackViewFactory {

    /**
     * Source of both the Context and the Resources for every view made here; a support Fragment
     * returns a null context while detached, so views should only be built while it is attached.
     */
    private Fragment fragment;

    public PackViewFactory(Fragment fragment) {
        this.fragment = fragment;
    }

    private Resources getResources() {
        return fragment.getResources();
    }

    private Context getContext() {
        return fragment.getContext();
    }

    /**
     * Width wraps the text while the height is fixed to the bounds height, and the view is centred
     * horizontally in its parent with the bounds offset still applied as margins.
     */
    public TextView newScoreTextViewForScore(ViewBounds viewBounds, String text) {
        TextView res = new TextView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, viewBounds.height);

        params.setMargins(viewBounds.x, viewBounds.y, 0, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        res.setGravity(Gravity.CENTER);
        // Text fills half the row, so a bounds height of 80 gives 40px text.
        res.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (viewBounds.height * 0.5));
        res.setLayoutParams(params);
        res.setText(text);
        res.setTypeface(res.getTypeface(), Typeface.BOLD);

        return res;
    }

    /**
     * wrapWidth picks WRAP_CONTENT over the fixed bounds width, and the rule centres the view
     * vertically rather than horizontally.
     */
    public TextView newScoreTextViewForPager(ViewBounds viewBounds, String text, boolean wrapWidth) {
        TextView res = new TextView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                wrapWidth ? RelativeLayout.LayoutParams.WRAP_CONTENT : viewBounds.width,
                viewBounds.height);

        params.setMargins(viewBounds.x, viewBounds.y, 0, 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        res.setGravity(Gravity.CENTER);
        // A larger fraction than the score label: a height of 50 gives 40px text.
        res.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (viewBounds.height * 0.8));
        res.setLayoutParams(params);
        res.setText(text);
        res.setTypeface(res.getTypeface(), Typeface.BOLD);

        return res;
    }

    /**
     * align is passed straight to addRule, so it must be a RelativeLayout verb such as
     * ALIGN_PARENT_RIGHT; text is 0.6 of the height.
     */
    public TextView newScoreTextViewForPagerInfo(ViewBounds viewBounds, String text, int align) {
        TextView res = new TextView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, viewBounds.height);

        params.setMargins(viewBounds.x, viewBounds.y, 0, 0);
        params.addRule(align);

        res.setGravity(Gravity.CENTER);
        res.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (viewBounds.height * 0.6));
        res.setLayoutParams(params);
        res.setText(text);
        res.setTypeface(res.getTypeface(), Typeface.BOLD);

        return res;
    }

    /**
     * Like the info label, but it also takes a right margin, which keeps a gap from the edge when
     * align pins the button to the parent's right side.
     */
    public Button newShowPackButton(ViewBounds viewBounds, String text, int align, int rightMargin) {
        Button res = new Button(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, viewBounds.height);

        params.setMargins(viewBounds.x, viewBounds.y, rightMargin, 0);
        params.addRule(align);

        // Text is 0.4 of the height, so a 100px button shows 40px text.
        res.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (viewBounds.height * 0.4));
        res.setLayoutParams(params);
        res.setText(text);
        // The background drawable and the colour state list come from resources, so the button's
        // look is set by those drawables rather than here.
        res.setBackgroundResource(R.drawable.custom_button);
        res.setTextColor(getResources().getColorStateList(R.drawable.button_text_color));

        return res;
    }

    public TextView newCardTextView(ViewBounds viewBounds, String text) {
        // An empty card string never equals "IF", so this overload always uses the dark colour.
        return newCardTextView(viewBounds, text, getColorForCard(""));
    }

    public TextView newCardTextView(ViewBounds viewBounds, String text, String card) {
        return newCardTextView(viewBounds, text, getColorForCard(card));
    }

    /**
     * Static so adapters can colour text without a factory instance; only the exact string "IF"
     * selects the light colour, and because equals is called on the literal, a null card falls
     * back to the dark colour instead of throwing.
     */
    public static int getColorForCard(String card) {
        boolean isInForm = "IF".equals(card);

        return Color.parseColor(isInForm ? "#D6C263" : "#433111");
    }

    /**
     * Width is fixed by the bounds but the height wraps the text, so the bounds height is used
     * only to size the font (half of it).
     */
    public TextView newCardTextView(ViewBounds viewBounds, String text, int textColor) {
        TextView res = new TextView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewBounds.width, RelativeLayout.LayoutParams.WRAP_CONTENT);

        params.setMargins(viewBounds.x, viewBounds.y, 0, 0);

        res.setTextColor(textColor);
        res.setGravity(Gravity.CENTER_HORIZONTAL);
        res.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (viewBounds.height * 0.5));
        res.setLayoutParams(params);
        res.setText(text);
        res.setTypeface(res.getTypeface(), Typeface.BOLD);

        return res;
    }

    public TextView newAttributeTextView(ViewBounds viewBounds, String text, String card) {
        return newAttributeTextView(viewBounds, text, getColorForCard(card));
    }

    /**
     * Same sizing as the card text view, but the text is left-aligned for attribute rows.
     */
    public TextView newAttributeTextView(ViewBounds viewBounds, String text, int textColor) {
        TextView res = new TextView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewBounds.width, RelativeLayout.LayoutParams.WRAP_CONTENT);

        params.setMargins(viewBounds.x, viewBounds.y, 0, 0);

        res.setTextColor(textColor);
        res.setGravity(Gravity.LEFT);
        res.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (viewBounds.height * 0.5));
        res.setLayoutParams(params);
        res.setText(text);
        res.setTypeface(res.getTypeface(), Typeface.BOLD);

        return res;
    }

    /**
     * Base for the other image overloads: fills the bounds exactly and has no content yet.
     */
    public ImageView newImageView(ViewBounds viewBounds) {
        ImageView imageView = new ImageView(getContext());
        RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(viewBounds.width, viewBounds.height);

        paramsImage.setMargins(viewBounds.x, viewBounds.y, 0, 0);

        imageView.setLayoutParams(paramsImage);

        return imageView;
    }

    public ImageView newImageView(int resID, ViewBounds viewBounds) {
        ImageView imageView = newImageView(viewBounds);

        // A new ActivityUtils is built from the fragment's activity on each call; the bitmap is
        // scaled to the bounds width and height, so the image fits the view size set above.
        ActivityUtils activityUtils = new ActivityUtils(fragment.getActivity());
        activityUtils.setScaledBitmapBackground(getResources(), resID, imageView, viewBounds.width, viewBounds.height);

        return imageView;
    }

    public ImageView newImageView(Drawable drawable, ViewBounds viewBounds) {
        ImageView imageView = newImageView(viewBounds);
        imageView.setImageDrawable(drawable);

        return imageView;
    }

    /**
     * Returns an empty horizontal scroll container sized to the bounds; callers add its content.
     */
    public HorizontalScrollView newScrollLock(ViewBounds viewBounds) {
        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        setViewBounds(viewBounds, scrollView);

        return scrollView;
    }

    /**
     * Public so callers can place views made elsewhere; it replaces any layout params the view
     * already had, using the bounds size and offset.
     */
    public void setViewBounds(ViewBounds viewBounds, View view) {
        RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(viewBounds.width, viewBounds.height);

        paramsImage.setMargins(viewBounds.x, viewBounds.y, 0, 0);

        view.setLayoutParams(paramsImage);
    }

    /**
     * Only the offset is used; width and height wrap the children, so the bounds size is ignored.
     */
    public RelativeLayout newRelativeLayoutForAtts(ViewBounds viewBounds) {
        RelativeLayout res = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        paramsImage.setMargins(viewBounds.x, viewBounds.y, 0, 0);

        res.setLayoutParams(paramsImage);

        return res;
    }

    public RelativeLayout newRelativeLayoutForCard(ViewBounds viewBounds) {
        RelativeLayout res = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(viewBounds.width, viewBounds.height);

        paramsImage.setMargins(viewBounds.x, viewBounds.y, 0, 0);

        res.setLayoutParams(paramsImage);

        return res;
    }

    /**
     * Combines CENTER_IN_PARENT with the bounds size and margins, unlike the plain card layout,
     * which is only offset.
     */
    public RelativeLayout newRelativeLayoutForCardContainer(ViewBounds viewBounds) {
        RelativeLayout res = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewBounds.width, viewBounds.height);

        params.setMargins(viewBounds.x, viewBounds.y, 0, 0);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        res.setLayoutParams(params);

        return res;
    }

    public RelativeLayout newRelativeLayout(ViewBounds viewBounds) {
        RelativeLayout res = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(viewBounds.width, viewBounds.height);

        paramsImage.setMargins(viewBounds.x, viewBounds.y, 0, 0);

        res.setLayoutParams(paramsImage);

        return res;
    }

    /**
     * Same as newRelativeLayout plus horizontal centring.
     */
    public RelativeLayout newRelativeLayoutForRank(ViewBounds viewBounds) {
        RelativeLayout res = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewBounds.width, viewBounds.height);

        params.setMargins(viewBounds.x, viewBounds.y, 0, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        res.setLayoutParams(params);

        return res;
    }

    /**
     * Holds buttons in one horizontal row that wraps its content; rule positions the row in its
     * RelativeLayout parent, and the bounds give only the offset.
     */
    public LinearLayout newLinearLayoutForButtons(ViewBounds viewBounds, int rule) {
        LinearLayout res = new LinearLayout(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        params.addRule(rule);
        params.setMargins(viewBounds.x, viewBounds.y, 0, 0);

        res.setOrientation(LinearLayout.HORIZONTAL);
        res.setLayoutParams(params);

        return res;
    }

    /**
     * No text is set here; callers fill it in later. Text is half the bounds height.
     */
    public TextView newTextViewForScore(ViewBounds viewBounds) {
        TextView res = new TextView(getContext());
        RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(viewBounds.width, viewBounds.height);

        paramsImage.setMargins(viewBounds.x, viewBounds.y, 0, 0);

        res.setGravity(Gravity.CENTER);
        res.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (viewBounds.height * 0.5));

        res.setLayoutParams(paramsImage);

        return res;
    }

    /**
     * Red badge using the new_info string, rotated 30 degrees about its centre; only the bounds
     * offset and height are used, and the size wraps the text.
     */
    public TextView newTextViewForNewItem(ViewBounds viewBounds) {
        TextView res = new TextView(getContext());
        RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        paramsImage.setMargins(viewBounds.x, viewBounds.y, 0, 0);

        res.setTextColor(Color.parseColor("#FF0000"));
        res.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (viewBounds.height * 0.5));

        res.setLayoutParams(paramsImage);
        res.setText(R.string.new_info);
        res.setRotation(30);

        return res;
    }

    public SliceWest newSliceWest(ViewBounds viewBounds) {
        SliceWest res = new SliceWest(getContext());
        setViewBounds(viewBounds, res);

        return res;
    }

    public SliceEast newSliceEast(ViewBounds viewBounds) {
        SliceEast res = new SliceEast(getContext());
        setViewBounds(viewBounds, res);

        return res;
    }

    /**
     * The text size is given directly in pixels rather than derived from bounds, and the view is
     * centred in its parent with no offset.
     */
    public TextView newTextViewEmptyTab(int textSize, String text) {
        TextView res = new TextView(getContext());
        RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        paramsImage.addRule(RelativeLayout.CENTER_IN_PARENT);

        res.setGravity(Gravity.CENTER);
        res.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        res.setText(text);

        res.setLayoutParams(paramsImage);

        return res;
    }

    /**
     * Only a top margin positions it; horizontal placement comes from CENTER_HORIZONTAL. The text
     * comes from the tap_here string and is bold.
     */
    public TextView createTapHereView(int topMargin, int textSize) {
        TextView tapHereView = new TextView(getContext());
        RelativeLayout.LayoutParams layoutParamsTap = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParamsTap.setMargins(0, topMargin, 0, 0);
        layoutParamsTap.addRule(RelativeLayout.CENTER_HORIZONTAL);

        tapHereView.setLayoutParams(layoutParamsTap);
        tapHereView.setTypeface(tapHereView.getTypeface(), Typeface.BOLD);
        tapHereView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tapHereView.setText(R.string.tap_here);

        return tapHereView;
    }
}
