package com.lorroza.cus.client.pub.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;

/**
 * Pictures for the attachment lists and photo grids: a local image read at thumbnail size, a copy with
 * round corners, and a camera photo brought to the size and quality the user's settings ask for.
 */
public class ImageUtil {
	/** The longest side of a thumbnail, in dp. */
	private static final int THUMB_DP = 100;

	/** The image at path, scaled down to about a thumbnail of this screen; null when it cannot be read. */
	public static Bitmap getbitmap(Context context, String path) {
		int max = (int) (THUMB_DP * context.getResources().getDisplayMetrics().density);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		while (options.outWidth / (options.inSampleSize * 2) >= max
				&& options.outHeight / (options.inSampleSize * 2) >= max) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * The photo the camera wrote to dir/fileName, rewritten in place as PhotoViewList does (date mark;
	 * ziplevel 0 keeps its size, any other level scales its shorter side to width). Its path, or null
	 * when there is no photo or it cannot be read.
	 */
	public static String onActivityResult(File dir, String fileName, int ziplevel, int width, int height,
			Activity activity) {
		File file = new File(dir, fileName);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable = true;
		Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath(), options) : null;
		if (bitmap == null) {
			return null;
		}
		PhotoViewList.SizeReduction(activity, ziplevel, file.getPath(),
				new String[] { String.valueOf(width), String.valueOf(height) }, bitmap, null);
		return file.getPath();
	}

	/** A copy of the bitmap with its corners rounded by radius pixels; null for no bitmap. */
	public static Bitmap roundCorners(Bitmap bitmap, int radius) {
		if (bitmap == null) {
			return null;
		}
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return out;
	}
}
