package com.android.zhfp.ui;

import static com.android.zhfp.ui.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * What the screen tests share: a view's text, the rows of an XListView, the latest toast, a result handed back,
 * a screen's field, a file a host serves.
 */
public final class Screens {

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The rows of the list (an XListView, whose header and footer are left out), or null before it has any. */
	public static ListAdapter rows(Activity screen, int list) {
		ListAdapter a = ((ListView) screen.findViewById(list)).getAdapter();
		return a == null ? null : ((HeaderViewListAdapter) a).getWrappedAdapter();
	}

	/** Waits until the list shows n rows. */
	public static void waitForRows(final Activity screen, final int list, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(screen, list) != null && rows(screen, list).getCount() == n;
			}
		});
		assertEquals(n, rows(screen, list).getCount());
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
}
