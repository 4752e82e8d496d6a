// Stand-in for MPAndroidChart's PieChart (the chart library is not on Maven Central): only what
// Dashboard calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * A pie of its data: one slice per entry in proportion to the values, in the data set's colours,
 * with the hole and the centre text drawn on top.
 */
public class PieChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private PieData data;
    private Description description;
    private OnChartValueSelectedListener listener;
    private CharSequence centerText = "";
    private float centerTextSize = 12f;
    private float holeRadius = 50f;
    private boolean rotationEnabled;
    private boolean usePercentValues;
    private boolean drawEntryLabels;
    private int transparentCircleAlpha;
    private float entryLabelTextSize;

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

    public PieData getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    /**
     * Touch does nothing in this stub: the listener is stored but never called, and rotation stays
     * off whatever setRotationEnabled says, whereas MPAndroidChart reports a tapped slice through
     * onValueSelected and can rotate the pie by drag.
     */
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        this.drawEntryLabels = enabled;
    }

    public void setTransparentCircleAlpha(int alpha) {
        this.transparentCircleAlpha = alpha;
    }

    public void setEntryLabelTextSize(float size) {
        this.entryLabelTextSize = size;
    }

    // Percent of the radius left open in the middle
    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
    }

    public void setCenterText(CharSequence text) {
        this.centerText = text;
    }

    // In dp, like the real chart
    public void setCenterTextSize(float size) {
        this.centerTextSize = size;
    }

    // The stand-in draws the final chart at once
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    /**
     * This stub draws only the slices, a white hole and the centre text; MPAndroidChart also draws
     * the legend, description, entry labels, values and transparent circle, so those settings have
     * no effect here.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (data != null && radius > 0) {
            IPieDataSet set = data.getDataSet();
            float total = 0;
            for (int i = 0; i < set.getEntryCount(); i++) {
                total += set.getEntryForIndex(i).getValue();
            }
            RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
            float start = -90f;
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < set.getEntryCount() && total > 0; i++) {
                float sweep = 360f * set.getEntryForIndex(i).getValue() / total;
                paint.setColor(set.getColor(i));
                canvas.drawArc(oval, start, sweep, true, paint);
                start += sweep;
            }
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(centerTextSize * getResources().getDisplayMetrics().density);
        canvas.drawText(centerText.toString(), cx, cy - (paint.descent() + paint.ascent()) / 2f, paint);
    }
}
