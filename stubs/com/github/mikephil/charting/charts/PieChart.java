// Stand-in for MPAndroidChart's PieChart: a View that draws the pie (or part of a circle) from its data, with a hole, centre text, labels and values.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class PieChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private PieData data;
    private boolean usePercentValues;
    private CharSequence centerText;
    private boolean drawCenterText = true;
    private boolean drawHole = true;
    private int holeColor = 0xFFFFFFFF;
    private int transparentCircleColor = 0xFFFFFFFF;
    private int transparentCircleAlpha = 100;
    private float holeRadiusPercent = 50f;
    private float transparentCircleRadiusPercent = 55f;
    private float maxAngle = 360f;
    private float rotationAngle = 270f;
    private float centerTextOffsetX;
    private float centerTextOffsetY;
    private int entryLabelColor = 0xFFFFFFFF;
    private float entryLabelTextSize = 13f;
    /** Share of each slice drawn, 0 to 1, grown by animateY. */
    private float phase = 1f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /** Values are given to the formatter as percentages of the total. */
    public void setUsePercentValues(boolean usePercentValues) {
        this.usePercentValues = usePercentValues;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setCenterText(CharSequence centerText) {
        this.centerText = centerText;
    }

    public void setDrawCenterText(boolean drawCenterText) {
        this.drawCenterText = drawCenterText;
    }

    public void setDrawHoleEnabled(boolean drawHole) {
        this.drawHole = drawHole;
    }

    public void setHoleColor(int holeColor) {
        this.holeColor = holeColor;
    }

    public void setTransparentCircleColor(int transparentCircleColor) {
        this.transparentCircleColor = transparentCircleColor;
    }

    public void setTransparentCircleAlpha(int transparentCircleAlpha) {
        this.transparentCircleAlpha = transparentCircleAlpha;
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float holeRadiusPercent) {
        this.holeRadiusPercent = holeRadiusPercent;
    }

    /** In percent of the pie's radius. */
    public void setTransparentCircleRadius(float transparentCircleRadiusPercent) {
        this.transparentCircleRadiusPercent = transparentCircleRadiusPercent;
    }

    /** There are no gestures to turn the pie: nothing to switch. */
    public void setRotationEnabled(boolean enabled) {
    }

    /** Tapped slices are not highlighted by the stand-in: nothing to switch. */
    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    /** Degrees the whole pie spans (180 draws half a circle). */
    public void setMaxAngle(float maxAngle) {
        // Kept as given, unlike MPAndroidChart, which clamps the span to between 90 and 360
        // degrees, so 45 here draws an eighth of a circle where the library would draw a quarter.
        this.maxAngle = maxAngle;
    }

    /** Degrees, clockwise from the right, where the first slice starts. */
    public void setRotationAngle(float rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    /** In dp. */
    public void setCenterTextOffset(float x, float y) {
        this.centerTextOffsetX = x;
        this.centerTextOffsetY = y;
    }

    public void setEntryLabelColor(int entryLabelColor) {
        this.entryLabelColor = entryLabelColor;
    }

    /** In dp. */
    public void setEntryLabelTextSize(float entryLabelTextSize) {
        this.entryLabelTextSize = entryLabelTextSize;
    }

    /** Grows the slices from nothing over the given time, along the easing curve. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        PieDataSet dataSet = data.getDataSet();
        List<PieEntry> entries = dataSet.getEntries();
        float total = 0f;
        for (PieEntry entry : entries) {
            total += entry.getY();
        }
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - dataSet.getSelectionShift() * density;
        if (radius <= 0f || total <= 0f) {
            return;
        }
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float gap = (float) Math.toDegrees(dataSet.getSliceSpace() * density / radius);

        paint.setStyle(Paint.Style.FILL);
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getY() / total * maxAngle * phase;
            if (sweep > gap) {
                paint.setColor(dataSet.getColor(i));
                canvas.drawArc(oval, angle + gap / 2f, sweep - gap, true, paint);
            }
            angle += sweep;
        }

        float holeRadius = drawHole ? radius * holeRadiusPercent / 100f : 0f;
        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadiusPercent / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, holeRadius, paint);
        }

        drawLabelsAndValues(canvas, entries, total, cx, cy, (radius + holeRadius) / 2f, density);

        if (drawCenterText && centerText != null && centerText.length() > 0) {
            textPaint.setColor(0xFF000000);
            textPaint.setTextSize(12f * density);
            int width = (int) Math.max(1f, (holeRadius > 0f ? holeRadius : radius) * 2f * 0.9f);
            StaticLayout layout = new StaticLayout(centerText, textPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            canvas.translate(cx - width / 2f + centerTextOffsetX * density,
                    cy - layout.getHeight() / 2f + centerTextOffsetY * density);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    /** Each slice's label, with its value below it, halfway between the hole and the rim. */
    private void drawLabelsAndValues(Canvas canvas, List<PieEntry> entries, float total, float cx, float cy,
                                     float textRadius, float density) {
        IValueFormatter formatter = data.getValueFormatter();
        textPaint.setTextAlign(Paint.Align.CENTER);
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            float sweep = entry.getY() / total * maxAngle * phase;
            double middle = Math.toRadians(angle + sweep / 2f);
            float x = cx + (float) Math.cos(middle) * textRadius;
            float y = cy + (float) Math.sin(middle) * textRadius;
            angle += sweep;

            if (entry.getLabel() != null) {
                textPaint.setColor(entryLabelColor);
                textPaint.setTextSize(entryLabelTextSize * density);
                canvas.drawText(entry.getLabel(), x, y, textPaint);
            }
            float value = usePercentValues ? entry.getY() / total * 100f : entry.getY();
            // Without a formatter the stub writes the raw float, for example 25.0, whereas
            // MPAndroidChart's data sets fall back to a default formatter with a fixed number of
            // decimals.
            String text = formatter == null ? String.valueOf(value) : formatter.getFormattedValue(value, entry, 0, viewPortHandler);
            textPaint.setColor(data.getValueTextColor());
            textPaint.setTextSize(data.getValueTextSize() * density);
            canvas.drawText(text, x, y + textPaint.getTextSize() * 1.2f, textPaint);
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
    }
}
