/*
 * Scans external storage recursively for picture files, shows them in a grid newest first, and
 * lets the user toggle any number of them. images holds every found file in display order; chosen
 * holds the absolute paths of the toggled ones. The adapter reads both, so each tap updates chosen
 * and asks the adapter to redraw the check marks. The scan and the sort both run in onCreate,
 * before the grid gets its adapter.
 */
package com.android.zhfp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jxfp.ui.R;
import com.lorroza.cus.client.pub.util.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 本地图片: the pictures on the SD card in a grid, newest first. Taps choose pictures; 确定 returns
 * their absolute paths to the caller as the string array list "files" (RESULT_OK), 返回 returns none.
 */
public class LocImageListActivity extends Activity {
	private final List<File> images = new ArrayList<File>();
	/**
	 * Paths in the order they were first chosen; the confirm button returns the list as is.
	 */
	private final ArrayList<String> chosen = new ArrayList<String>();
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loc_image_list);
		View title = findViewById(R.id.title_view);
		((TextView) title.findViewById(R.id.title_text)).setText("本地图片");
		title.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		TextView next = (TextView) title.findViewById(R.id.btn_next);
		next.setText("确定");
		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// chosen is returned even when empty, so the caller can get RESULT_OK with an
				// empty list.
				setResult(RESULT_OK, new Intent().putStringArrayListExtra("files", chosen));
				finish();
			}
		});

		findImages(Environment.getExternalStorageDirectory());
		// Compares b against a, so the larger lastModified (the newer file) comes first. A file
		// modified at time 2000 comes before one modified at 1000.
		Collections.sort(images, new Comparator<File>() {
			public int compare(File a, File b) {
				return Long.valueOf(b.lastModified()).compareTo(a.lastModified());
			}
		});
		GridView grid = (GridView) findViewById(R.id.image_grid);
		adapter = new ImageAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = images.get(position).getAbsolutePath();
				// remove returns false when the path was not chosen, and then the path is added. A
				// second tap on the same picture unselects it.
				if (!chosen.remove(path)) {
					chosen.add(path);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	/** Adds the .jpg, .jpeg and .png files under dir, leaving out hidden folders. */
	private void findImages(File dir) {
		File[] files = dir.listFiles();
		// listFiles gives null for an unreadable folder, and that folder is skipped.
		if (files == null) {
			return;
		}
		// Name order makes the scan order fixed. Files with equal modification times keep this
		// order after the date sort, because Collections.sort is stable.
		Arrays.sort(files);
		for (File f : files) {
			// Lower-cased so that names such as .JPG or .Png also match.
			String name = f.getName().toLowerCase();
			// Names starting with a dot are skipped, whether folders or files.
			if (name.startsWith(".")) {
				continue;
			}
			if (f.isDirectory()) {
				findImages(f);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				images.add(f);
			}
		}
	}

	private class ImageAdapter extends BaseAdapter {
		public int getCount() {
			return images.size();
		}

		public Object getItem(int position) {
			return images.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.loc_image_item, parent, false);
			}
			// Views are reused, so the image and the check box are set from images and chosen on
			// every call, not only when the view is inflated.
			String path = images.get(position).getAbsolutePath();
			((ImageView) convertView.findViewById(R.id.image))
					.setImageBitmap(ImageUtil.getbitmap(LocImageListActivity.this, path));
			((CheckBox) convertView.findViewById(R.id.check)).setChecked(chosen.contains(path));
			return convertView;
		}
	}
}
