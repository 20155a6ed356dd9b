/*
 * Drives the Loading sign-in screen under Robolectric against a StubServer that is restarted
 * before each test. open() builds the activity and waits until one of two things happens: it
 * finishes on its own, or it shows its form. signIn() types into that form, clicks the login
 * button and waits for a toast or for the activity to finish. The tests check the refusal messages
 * and the success path. On success the user goes into DatabaseHelper, RESULT_OK returns to
 * FirstScActivity and the menu grid appears; a remembered login signs in by itself.
 */
package com.android.zhfp.ui;

import static com.android.zhfp.ui.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.android.jxfp.ui.R;
import com.lorroza.cus.client.pub.util.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Sign-in (Loading) as the main screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class LoadingTest {

	@Before
	public void setUp() throws Exception {
		StubServer.restart();
	}

	/** Opens Loading and waits for its check of the server. */
	private static Loading open() throws Exception {
		final Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A remembered login can finish the screen without showing the form, so finishing
				// also ends the wait.
				return loading.isFinishing()
						|| loading.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE;
			}
		});
		return loading;
	}

	/** Types phone and password, presses the button and waits for a toast or the end of the screen. */
	private static void signIn(final Loading loading, String phone, String pwd) throws Exception {
		// The wait below ends on any non-null latest toast, so a toast left over from an earlier
		// sign-in would end it at once without this reset.
		ShadowToast.reset();
		((EditText) loading.findViewById(R.id.phone_edit)).setText(phone);
		((EditText) loading.findViewById(R.id.pwd_edit)).setText(pwd);
		loading.findViewById(R.id.login_btn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return loading.isFinishing() || ShadowToast.getTextOfLatestToast() != null;
			}
		});
	}

	@Test
	public void emptyFieldsAreRefused() throws Exception {
		Loading loading = open();
		signIn(loading, "", "abc123#x");
		assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());
		// signIn resets the toasts first, so this assertion reads the new message and not the
		// first one.
		signIn(loading, "13800000001", "");
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aWrongPasswordIsRefused() throws Exception {
		Loading loading = open();
		signIn(loading, "13800000001", "wrong#123");
		assertEquals("用户名或密码错误!", ShadowToast.getTextOfLatestToast());
		assertFalse(loading.isFinishing());
	}

	@Test
	public void signingInStoresTheUserAndShowsTheMenu() throws Exception {
		FirstScActivity main = Robolectric.buildActivity(FirstScActivity.class).setup().get();
		// With no stored user, FirstScActivity starts Loading for a result during setup; that
		// intent is kept so the result can be fed back to it below.
		Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Loading.class.getName(), login.getComponent().getClassName());

		Loading loading = open();
		signIn(loading, "13800000001", "abc123#x");
		assertTrue(loading.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(loading).getResultCode());
		DatabaseHelper db = new DatabaseHelper(loading);
		assertEquals("13800000001", db.getUserInfo().getTelphone());
		assertEquals("abc123#x", db.getUserInfo().getUserpwd());

		// Hands RESULT_OK back to the main screen, as the system would when Loading finishes, and
		// only then is the menu grid checked.
		shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
		GridView menu = (GridView) main.findViewById(R.id.menu_grid);
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertTrue(menu.getAdapter().getCount() > 0);
		assertFalse(main.isFinishing());
	}

	@Test
	public void rememberedLoginSignsInByItselfNextTime() throws Exception {
		Loading first = open();
		((CheckBox) first.findViewById(R.id.islogin_check)).setChecked(true);
		signIn(first, "13800000001", "abc123#x");
		assertTrue(first.isFinishing());

		// The form is never touched here; finishing with RESULT_OK comes from the remembered login
		// alone.
		Loading next = open();
		assertTrue(next.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(next).getResultCode());
	}

	@Test
	public void aRememberedLoginTheServerRefusesShowsTheForm() throws Exception {
		Loading first = open();
		((CheckBox) first.findViewById(R.id.islogin_check)).setChecked(true);
		// Overwrites the stored password with a wrong one, so the automatic sign-in that the next
		// screen makes is refused.
		MainScreen.storeUser("13800000001", "wrong#123");

		Loading next = open();
		assertFalse(next.isFinishing());
		// The toast comes from the automatic attempt, with no click at all.
		assertEquals("用户名或密码错误!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, next.findViewById(R.id.content_layout).getVisibility());
	}
}
