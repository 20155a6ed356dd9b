/*
 * Stand-in for AChartEngine (org.achartengine), a chart renderer that no registry here serves: it keeps
 * the data the app hands it and draws plain bars. Only the members the app calls.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/** The view of a chart: each series' values drawn as plain bars in its renderer's colour, up to the y axis maximum. */
public class GraphicalView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint();

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		double max = renderer.getYAxisMax();
		int n = dataset.getSeriesCount();
		for (int s = 0; s < n; s++) {
			XYSeries series = dataset.getSeriesAt(s);
			paint.setColor(renderer.getSeriesRendererAt(s).getColor());
			float w = getWidth() / (float) Math.max(1, series.getItemCount() * n);
			for (int i = 0; i < series.getItemCount(); i++) {
				float left = w * (i * n + s);
				float h = max <= 0 ? 0 : (float) (getHeight() * Math.min(1, series.getY(i) / max));
				canvas.drawRect(left, getHeight() - h, left + w * 0.8f, getHeight(), paint);
			}
		}
	}
}
