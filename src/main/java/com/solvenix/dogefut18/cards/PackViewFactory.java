package com.solvenix.dogefut18.cards;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvenix.dogefut18.game.CardType;
import com.solvenix.dogefut18.view.ViewBounds;
import com.obvatra.fopenpack.R;

/**
 * Builds views for a RelativeLayout parent. Each ViewBounds supplies x and y as the left and top
 * margins, and width and height in pixels. Text sizes are set in raw pixels as a fraction of the
 * bounds height, so they follow the computed layout and ignore the user's font scale.
 */
public class PackViewFactory {

    private static final int DARK_TEXT = Color.parseColor("#433111");
    private static final int LIGHT_TEXT = Color.parseColor("#FFFFFF");
    private static final int GOLD_TEXT = Color.parseColor("#D6C263");

    private Activity activity;

    public PackViewFactory(Activity activity) {
        this.activity = activity;
    }

    /**
     * Regular gold, silver and bronze cards and the light special cards carry dark text; the dark
     * special cards (team of the week, in-forms, promotions) carry light text.
     */
    private static boolean hasDarkText(CardType cardType) {
        return cardType == null || cardType.isRegular() || cardType == CardType.LEGEND || cardType == CardType.RED_GOLD
                || cardType == CardType.RED_SILVER || cardType == CardType.RED_BRONZE || cardType == CardType.SBC
                || cardType == CardType.PRO || cardType == CardType.GREEN || cardType == CardType.PINK
                || cardType == CardType.ORANGE || cardType == CardType.WC;
    }

    public static int getColorForCardName(CardType cardType) {
        return hasDarkText(cardType) ? DARK_TEXT : LIGHT_TEXT;
    }

    public static int getColorForCardOverallAndPostion(CardType cardType) {
        return hasDarkText(cardType) ? DARK_TEXT : GOLD_TEXT;
    }

    /**
     * The colour of the attribute text.
     */
    public static int getColorForCardType(CardType cardType) {
        return hasDarkText(cardType) ? DARK_TEXT : LIGHT_TEXT;
    }

    public static int getColorForSBPosition(CardType cardType) {
        return getColorForCardOverallAndPostion(cardType);
    }

    public TextView newCardTextViewOverallAndPosition(ViewBounds viewBounds, String txt, CardType cardType) {
        return newCardTextView(viewBounds, txt, getColorForCardOverallAndPostion(cardType), Gravity.CENTER_HORIZONTAL);
    }

