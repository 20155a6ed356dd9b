/*
 * Drives the app's launch under Robolectric against a stub server restarted before each test. Each
 * test builds IndexActivity, lets StubServer.waitFor pump the main looper until the launcher
 * starts its next screen, and then checks which screen that is together with the toast, stored
 * user or dialog the launch left behind. The stored-user cases seed the database through
 * MainScreen before launching. The unreachable-server case stops the server so that the launch's
 * request cannot connect.
 */
package com.android.zhfp.ui;

import static com.android.zhfp.ui.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.lorroza.cus.client.pub.util.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The start of the app: IndexActivity's check, its silent sign-in, and the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * A new server process per test means that server-side changes and a stop() in a failure test
	 * do not carry into the next test.
	 */
	@Before
	public void setUp() throws Exception {
		StubServer.restart();
	}

	/**
	 * A new helper on the test application for each call; the tests use it to read the stored user
	 * once the launch has finished.
	 */
	private static DatabaseHelper db() {
		return new DatabaseHelper(RuntimeEnvironment.getApplication());
	}

	/** Starts IndexActivity and waits for the next screen it opens. */
	private static Intent start() throws Exception {
		// setup() runs create, start and resume, so the launcher's check begins here, but the next
		// screen arrives later, which is why the polling loop follows.
		final IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		// A one-element array lets the anonymous Callable hand back the intent it found, because
		// the inner class can only capture final locals.
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity removes the intent from the shadow's queue, so the first
				// non-null value has to be kept here.
				next[0] = shadowOf(index).getNextStartedActivity();
				return next[0] != null;
			}
		});
		// waitFor gives up silently after 500 rounds of about 20 ms, so this assert is what turns
		// a launch that never moved on into a failure.
		assertNotNull(next[0]);
		return next[0];
	}

	@Test
	public void withNoStoredUserTheMainScreenAsksForSignIn() throws Exception {
		// With an empty database the launcher goes straight to FirstScActivity, and building that
		// screen must then start Loading for a result.
		assertEquals(FirstScActivity.class.getName(), start().getComponent().getClassName());
		FirstScActivity main = Robolectric.buildActivity(FirstScActivity.class).setup().get();
		assertEquals(Loading.class.getName(),
				shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void aStoredUserIsSignedInAgain() throws Exception {
		// The stored user is seeded before the launch, and the checks read the user as the
		// database holds it after the silent sign-in.
		MainScreen.signIn();
		assertEquals(FirstScActivity.class.getName(), start().getComponent().getClassName());
		assertEquals("E001", db().getUserInfo().getUserId());
		assertEquals("320", db().getUserInfo().getWidth());
	}

	@Test
	public void aStoredUserWithAWrongPasswordGetsTheSignInScreen() throws Exception {
		// A rejected stored password sends the launch to Loading instead of the main screen, and
		// it also shows the error toast.
		MainScreen.storeUser("13800000001", "old-password");
		assertEquals(Loading.class.getName(), start().getComponent().getClassName());
		assertEquals("用户名或密码错误!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aUserWhoMustChangeThePasswordIsSignedOut() throws Exception {
		// This account still reaches FirstScActivity, but the launch shows the change-password
		// toast and removes the stored user, which is why getUserInfo is expected to be null.
		MainScreen.storeUser("13800000002", "abc123#y");
		assertEquals(FirstScActivity.class.getName(), start().getComponent().getClassName());
		assertEquals("需要修改密码了！", ShadowToast.getTextOfLatestToast());
		assertNull(db().getUserInfo());
	}

	@Test
	public void anUnreachableServerEndsInTheNetworkDialog() throws Exception {
		// With the server gone the launch produces no next screen, so this test waits for the
		// alert dialog instead of an intent.
		StubServer.stop();
		Robolectric.buildActivity(IndexActivity.class).setup();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		// If no dialog appeared within waitFor's limit, this returns null and the test fails on
		// the message check below.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络链接不正常，请您检查是否开启网络!", shadowOf(dialog).getMessage());
	}
}
