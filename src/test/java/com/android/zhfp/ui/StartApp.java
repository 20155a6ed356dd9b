/*
 * Runs the app from its index screen to the main screen under Robolectric, building each screen
 * from the intent the one before started, until a screen shows its content layout instead of
 * starting another. When the chain ends on the Loading screen, it signs in there and returns the
 * result to the screen that opened it. Then it prints the visible texts of the final screen, one
 * line each, and stops the stub.
 */
package com.android.zhfp.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.jxfp.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The start command (README), not a test: starts the stub server and IndexActivity, follows the
 * screens the app opens, signs in as the seed user where the sign-in screen asks, and prints what
 * the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer.restart();
		Activity parent = null;
		Activity screen = Robolectric.buildActivity(IndexActivity.class).setup().get();
		for (Intent next; (next = nextScreen(screen)) != null;) {
			// parent keeps the screen that started the current one, which receives the sign-in
			// result.
			parent = screen;
			screen = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
		}
		if (screen instanceof Loading && parent != null) {
			screen = signIn((Loading) screen, parent);
		}
		StringBuilder out = new StringBuilder("Screen " + screen.getClass().getSimpleName() + ":\n");
		print(screen.getWindow().getDecorView(), out);
		System.out.println(out);
		StubServer.stop();
	}

	/** Signs in as the seed user, as a person would, and hands the result back to the main screen. */
	private static Activity signIn(final Loading loading, Activity main) throws Exception {
		((EditText) loading.findViewById(R.id.phone_edit)).setText("13800000001");
		((EditText) loading.findViewById(R.id.pwd_edit)).setText("abc123#x");
		loading.findViewById(R.id.login_btn).performClick();
		StubServer.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return loading.isFinishing();
			}
		});
		// The result is delivered as an answer to the request that started Loading, and the idle
		// lets the main screen handle it.
		shadowOf(main).receiveResult(loading.getIntent(), shadowOf(loading).getResultCode(),
				shadowOf(loading).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static Intent nextScreen(final Activity screen) throws Exception {
		final Intent[] next = new Intent[1];
		StubServer.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Each poll takes the next started intent; the wait also ends, with null, once
				// content_layout is on screen, since && binds tighter than ||.
				next[0] = shadowOf(screen).getNextStartedActivity();
				return next[0] != null || screen.findViewById(R.id.content_layout) != null
						&& screen.findViewById(R.id.content_layout).isShown();
			}
		});
		return next[0];
	}

	private static void print(View view, StringBuilder out) {
		// isShown is false when this view or any ancestor is hidden, so hidden subtrees are
		// skipped whole.
		if (!view.isShown()) {
			return;
		}
		// EditText is tested first because it is also a TextView, and it prints its hint even when
		// its text is empty.
		if (view instanceof EditText) {
			out.append("  [").append(((EditText) view).getHint()).append(": ")
					.append(((EditText) view).getText()).append("]\n");
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("  ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
