/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), a chart renderer that no registry here
 * serves: it keeps what the app hands it and draws plainly. Only the members the app calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/** Bars: each entry of each set drawn as a plain rectangle in the set's first colour. */
public class BarChart extends BarLineChartBase<BarData> {
	private final Paint paint = new Paint();

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawBarShadow(boolean enabled) {
	}

	public void setDrawValueAboveBar(boolean enabled) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		BarData data = getData();
		if (data == null) {
			return;
		}
		float max = 0;
		for (BarDataSet set : data.getDataSets()) {
			for (BarEntry e : set.getYVals()) {
				max = Math.max(max, e.getVal());
			}
		}
		float slot = (float) getWidth() / data.getXVals().size();
		for (BarDataSet set : data.getDataSets()) {
			paint.setColor(set.getColors().get(0));
			for (BarEntry e : set.getYVals()) {
				float h = max == 0 ? 0 : getHeight() * e.getVal() / max;
				float left = slot * e.getXIndex() + slot / 4;
				canvas.drawRect(left, getHeight() - h, left + slot / 2, getHeight(), paint);
			}
		}
	}
}
