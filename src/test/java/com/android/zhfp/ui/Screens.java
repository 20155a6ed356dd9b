package com.android.zhfp.ui;

import static com.android.zhfp.ui.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.CalendarPickerView;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

/**
 * What the screen tests share: a view's text, the rows of a list and loading more, the latest toast, a result
 * handed back, a screen's field, a file a host serves, files a camera or recorder writes, the device's media
 * store, the day, date and time pickers.
 */
public final class Screens {

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The rows of the list, without an XListView's header and footer; null before it has any. */
	public static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	public static ListAdapter rows(Activity screen, int list) {
		return rows((ListView) screen.findViewById(list));
	}

	/** Waits until the list shows n rows; the list. */
	public static ListView waitForRows(final Activity screen, final int list, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(screen, list) != null && rows(screen, list).getCount() == n;
			}
		});
		assertEquals(n, rows(screen, list).getCount());
		return (ListView) screen.findViewById(list);
	}

	/** Waits until the progress dialog shown last closes: the reply to the request it stands for has come. */
	public static void waitForReply() throws Exception {
		final Dialog shown = ShadowDialog.getLatestDialog();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !shown.isShowing();
			}
		});
	}

	/** Waits until the latest toast says this. */
	public static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/** Waits until a toast shows. */
	public static void waitForToast() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
	}

	/**
	 * Hands the finished screen's result back to the screen that started it for a result. The screens
	 * started are in one list for all screens, so the ones started before it are passed over.
	 */
	public static void returnTo(Activity caller, Activity done) {
		assertTrue(done.isFinishing());
		ShadowActivity.IntentForResult started;
		do {
			started = shadowOf(caller).getNextStartedActivityForResult();
		} while (!started.intent.getComponent().getClassName().equals(done.getClass().getName()));
		shadowOf(caller).callOnActivityResult(started.requestCode, shadowOf(done).getResultCode(),
				shadowOf(done).getResultIntent());
	}

	/** The value of a screen's private field. */
	public static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** The bytes a host serves at this URL. */
	public static byte[] get(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) != -1;) {
			out.write(b, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/** Waits until the list shows this many rows (an XListView counts its header and footer too). */
	public static void waitForRows(final ListView list, final int rows) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == rows;
			}
		});
		assertEquals(rows, list.getAdapter().getCount());
	}

	/** Taps the XListView's footer, waits out the list's 2 s delay and then for the rows. */
	public static void loadMore(ListView list, int rows) throws Exception {
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		((ViewGroup) footer).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		waitForRows(list, rows);
	}

	public static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Touches the date field and taps the day in the calendar it opens. */
	public static void pickDay(EditText field, String day) {
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		CalendarPickerView picker = (CalendarPickerView) ShadowDialog.getLatestDialog().findViewById(R.id.calendar_view);
		dayCell(picker, day).performClick();
	}

	private static View dayCell(View view, String day) {
		if (view instanceof TextView && day.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = dayCell(((ViewGroup) view).getChildAt(i), day);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A photo file of 5 bytes, as a camera leaves it. */
	public static File photo() throws Exception {
		File file = File.createTempFile("sign", ".jpg");
		write(file, 5, 0);
		return file;
	}

	/** The row view of an adapter position, after laying the list out. */
	public static View row(RecyclerView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** Picks the wheels of the date picker on top and confirms. */
	public static void pick(int year, int month, int day) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View root = dialog.getWindow().getDecorView();
		((NumberPicker) root.findViewWithTag("year")).setValue(year);
		((NumberPicker) root.findViewWithTag("month")).setValue(month);
		((NumberPicker) root.findViewWithTag("day")).setValue(day);
		root.findViewWithTag("submit").performClick();
	}

	/** Picks the hour and minute wheels of the time picker on top and confirms. */
	public static void pickTime(int hour, int minute) {
		View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((NumberPicker) root.findViewWithTag("hour")).setValue(hour);
		((NumberPicker) root.findViewWithTag("min")).setValue(minute);
		root.findViewWithTag("submit").performClick();
	}

	/** Writes size random bytes (from seed) to the file, as a camera or recorder would; the bytes. */
	public static byte[] write(File file, int size, int seed) throws Exception {
		file.getParentFile().mkdirs();
		byte[] data = new byte[size];
		new Random(seed).nextBytes(data);
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
		return data;
	}

	/**
	 * The device's media store: it takes a file the camera is to write as it is, and answers a recorded
	 * video's file path in the _data column.
	 */
	public static class MediaStoreProvider extends ContentProvider {
		static String path;

		public boolean onCreate() {
			return true;
		}

		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_data" });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 0;
		}
	}
}
