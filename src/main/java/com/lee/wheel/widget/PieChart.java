/*
 * Draws from three parallel arrays: slice i takes values[i] as its share of the total, colors[i]
 * as its fill and titles[i] as its legend label. The setters only store the arrays, so new data
 * shows on the next draw.
 */
package com.lee.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A pie of values, each slice in its colour, with the titles listed beside it; when the values add
 * up to nothing it shows the empty message instead.
 */
public class PieChart extends View {
	private String[] titles = new String[0];
	private int[] colors = new int[0];
	private double[] values = new double[0];
	private String emptyMsg = "";
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTitles(String[] titles) {
		this.titles = titles;
	}

	public void setColors(int[] colors) {
		this.colors = colors;
	}

	public void setValues(double[] values) {
		this.values = values;
	}

	public void setEmptyMsg(String emptyMsg) {
		this.emptyMsg = emptyMsg;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		double total = 0;
		for (double v : values) {
			total += v;
		}
		// The pie's side is the smaller of half the width and the full height, which leaves the
		// right half for the legend; a 600x200 view gives 200.
		float size = Math.min(getWidth() / 2, getHeight());
		paint.setTextSize(size / 12);
		// A zero or negative sum, including no values at all, shows the message in grey at
		// mid-height in place of a pie.
		if (total <= 0) {
			paint.setColor(0xff999999);
			canvas.drawText(emptyMsg == null ? "" : emptyMsg, 0, size / 2, paint);
			return;
		}
		oval.set(0, 0, size, size);
		// -90 puts the first slice at twelve o'clock, and drawArc sweeps clockwise from there.
		float start = -90;
		for (int i = 0; i < values.length; i++) {
			// Each sweep is its share of 360; values 1, 1, 2 give 90, 90 and 180.
			float sweep = (float) (360 * values[i] / total);
			// Slices beyond the end of colors fall back to one fixed colour.
			paint.setColor(i < colors.length ? colors[i] : 0xfffcd959);
			canvas.drawArc(oval, start, sweep, true, paint);
			start += sweep;
			if (i < titles.length && titles[i] != null) {
				// Legend row i sits at (i+1)/8 of the side: a swatch of side/16 in the slice
				// colour, then the title in dark grey. The next slice sets its own colour again.
				float y = (i + 1) * size / 8;
				canvas.drawRect(size + 10, y - size / 16, size + 10 + size / 16, y, paint);
				paint.setColor(0xff333333);
				canvas.drawText(titles[i], size + 20 + size / 16, y, paint);
			}
		}
	}
}
