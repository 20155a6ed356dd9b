/*
 * Builds a Dialog around a list that show() refills each time a folder is entered, starting at the
 * external storage root. Each row is a map with name, path and img keys. The SimpleAdapter binds
 * these to the item layout, and the click handler reads the path back: a directory reloads the
 * list, and any other path closes the dialog and goes to the callback.
 */
package com.android.zhfp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.jxfp.ui.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A file picker over the SD card: "/" goes back to the card's root, ".." one folder up, a folder opens,
 * and a file whose name ends with one of the suffixes (".doc;.txt;") is handed to the callback as the
 * Bundle's "path". Icons come from images, keyed by "/", "..", "." (folder), a file's extension, or ""
 * for a file without one.
 */
public class OpenFileDialog {

	public interface CallbackBundle {
		void callback(Bundle bundle);
	}

	/**
	 * Returns the dialog without showing it; the caller calls show().
	 */
	public static Dialog createDialog(int id, Context context, String title, final CallbackBundle callback,
			final String suffix, final Map<String, Integer> images) {
		final Dialog dialog = new Dialog(context);
		dialog.setTitle(title);
		dialog.setContentView(R.layout.openfiledialog);
		final ListView list = (ListView) dialog.findViewById(R.id.filedialog_list);
		// Read once, so the navigation rows in every later folder point back to this same root.
		final String root = Environment.getExternalStorageDirectory().getAbsolutePath();
		show(list, root, root, suffix, images);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				String path = (String) ((Map<?, ?>) parent.getItemAtPosition(position)).get("path");
				// The "/" and ".." rows also hold folder paths, so they take this branch too.
				if (new File(path).isDirectory()) {
					show(list, root, path, suffix, images);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("path", path);
					// Dismissed before the callback runs, so the callback finds the dialog already
					// closed.
					dialog.dismiss();
					callback.callback(bundle);
				}
			}
		});
		return dialog;
	}

	private static void show(ListView list, String root, String dir, String suffix, Map<String, Integer> images) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		// At the root neither navigation row is added.
		if (!dir.equals(root)) {
			rows.add(row("/", root, images.get("/")));
			rows.add(row("..", new File(dir).getParent(), images.get("..")));
		}
		File[] files = new File(dir).listFiles();
		if (files != null) {
			// Folders go straight into rows in name order, while matching files wait in plain and
			// are appended afterwards, so every folder comes before every file.
			Arrays.sort(files);
			List<Map<String, Object>> plain = new ArrayList<Map<String, Object>>();
			for (File f : files) {
				String name = f.getName();
				if (f.isDirectory()) {
					rows.add(row(name, f.getAbsolutePath(), images.get(".")));
				} else if (accepts(suffix, name)) {
					int dot = name.lastIndexOf('.');
					// The extension without the dot, lower-cased: Report.DOC gives doc. A name
					// without a dot gives "".
					String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
					// An extension with no entry in images falls back to the icon stored under "".
					plain.add(row(name, f.getAbsolutePath(), images.containsKey(ext) ? images.get(ext) : images.get("")));
				}
			}
			rows.addAll(plain);
		}
		list.setAdapter(new SimpleAdapter(list.getContext(), rows, R.layout.openfiledialog_item,
				new String[] { "img", "name" }, new int[] { R.id.filedialogitem_img, R.id.filedialogitem_name }));
	}

	private static boolean accepts(String suffix, String name) {
		// A null or empty suffix list accepts every file.
		if (suffix == null || suffix.length() == 0) {
			return true;
		}
		// Suffixes are split on ';' and compared case-insensitively, and the empty piece after a
		// trailing ';' is skipped. With ".doc;.txt;", the file A.TXT matches .txt.
		for (String s : suffix.toLowerCase().split(";")) {
			if (s.length() > 0 && name.toLowerCase().endsWith(s)) {
				return true;
			}
		}
		return false;
	}

	private static Map<String, Object> row(String name, String path, Integer img) {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("name", name);
		row.put("path", path);
		row.put("img", img);
		return row;
	}
}
