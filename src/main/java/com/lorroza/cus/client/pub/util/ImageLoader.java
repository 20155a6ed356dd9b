package com.lorroza.cus.client.pub.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows an image from a URL: the placeholder first, then the file, downloaded once into the cache folder
 * (or found there under the URL's last name).
 */
public class ImageLoader {

	private final File cacheDir;
	private final int placeholder;

	public ImageLoader(Context context, String cacheDir, int placeholder, boolean round, boolean scale) {
		this.cacheDir = new File(cacheDir == null ? context.getCacheDir().getPath() : cacheDir);
		this.placeholder = placeholder;
	}

	public void DisplayImage(final String url, final ImageView imageView, final Activity activity) {
		if (placeholder != 0) {
			imageView.setImageResource(placeholder);
		}
		imageView.setTag(url);
		new Thread() {
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		}.start();
	}

	private Bitmap load(String url) {
		// A file of the cache folder named as the URL ends is shown as it is: the photo screens show
		// their local photos this way, with the photo folder as the cache folder.
		File local = new File(cacheDir, url.substring(url.lastIndexOf('/') + 1));
		if (local.isFile()) {
			return BitmapFactory.decodeFile(local.getPath());
		}
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		try {
			if (!file.exists()) {
				cacheDir.mkdirs();
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				try {
					InputStream in = conn.getInputStream();
					try {
						OutputStream out = new FileOutputStream(file);
						try {
							byte[] buf = new byte[8192];
							for (int n; (n = in.read(buf)) > 0;) {
								out.write(buf, 0, n);
							}
						} finally {
							out.close();
						}
					} finally {
						in.close();
					}
				} finally {
					conn.disconnect();
				}
			}
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			file.delete();
			Log.e("ImageLoader", url + ": " + e);
			return null;
		}
	}
}
