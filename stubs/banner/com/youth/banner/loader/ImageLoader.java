/* Replacement for Banner 1.4 (com.youth.banner, stubs/banner): the loader a Banner calls to put one image into one page. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

	public abstract void displayImage(Context context, Object path, ImageView imageView);
}
