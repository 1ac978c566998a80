// Stand-in for MPAndroidChart's PieChart (JitPack only, not served): a View that draws its slices, the hole, and the entry labels on value lines (no touch rotation, legend or description).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class PieChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint transparentCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint noDataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private PieData data;
    /**
     * This is stored and triggers a redraw, but onDraw never reads it. MPAndroidChart pushes a
     * highlighted slice out by the data set's selection shift, while this stub draws every slice
     * in place.
     */
    private Highlight[] highlighted;
    private boolean usePercentValues;
    private float dragDecelerationFrictionCoef = 0.9f;
    private boolean drawHole = true;
    private float holeRadiusPercent = 50f;
    private float transparentCircleRadiusPercent = 55f;
    /**
     * This is stored only, and the stub never draws any center text inside the hole, unlike
     * MPAndroidChart.
     */
    private boolean drawCenterText = true;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    /**
     * This is stored only. With no touch handling here, a tap never highlights a slice, while
     * MPAndroidChart highlights the tapped slice by default.
     */
    private boolean highlightPerTapEnabled = true;
    private String noDataText = "No chart data available.";

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        holePaint.setColor(Color.WHITE);
        transparentCirclePaint.setColor(Color.WHITE);
        transparentCirclePaint.setAlpha(105);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(dp(13f));
        linePaint.setStyle(Paint.Style.STROKE);
        noDataPaint.setColor(Color.rgb(247, 189, 51));
        noDataPaint.setTextAlign(Paint.Align.CENTER);
        noDataPaint.setTextSize(dp(12f));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holePaint.setColor(color);
    }

    public void setTransparentCircleColor(int color) {
        int alpha = transparentCirclePaint.getAlpha();
        transparentCirclePaint.setColor(color);
        transparentCirclePaint.setAlpha(alpha);
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCirclePaint.setAlpha(alpha);
    }

    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadiusPercent = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public void setEntryLabelColor(int color) {
        labelPaint.setColor(color);
    }

    public void setEntryLabelTextSize(float sizeDp) {
        labelPaint.setTextSize(dp(sizeDp));
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public void highlightValues(Highlight[] highs) {
        highlighted = highs;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PieDataSet set = data == null ? null : data.getDataSet();
        List<PieEntry> entries = set == null ? null : set.getEntries();
        if (entries == null || entries.isEmpty()) {
            if (noDataText != null) {
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, noDataPaint);
            }
            return;
        }
        float total = 0f;
        for (PieEntry entry : entries) {
            total += Math.abs(entry.getValue());
        }
        if (total <= 0f) {
            return;
        }
        // Entry labels and values both follow the X value position here. MPAndroidChart places
        // values by the data set's own Y value position, which defaults to inside the slice.
        boolean outside = set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Room for the value lines and labels around the pie.
        radius *= outside ? 0.62f : 0.92f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.abs(entries.get(i).getValue()) / total * 360f;
            slicePaint.setColor(set.getColor(i));
            // Slices touch each other because the data set's slice space is never applied, whereas
            // MPAndroidChart leaves that gap between slices.
            canvas.drawArc(oval, angle, sweep, true, slicePaint);
            angle += sweep;
        }
        if (drawHole) {
            if (transparentCircleRadiusPercent > holeRadiusPercent && transparentCirclePaint.getAlpha() > 0) {
                canvas.drawCircle(cx, cy, radius * transparentCircleRadiusPercent / 100f, transparentCirclePaint);
            }
            canvas.drawCircle(cx, cy, radius * holeRadiusPercent / 100f, holePaint);
        }
        drawLabels(canvas, set, entries, total, cx, cy, radius, outside);
    }

    private void drawLabels(Canvas canvas, PieDataSet set, List<PieEntry> entries, float total,
                            float cx, float cy, float radius, boolean outside) {
        linePaint.setColor(set.getValueLineColor());
        linePaint.setStrokeWidth(dp(set.getValueLineWidth()));
        valuePaint.setColor(data.getValueTextColor());
        valuePaint.setTextSize(dp(data.getValueTextSize()));
        float holeEdge = drawHole ? radius * holeRadiusPercent / 100f : 0f;
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            float sweep = Math.abs(entry.getValue()) / total * 360f;
            double middle = Math.toRadians(angle + sweep / 2f);
            float cos = (float) Math.cos(middle);
            float sin = (float) Math.sin(middle);
            String value = null;
            if (set.isDrawValuesEnabled()) {
                float shown = usePercentValues ? entry.getValue() / total * 100f : entry.getValue();
                value = data.getValueFormatter() != null ? data.getValueFormatter().getFormattedValue(shown) : String.valueOf(shown);
            }
            String label = entry.getLabel();
            if (outside) {
                float start = holeEdge + (radius - holeEdge) * set.getValueLinePart1OffsetPercentage() / 100f;
                float bend = radius + radius * set.getValueLinePart1Length();
                float x1 = cx + start * cos;
                float y1 = cy + start * sin;
                float x2 = cx + bend * cos;
                float y2 = cy + bend * sin;
                float x3 = x2 + (cos >= 0 ? 1 : -1) * radius * set.getValueLinePart2Length();
                canvas.drawLine(x1, y1, x2, y2, linePaint);
                canvas.drawLine(x2, y2, x3, y2, linePaint);
                Paint.Align align = cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT;
                float textX = x3 + (cos >= 0 ? dp(2f) : -dp(2f));
                if (label != null) {
                    labelPaint.setTextAlign(align);
                    canvas.drawText(label, textX, y2 + labelPaint.getTextSize() / 3f, labelPaint);
                }
                if (value != null) {
                    valuePaint.setTextAlign(align);
                    canvas.drawText(value, textX, y2 + labelPaint.getTextSize() / 3f + valuePaint.getTextSize(), valuePaint);
                }
            } else {
                float at = holeEdge + (radius - holeEdge) / 2f;
                float x = cx + at * cos;
                float y = cy + at * sin;
                if (label != null) {
                    labelPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(label, x, y, labelPaint);
                }
                if (value != null) {
                    valuePaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(value, x, y + valuePaint.getTextSize(), valuePaint);
                }
            }
            angle += sweep;
        }
    }
}
