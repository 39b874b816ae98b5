package com.solvenix.dogefut18.squadbuilder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * Draws the link lines between the position slots of a formation. It lies under the formation
 * layout with the same origin, because the line ends are slot coordinates inside that layout.
 */
public class DrawView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<CardLine> links;

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Null clears the lines.
     */
    public void setLinks(List<CardLine> links) {
        this.links = links;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (links == null) {
            return;
        }
        for (CardLine line : links) {
            paint.setColor(line.color);
            canvas.drawLine(line.x1, line.y1, line.x2, line.y2, paint);
        }
    }
}