    public TextView newCardTextView(ViewBounds viewBounds, String txt, CardType cardType) {
        return newCardTextView(viewBounds, txt, getColorForCardName(cardType), Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Same as the card text but left-aligned, so attribute labels start exactly at x.
     */
    public TextView newAttributeTextView(ViewBounds viewBounds, String txt, CardType cardType) {
        return newCardTextView(viewBounds, txt, getColorForCardType(cardType), Gravity.LEFT);
    }

    /**
     * Width comes from the bounds and height wraps the text, but the text size still comes from
     * the bounds height.
     */
    private TextView newCardTextView(ViewBounds viewBounds, String txt, int color, int gravity) {
        TextView text = new TextView(activity);
        RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(viewBounds.width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        par.setMargins(viewBounds.x, viewBounds.y, 0, 0);
        text.setTextColor(color);
        text.setGravity(gravity);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (viewBounds.height * 0.5));
        text.setLayoutParams(par);
        text.setText(txt);
        text.setTypeface(text.getTypeface(), Typeface.BOLD);
        return text;
    }

    private ImageView newImageView(ViewBounds viewBounds) {
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(newLayoutParams(viewBounds));
        return imageView;
    }

    /**
     * The resource is set as the image (not the background), so setImageResource can swap it later.
     */
    public ImageView newImageView(int resId, ViewBounds viewBounds) {
        ImageView imageView = newImageView(viewBounds);
        imageView.setImageResource(resId);
        return imageView;
    }

    public ImageView newImageView(Drawable drawable, ViewBounds viewBounds) {
        ImageView image = newImageView(viewBounds);
        image.setImageDrawable(drawable);
        return image;
    }

    private RelativeLayout.LayoutParams newLayoutParams(ViewBounds viewBounds) {
        RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(viewBounds.width, viewBounds.height);
        par.setMargins(viewBounds.x, viewBounds.y, 0, 0);
        return par;
    }

    /**
     * Both dimensions wrap the content, so only x and y are taken from the bounds.
     */
    public RelativeLayout newRelativeLayoutForAtts(ViewBounds viewBounds) {
        RelativeLayout view = new RelativeLayout(activity);
        RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        par.setMargins(viewBounds.x, viewBounds.y, 0, 0);
        view.setLayoutParams(par);
        return view;
    }

    public RelativeLayout newRelativeLayoutForCard(ViewBounds viewBounds) {
        return newRelativeLayout(viewBounds);
    }

    public RelativeLayout newRelativeLayoutForCardContainer(ViewBounds viewBounds) {
        RelativeLayout view = newRelativeLayout(viewBounds);
        ((RelativeLayout.LayoutParams) view.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
        return view;
    }

    public RelativeLayout newRelativeLayout(ViewBounds viewBounds) {
        RelativeLayout view = new RelativeLayout(activity);
        view.setLayoutParams(newLayoutParams(viewBounds));
        return view;
    }

    public LinearLayout newLinearLayout(ViewBounds viewBounds, int orientation) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(orientation);
        layout.setLayoutParams(newLayoutParams(viewBounds));
        return layout;
    }

    /**
     * A button for a row of buttons; text is at most 0.4 of the height, on one line.
     */
    public Button newSellButton(ViewBounds viewBounds, String txt) {
        return newButton(viewBounds, txt, R.drawable.custom_button_orange);
    }

    /**
     * A full-row button; text is at most 0.4 of the height, on one line.
     */
    public Button newCustomButton(ViewBounds viewBounds, String txt) {
        return newButton(viewBounds, txt, R.drawable.custom_button_green);
    }

    /**
     * The text shrinks until the whole label fits the button's width on one line.
     */
    private Button newButton(ViewBounds viewBounds, String txt, int background) {
        Button button = new AppCompatButton(activity);
        button.setLayoutParams(newLayoutParams(viewBounds));
        button.setPadding(viewBounds.height / 6, 0, viewBounds.height / 6, 0);
        button.setMaxLines(1);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(button, 1,
                Math.max(2, (int) (viewBounds.height * 0.4)), 1, TypedValue.COMPLEX_UNIT_PX);
        button.setText(txt);
        button.setTextColor(Color.WHITE);
        button.setBackgroundResource(background);
        return button;
    }

    /**
     * No text is set here; the caller fills it in later.
     */
    public TextView newTextViewForScore(ViewBounds viewBounds) {
        TextView text = new TextView(activity);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (viewBounds.height * 0.5));
        text.setLayoutParams(newLayoutParams(viewBounds));
        return text;
    }

    public TextView newTextViewForNewItem(ViewBounds viewBounds) {
        TextView text = new TextView(activity);
        RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        par.setMargins(viewBounds.x, viewBounds.y, 0, 0);
        text.setTextColor(Color.parseColor("#FF0000"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (viewBounds.height * 0.5));
        text.setLayoutParams(par);
        text.setText(R.string.new_info);
        // Rotation is applied at draw time only, so the tilted label can draw outside its box.
        text.setRotation(30);
        return text;
    }

    /**
     * fontSize is in pixels, not sp.
     */
    public TextView newTextViewEmptyTab(int fontSize, String text) {
        TextView txt = new TextView(activity);
        RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        par.addRule(RelativeLayout.CENTER_IN_PARENT);
        txt.setGravity(Gravity.CENTER);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        txt.setText(text);
        txt.setTextColor(activity.getResources().getColor(R.color.cards_text_light));
        txt.setBackgroundResource(R.color.cards_panel);
        txt.setLayoutParams(par);
        return txt;
    }
}
