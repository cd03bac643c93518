// Stand-in for MPAndroidChart 2.x, which no registry reachable here serves (see README.md).
// A plain line chart: it keeps the data it is given and draws each visible data set as a polyline
// over the x labels, with the description below, or the no-data text when there is no entry.
// Touch, zoom, markers, legend, axes and animation are not rebuilt: their settings are taken and
// not kept.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class LineChart extends View {
    private static final float PADDING = 24f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private LineData data;
    private String description = "";
    private String noDataText = "No chart data available.";
    private int descriptionColor = Color.BLACK;
    private int gridBackgroundColor = Color.LTGRAY;
    private boolean drawGridBackground = true;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionColor(int color) {
        descriptionColor = color;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Empty in this stub, whereas MPAndroidChart keeps this text and draws it under the no-data
     * text.
     */
    public void setNoDataTextDescription(String text) {
    }

    /**
     * Empty, like the other setters below, fitScreen, setMarkerView and animateX: this stub
     * ignores them, whereas MPAndroidChart applies them to touch, drag, zoom, markers, animation
     * and callbacks.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setScaleMinima(float scaleX, float scaleY) {
    }

    public void fitScreen() {
    }

    public void setMarkerView(MarkerView markerView) {
    }

    public void animateX(int durationMillis, Easing.EasingOption easing) {
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(12 * density);
        paint.setColor(descriptionColor);
        int entries = 0;
        float max = 0;
        if (data != null) {
            for (ILineDataSet set : data.getDataSets()) {
                for (Entry entry : set.getEntries()) {
                    entries++;
                    max = Math.max(max, entry.getVal());
                }
            }
        }
        if (entries == 0) {
            canvas.drawText(noDataText, PADDING, getHeight() / 2f, paint);
            return;
        }
        float width = getWidth() - 2 * PADDING;
        float height = getHeight() - 3 * PADDING;
        if (drawGridBackground) {
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(PADDING, PADDING, PADDING + width, PADDING + height, paint);
        }
        paint.setColor(descriptionColor);
        canvas.drawText(description, PADDING, getHeight() - PADDING / 2, paint);
        int steps = Math.max(data.getXVals().size() - 1, 1);
        for (ILineDataSet set : data.getDataSets()) {
            if (!set.isVisible()) {
                continue;
            }
            Path path = new Path();
            paint.setColor(set.getColor());
            paint.setStyle(Paint.Style.FILL);
            for (Entry entry : set.getEntries()) {
                float x = PADDING + width * entry.getXIndex() / steps;
                float y = PADDING + height - (max == 0 ? 0 : height * entry.getVal() / max);
                if (path.isEmpty()) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                canvas.drawCircle(x, y, 3 * density, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(path, paint);
        }
    }
}
