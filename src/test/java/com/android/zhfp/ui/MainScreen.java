package com.android.zhfp.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.android.jxfp.ui.R;
import com.lorroza.cus.client.pub.util.DatabaseHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The signed-in main screen, and the screens its entries open. */
public final class MainScreen {

	/** Stores the seed user 13800000001, as a sign-in does. */
	public static void signIn() {
		storeUser("13800000001", "abc123#x");
	}

	/** Stores the seed user E001 under this phone and password. */
	public static void storeUser(String phone, String pwd) {
		new DatabaseHelper(RuntimeEnvironment.getApplication()).insertUser("E001", "C001", phone, pwd, "1", "320",
				"480", "80", "1", "s", "张三");
	}

	/** Stores another seed user instead of 张三. */
	public static void signInAs(String userId, String compId, String phone, String pwd, String name) {
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		db.delUser("E001");
		db.insertUser(userId, compId, phone, pwd, "2", "720", "1280", "80", "1", "s", name);
	}

	/** Presses the entry with this name on a signed-in main screen; the intent it starts. */
	public static Intent press(String name) {
		signIn();
		FirstScActivity main = Robolectric.buildActivity(FirstScActivity.class).setup().get();
		GridView grid = (GridView) main.findViewById(R.id.menu_grid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			TextView label = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.menu_name);
			if (name.contentEquals(label.getText())) {
				grid.performItemClick(null, i, i);
				return shadowOf(main).getNextStartedActivity();
			}
		}
		throw new AssertionError("no entry " + name);
	}

	/** Opens the screen that the entry with this name starts, with the intent it starts it with. */
	public static <T extends Activity> T open(String name, Class<T> screen) {
		Intent intent = press(name);
		assertNotNull(intent);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
