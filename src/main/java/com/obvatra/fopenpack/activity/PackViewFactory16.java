/*
 * Builds Android views in code, each placed inside a RelativeLayout parent through
 * RelativeLayout.LayoutParams made from a ViewBounds16. In those bounds, x and y become the left
 * and top margins, and width and height are used or swapped for WRAP_CONTENT. Text sizes are set
 * in raw pixels as a fraction of the bounds height, so text grows with the box given. Context,
 * Resources and the activity are all read through the held fragment at call time, so every call
 * needs that fragment to be attached. Card-type strings are mapped to colors by two static lookups
 * that handle unknown types differently.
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
import com.obvatra.fopenpack.view.SliceEast16;
import com.obvatra.fopenpack.view.SliceWest16;
import com.obvatra.fopenpack.view.ViewBounds16;

public class PackViewFactory16 {

    /**
     * The only source of Context, Resources and Activity for every factory method; it is set once
     * in the constructor and never replaced.
     */
    private Fragment fragment;

    public PackViewFactory16(Fragment fragment) {
        this.fragment=fragment;
    }

    /**
     * Resolved on every call rather than cached, so it follows the fragment's current state.
     */
    private Resources getResources(){
        return fragment.getResources();
    }

    private Context getContext(){
        return fragment.getContext();
    }

    /**
     * Height comes from the bounds and the view is vertically centered in its parent. Width is the
     * bounds width unless wrap is true. Text is 80% of the height in pixels, so a height of 50
     * gives 40 px text.
     */
    public TextView newScoreTextViewForPager(ViewBounds16 viewBounds16,String txt,boolean wrap){
        TextView text=new TextView(getContext());
        int w=viewBounds16.width;
        if(wrap)w= RelativeLayout.LayoutParams.WRAP_CONTENT;
        RelativeLayout.LayoutParams par=new RelativeLayout.LayoutParams(w,viewBounds16.height);
        par.setMargins(viewBounds16.x,viewBounds16.y, 0, 0);
        par.addRule(RelativeLayout.CENTER_VERTICAL);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(viewBounds16.height*0.8));
        text.setLayoutParams(par);
        text.setText(txt);
        text.setTypeface(text.getTypeface(), Typeface.BOLD);
        return text;
    }
    /**
     * Width always wraps the text and the view is horizontally centered. Text is half the bounds
     * height, so a height of 60 gives 30 px.
     */
    public TextView newScoreTextViewForScore(ViewBounds16 viewBounds16,String txt){
        TextView text=new TextView(fragment.getContext());
        RelativeLayout.LayoutParams par=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,viewBounds16.height);
        par.setMargins(viewBounds16.x,viewBounds16.y, 0, 0);
        par.addRule(RelativeLayout.CENTER_HORIZONTAL);
        text.setGravity(Gravity.CENTER);

        text.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(viewBounds16.height*0.5));
        text.setLayoutParams(par);
        text.setText(txt);
        text.setTypeface(text.getTypeface(), Typeface.BOLD);
        return text;
    }
    /**
     * direction is passed straight to addRule(int), so it must be a RelativeLayout verb such as
     * ALIGN_PARENT_RIGHT. Text is 60% of the height, so a height of 50 gives 30 px.
     */
    public TextView newScoreTextViewForPagerInfo(ViewBounds16 viewBounds16,String txt,int direction){
        TextView text=new TextView(getContext());
        int w= RelativeLayout.LayoutParams.WRAP_CONTENT;
        RelativeLayout.LayoutParams par=new RelativeLayout.LayoutParams(w,viewBounds16.height);
        par.setMargins(viewBounds16.x,viewBounds16.y, 0, 0);
        par.addRule(direction);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(viewBounds16.height*0.6));
        text.setLayoutParams(par);
        text.setText(txt);
        text.setTypeface(text.getTypeface(), Typeface.BOLD);
        return text;
    }



    /**
     * margin becomes the right margin, next to the x and y margins. The background and the text
     * color state list come from app resources. Text is 40% of the height, so a height of 50 gives
     * 20 px.
     */
    public Button newShowPackButton(ViewBounds16 viewBounds16,String txt,int direction,int margin){
        Button button=new Button(getContext());
        int w= RelativeLayout.LayoutParams.WRAP_CONTENT;
        RelativeLayout.LayoutParams par=new RelativeLayout.LayoutParams(w,viewBounds16.height);
        par.setMargins(viewBounds16.x,viewBounds16.y, margin, 0);
        par.addRule(direction);

        button.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(viewBounds16.height*0.4));
        button.setLayoutParams(par);
        button.setText(txt);
        button.setBackgroundResource(R.drawable.custom_button16);;
        button.setTextColor(getResources().getColorStateList(R.drawable.button_text_color16));
        return button;
    }




    /**
     * Same view as newCardTextView(String), but its color comes from the second lookup, which
     * knows "CTOTS" and not "IF".
     */
    public TextView newCardTextViewOverallAndPosition(ViewBounds16 viewBounds16, String txt, String card){
        return newCardTextView(viewBounds16,txt,getColorForCardOverallAndPostion(card));
    }
    public TextView newCardTextView(ViewBounds16 viewBounds16,String txt,String card){
        return newCardTextView(viewBounds16,txt,getColorForCard(card));
    }
    /**
     * Uses equals on the literal, so a null card is allowed. "IF" and "TOTY" each get their own
     * color string, and every other value, null included, gets the third.
     */
    public static int getColorForCard(String card) {
        return android.graphics.Color.parseColor("IF".equals(card)?"#D6C263":("TOTY".equals(card)?"#D2EBFA":"#433111"));
    }
    /**
     * "TOTY" gets the same string as in getColorForCard, and "CTOTS" gets its own. Anything else,
     * including "IF", falls to the shared default.
     */
    public static int getColorForCardOverallAndPostion(String card) {
        return android.graphics.Color.parseColor("TOTY".equals(card)?"#D2EBFA":("CTOTS".equals(card)?"#EBD56d":"#433111"));
    }
    /**
     * color is an already resolved color int, not a card type. Width comes from the bounds and
     * height wraps the text, but the text size still comes from the bounds height.
     */
    public TextView newCardTextView(ViewBounds16 viewBounds16,String txt,int color){
        TextView text=new TextView(getContext());
        RelativeLayout.LayoutParams par=new RelativeLayout.LayoutParams(viewBounds16.width,RelativeLayout.LayoutParams.WRAP_CONTENT);
        par.setMargins(viewBounds16.x,viewBounds16.y, 0, 0);
        text.setTextColor(color);
        text.setGravity(Gravity.CENTER_HORIZONTAL);

        // Only the text size uses the bounds height, so a height of 40 gives 20 px text in a box
        // whose own height wraps that text.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(viewBounds16.height*0.5));
        text.setLayoutParams(par);
        text.setText(txt);
        text.setTypeface(text.getTypeface(), Typeface.BOLD);
        return text;
    }

    /**
     * Uses the same mapping as newCardTextView(String), not the overall-and-position one.
     */
    public TextView newAttributeTextView(ViewBounds16 viewBounds16,String txt,String card){
        return newAttributeTextView(viewBounds16,txt,getColorForCard(card));
    }
    /**
     * Same layout as newCardTextView(int), except the text is left-aligned instead of horizontally
     * centered.
     */
    public TextView newAttributeTextView(ViewBounds16 viewBounds16,String txt,int color){
        TextView text=new TextView(getContext());
        RelativeLayout.LayoutParams par=new RelativeLayout.LayoutParams(viewBounds16.width,RelativeLayout.LayoutParams.WRAP_CONTENT);
        par.setMargins(viewBounds16.x,viewBounds16.y, 0, 0);
        text.setTextColor(color);
        text.setGravity(Gravity.LEFT);

        text.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(viewBounds16.height*0.5));
        text.setLayoutParams(par);
        text.setText(txt);
        text.setTypeface(text.getTypeface(), Typeface.BOLD);
        return text;
    }
    /**
     * A bare image view with exact bounds size and margins; the other two overloads start from it.
     */
    public ImageView newImageView(ViewBounds16 viewBounds16){
        ImageView imageView=new ImageView(getContext());
        RelativeLayout.LayoutParams par=new RelativeLayout.LayoutParams(viewBounds16.width,viewBounds16.height);
        par.setMargins(viewBounds16.x,viewBounds16.y, 0, 0);
        imageView.setLayoutParams(par);
        return imageView;
    }
    /**
     * Builds a new ActivityUtils16 from the fragment's activity on each call and hands it resId,
     * the view and the bounds width and height.
     */
    public ImageView newImageView(int resId,ViewBounds16 viewBounds16){
        ImageView imageView=newImageView(viewBounds16);
        new ActivityUtils16(fragment.getActivity()).setScaledBitmapBackground(getResources(),resId,imageView,viewBounds16.width,viewBounds16.height);
        return imageView;
    }
    /**
     * Sets the drawable as the image content, while the resource overload goes through
     * ActivityUtils16 instead.
     */
    public ImageView newImageView(Drawable drawable, ViewBounds16 viewBounds16){
        ImageView image=newImageView(viewBounds16);
        image.setImageDrawable(drawable);
        return  image;
    }

    public HorizontalScrollView newScrollLock(ViewBounds16 viewBounds16) {
        HorizontalScrollView view=new HorizontalScrollView(getContext());
        setViewBounds(viewBounds16,view);
        return view;
    }

    /**
     * Shared helper for views that need exact bounds. It replaces any layout params the view
     * already had.
     */
    public void setViewBounds(ViewBounds16 viewBounds16,View view){
        RelativeLayout.LayoutParams par=new RelativeLayout.LayoutParams(viewBounds16.width,viewBounds16.height);
        par.setMargins(viewBounds16.x,viewBounds16.y, 0, 0);
        view.setLayoutParams(par);
    }

    /**
     * Only x and y are used, so the layout's size follows its children.
     */
    public RelativeLayout newRelativeLayoutForAtts(ViewBounds16 viewBounds16) {
        RelativeLayout view=new RelativeLayout(getContext());
        RelativeLayout.LayoutParams par=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        par.setMargins(viewBounds16.x,viewBounds16.y, 0, 0);
        view.setLayoutParams(par);
        return view;
    }

    /**
     * Exact bounds with no alignment rule; the result is the same as newRelativeLayout.
     */
    public RelativeLayout newRelativeLayoutForCard(ViewBounds16 viewBounds16) {
        RelativeLayout view=new RelativeLayout(getContext());
        RelativeLayout.LayoutParams par=new RelativeLayout.LayoutParams(viewBounds16.width,viewBounds16.height);
        par.setMargins(viewBounds16.x,viewBounds16.y, 0, 0);
        view.setLayoutParams(par);
        return view;
    }
    /**
     * Same as newRelativeLayoutForCard plus CENTER_IN_PARENT.
     */
    public RelativeLayout newRelativeLayoutForCardContainer(ViewBounds16 viewBounds16) {
        RelativeLayout view=new RelativeLayout(getContext());
        RelativeLayout.LayoutParams par=new RelativeLayout.LayoutParams(viewBounds16.width,viewBounds16.height);
        par.setMargins(viewBounds16.x,viewBounds16.y, 0, 0);
        par.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(par);
        return view;
    }
    public RelativeLayout newRelativeLayout(ViewBounds16 viewBounds16) {
        RelativeLayout view=new RelativeLayout(getContext());
        RelativeLayout.LayoutParams par=new RelativeLayout.LayoutParams(viewBounds16.width,viewBounds16.height);
        par.setMargins(viewBounds16.x,viewBounds16.y, 0, 0);
        view.setLayoutParams(par);
        return view;
    }
    /**
     * Same as newRelativeLayout plus CENTER_HORIZONTAL.
     */
    public RelativeLayout newRelativeLayoutForRank(ViewBounds16 viewBounds16) {
        RelativeLayout view=new RelativeLayout(getContext());
        RelativeLayout.LayoutParams par=new RelativeLayout.LayoutParams(viewBounds16.width,viewBounds16.height);
        par.setMargins(viewBounds16.x,viewBounds16.y, 0, 0);
        par.addRule(RelativeLayout.CENTER_HORIZONTAL);
        view.setLayoutParams(par);
        return view;
    }


    /**
     * w is reused for both dimensions, so the bounds size is ignored and only x and y act as
     * margins. direction goes to addRule(int) as a RelativeLayout verb. Children are laid out left
     * to right.
     */
    public LinearLayout newLinearLayoutForButtons(ViewBounds16 viewBounds16,int direction) {
        LinearLayout layout=new LinearLayout(getContext());
        int w= RelativeLayout.LayoutParams.WRAP_CONTENT;
        RelativeLayout.LayoutParams par=new RelativeLayout.LayoutParams(w,w);
        par.addRule(direction);
        par.setMargins(viewBounds16.x,viewBounds16.y, 0, 0);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(par);
        return layout;
    }

    /**
     * Created with no text, so the caller must set it. The size is exact and the text is half the
     * bounds height.
     */
    public TextView newTextViewForScore(ViewBounds16 viewBounds16) {
        TextView text=new TextView(getContext());
        RelativeLayout.LayoutParams par=new RelativeLayout.LayoutParams(viewBounds16.width, viewBounds16.height);
        par.setMargins(viewBounds16.x,viewBounds16.y, 0, 0);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(viewBounds16.height*0.5));
        text.setLayoutParams(par);
        return text;
    }

    /**
     * Width and height wrap the text, and only the bounds height feeds the text size, at 50%. The
     * text comes from a string resource in a fixed color and is turned 30 degrees clockwise.
     */
    public TextView newTextViewForNewItem(ViewBounds16 viewBounds16) {
        TextView text=new TextView(getContext());
        RelativeLayout.LayoutParams par=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        par.setMargins(viewBounds16.x,viewBounds16.y, 0, 0);
        text.setTextColor(Color.parseColor("#FF0000"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(viewBounds16.height*0.5));
        text.setLayoutParams(par);
        text.setText(R.string.new_info);
        text.setRotation(30);
        return text;
    }

    /**
     * The slice views get exact bounds through setViewBounds and nothing else.
     */
    public SliceWest16 newSliceWest(ViewBounds16 viewBounds16){
        SliceWest16 view =new SliceWest16(getContext());
        setViewBounds(viewBounds16,view);
        return view;
    }
    public SliceEast16 newSliceEast(ViewBounds16 viewBounds16){
        SliceEast16 view =new SliceEast16(getContext());
        setViewBounds(viewBounds16,view);
        return view;
    }

    /**
     * Takes no bounds and is centered in its parent. fontSize is used directly as pixels.
     */
    public TextView newTextViewEmptyTab(int fontSize, String text) {
        TextView txt=new TextView(getContext());
        RelativeLayout.LayoutParams par=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        par.addRule(RelativeLayout.CENTER_IN_PARENT);
        txt.setGravity(Gravity.CENTER);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
        txt.setText(text);
        txt.setLayoutParams(par);
        return txt;
    }

    /**
     * Only a top margin is set, and the view is horizontally centered. fontSize is in pixels and
     * the text comes from a string resource.
     */
    public TextView createTapHereView(int margin, int fontSize) {
        TextView tap=new TextView(getContext());
        RelativeLayout.LayoutParams par=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        par.setMargins(0,margin, 0, 0);
        par.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tap.setLayoutParams(par);
        tap.setTypeface(tap.getTypeface(), Typeface.BOLD);
        tap.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
        tap.setText(R.string.tap_here);
        return tap;
    }
}
