package com.android.zhfp.ui;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;

import org.litepal.LitePalApplication;

/** The app: LitePal's application, which also gives Album a loader that draws a file path or a URL through Glide. */
public class ZhfpApplication extends LitePalApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		Album.initialize(AlbumConfig.newBuilder(this).setAlbumLoader(new AlbumLoader() {
			public void load(ImageView imageView, AlbumFile albumFile) {
				load(imageView, albumFile.getPath());
			}

			public void load(ImageView imageView, String url) {
				Glide.with(imageView.getContext()).load(url).into(imageView);
			}
		}).build());
	}
}
