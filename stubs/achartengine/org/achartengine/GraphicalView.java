/*
 * Stand-in for AChartEngine (org.achartengine), a chart renderer that no registry here serves: it keeps
 * the data and the settings the app hands it and draws plainly. Only the members the app calls.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYSeries;

/** The view of a chart: each series' values drawn as plain bars in its renderer's colour. */
public class GraphicalView extends View {
	private final BarChart chart;
	private final Paint paint = new Paint();

	public GraphicalView(Context context, BarChart chart) {
		super(context);
		this.chart = chart;
	}

	public BarChart getChart() {
		return chart;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		double max = chart.getRenderer().getYAxisMax();
		int n = chart.getDataset().getSeriesCount();
		for (int s = 0; s < n; s++) {
			XYSeries series = chart.getDataset().getSeriesAt(s);
			paint.setColor(s < chart.getRenderer().getSeriesRendererCount()
					? chart.getRenderer().getSeriesRendererAt(s).getColor() : 0xff888888);
			for (int i = 0; i < series.getItemCount(); i++) {
				float w = getWidth() / (float) Math.max(1, series.getItemCount() * n);
				float left = w * (i * n + s);
				float h = max <= 0 ? 0 : (float) (getHeight() * Math.min(1, series.getY(i) / max));
				canvas.drawRect(left, getHeight() - h, left + w * 0.8f, getHeight(), paint);
			}
		}
	}
}
