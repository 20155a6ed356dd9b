/* Replacement for the tab-strip library the screens import (stubs/magicindicator): titles in a row, a line under the selected one, kept in step with a ViewPager. */
package pub.client.cus.gaf.com.magicindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class LinePagerIndicator extends View implements IPagerIndicator {
	public static final int MODE_EXACTLY = 2;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float yOffset;
	private int left;
	private int right;

	public LinePagerIndicator(Context context) {
		super(context);
	}

	public void setMode(int mode) {
	}

	public void setColors(Integer... colors) {
		paint.setColor(colors[0]);
	}

	public void setYOffset(float offset) {
		yOffset = offset;
	}

	public void onPageSelected(int left, int right) {
		this.left = left;
		this.right = right;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float bottom = getHeight() - yOffset;
		canvas.drawRect(left, bottom - UIUtil.dip2px(getContext(), 3), right, bottom, paint);
	}
}
