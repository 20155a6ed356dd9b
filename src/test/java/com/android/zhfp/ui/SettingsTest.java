/*
 * Robolectric tests of the settings reached from the main screen: its rows, the signed-out prompt,
 * the remember-login switch, password changes, feedback, the about screen, version checks with
 * install, and logging out. Most tests sign in with MainScreen.signIn and then build a screen
 * directly, or from the intent the main grid starts. Stored state is checked through a fresh
 * DatabaseHelper or shared preferences. Confirm dialogs are taken as the latest shown dialog, read
 * and accepted by confirm(), and asynchronous replies are awaited with waitFor or waitForToast.
 * The version tests alter the installed package's versionName or signatures through the shadow
 * PackageManager before settings is opened.
 */
package com.android.zhfp.ui;

import static com.android.zhfp.ui.Screens.waitForToast;
import static com.android.zhfp.ui.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.jxfp.ui.R;
import com.android.zhfp.service.VersionCheckService;
import com.lorroza.cus.client.pub.util.DatabaseHelper;
import com.lorroza.cus.client.pub.util.DateStr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The settings reached from the main screen's "设置" entry. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void setUp() throws Exception {
		// Each test begins with a restarted stub server.
		StubServer.restart();
	}

	private static DatabaseHelper db() {
		// A new helper on each call reads whatever the app has stored at that moment.
		return new DatabaseHelper(RuntimeEnvironment.getApplication());
	}

	/** Presses the signed-in main screen's "设置" entry; the intent it starts settings with. */
	private static Intent pressSettings(FirstScActivity main) {
		GridView grid = (GridView) main.findViewById(R.id.menu_grid);
		// The first grid cell must be "设置" before it is tapped at position 0.
		assertEquals("设置", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.menu_name)).getText());
		grid.performItemClick(null, 0, 0);
		// getNext consumes the intent, so loggingOutAsksForSignInAgain can reuse it later to hand
		// back a result.
		return shadowOf(main).getNextStartedActivityForResult().intent;
	}

	private static SetingListActivity open(Intent intent) {
		return Robolectric.buildActivity(SetingListActivity.class, intent).setup().get();
	}

	private static void texts(View view, List<String> out) {
		// A hidden view's whole subtree is skipped, so a row hidden while signed out never shows
		// up. Screens.texts differs here: it checks visibility per TextView and keeps descending.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only row labels and their "new" badges are collected, which keeps the asserted list to
		// row names.
		if (view instanceof TextView && (view.getId() == R.id.tv_list_item || view.getId() == R.id.new_flag)) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	private static void clickRow(Activity settings, String text) {
		View ll = settings.findViewById(R.id.ll_main);
		List<View> found = new ArrayList<View>();
		// The cast through List<?> satisfies the ArrayList<View> parameter. With
		// FIND_VIEWS_WITH_TEXT a view matches when its text contains the given text.
		ll.findViewsWithText((ArrayList<View>) (List<?>) found, text, View.FIND_VIEWS_WITH_TEXT);
		((View) found.get(0).getParent().getParent()).performClick();
	}

	/** The message of the confirm dialog on top, after pressing its OK button. */
	private static String confirm() {
		// The message is read before OK is clicked, since the click acts on the dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		String message = ((TextView) dialog.findViewById(R.id.quit_meaasge)).getText().toString();
		dialog.findViewById(R.id.dialog_button_ok).performClick();
		return message;
	}

	private static Intent waitForStart(final Activity activity) throws Exception {
		// A one-element array lets the callable hand out the intent it consumed. With null, the
		// application's starts are polled, such as those from IndexActivity or the version
		// service.
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(activity == null ? RuntimeEnvironment.getApplication() : activity)
						.getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	@Test
	public void theMenuShowsThePhoneAndTheRows() throws Exception {
		MainScreen.signIn();
		SetingListActivity settings = open(pressSettings(Robolectric.buildActivity(FirstScActivity.class).setup().get()));
		// The signed-in account is shown by its phone number.
		assertEquals("13800000001", ((TextView) settings.findViewById(R.id.account_info)).getText());
		List<String> rows = new ArrayList<String>();
		texts(settings.findViewById(R.id.ll_main), rows);
		// Signed in, the five rows appear in this order with no badge text among them.
		assertEquals("[密码修改, 版本检测, 关于我们, 意见反馈, 退出登录]", rows.toString());
		clickRow(settings, "密码修改");
		assertEquals(AccountMessageActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withNoUserThePasswordRowAsksToSignIn() throws Exception {
		// Built with no sign-in, so the logout row stays hidden.
		SetingListActivity settings = Robolectric.buildActivity(SetingListActivity.class).setup().get();
		List<String> rows = new ArrayList<String>();
		texts(settings.findViewById(R.id.ll_main), rows);
		assertFalse(rows.contains("退出登录"));
		clickRow(settings, "密码修改");
		assertEquals("您还未登录,是否登录?", confirm());
		Intent login = shadowOf(settings).getNextStartedActivity();
		assertEquals(Loading.class.getName(), login.getComponent().getClassName());
		// Accepting the prompt starts Loading with type "2".
		assertEquals("2", login.getStringExtra("type"));
	}

	@Test
	public void theAccountSwitchKeepsRememberLogin() throws Exception {
		MainScreen.signIn();
		AccountMessageActivity account = Robolectric.buildActivity(AccountMessageActivity.class).setup().get();
		// Each click flips "islogin" in the "user_option" preferences: first on, then off.
		account.findViewById(R.id.slipbtn).performClick();
		assertTrue(account.getSharedPreferences("user_option", 0).getBoolean("islogin", false));
		account.findViewById(R.id.slipbtn).performClick();
		assertFalse(account.getSharedPreferences("user_option", 0).getBoolean("islogin", false));
	}

	private static void submitPassword(UserPwdEidtActivity_New screen, String oldPwd, String newPwd) {
		// Some checks toast synchronously, so clearing first makes each assertion read this
		// submit's toast.
		ShadowToast.reset();
		((EditText) screen.findViewById(R.id.oldPassword)).setText(oldPwd);
		((EditText) screen.findViewById(R.id.newPassword)).setText(newPwd);
		screen.findViewById(R.id.loginbtn).performClick();
	}

	@Test
	public void theFieldChecksComeInOrder() throws Exception {
		MainScreen.signIn();
		UserPwdEidtActivity_New screen = Robolectric.buildActivity(UserPwdEidtActivity_New.class).setup().get();
		// The checks run in order: an empty old password, then an empty new one, then the new
		// password's format.
		submitPassword(screen, "", "");
		assertEquals("原密码不能为空！", ShadowToast.getTextOfLatestToast());
		submitPassword(screen, "abc123#x", "");
		assertEquals("新密码不能为空！", ShadowToast.getTextOfLatestToast());
		submitPassword(screen, "abc123#x", "ABC123#x");
		assertEquals("密码必须由8-20位英文字母、数字及特殊符号组成!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aWrongOldPasswordCountsDown() throws Exception {
		MainScreen.signIn();
		UserPwdEidtActivity_New screen = Robolectric.buildActivity(UserPwdEidtActivity_New.class).setup().get();
		// The first two wrong attempts give a plain message; the third and fourth count down the
		// chances left.
		String[] expected = { "原密码错误,请重新输入！", "原密码错误,请重新输入！", "原密码错误,您还有2次机会",
				"原密码错误,您还有1次机会" };
		for (String toast : expected) {
			submitPassword(screen, "wrong#123", "new#1234");
			assertEquals("你确定修改密码吗？", confirm());
			waitForToast();
			assertEquals(toast, ShadowToast.getTextOfLatestToast());
		}
		// The fifth wrong attempt closes the screen instead of toasting a count.
		submitPassword(screen, "wrong#123", "new#1234");
		confirm();
		final UserPwdEidtActivity_New s = screen;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return s.isFinishing();
			}
		});
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aChangedPasswordSignsInNextTime() throws Exception {
		MainScreen.signIn();
		UserPwdEidtActivity_New screen = Robolectric.buildActivity(UserPwdEidtActivity_New.class).setup().get();
		// The old password matches the one MainScreen.signIn stored.
		submitPassword(screen, "abc123#x", "new#1234");
		confirm();
		waitForToast();
		assertEquals("修改成功,您的新密码为new#1234", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		// The database now holds the new password.
		assertEquals("new#1234", db().getUserInfo().getUserpwd());

		// With the new stored credentials, IndexActivity goes straight to the main screen, and
		// that start is recorded on the application.
		Robolectric.buildActivity(IndexActivity.class).setup();
		assertEquals(FirstScActivity.class.getName(), waitForStart(null).getComponent().getClassName());
	}

	@Test
	public void feedbackIsSent() throws Exception {
		MainScreen.signIn();
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		feedback.findViewById(R.id.submitbtn).performClick();
		// An empty submission is refused with a toast before anything is sent.
		assertEquals("请填写需要反馈的内容！", ShadowToast.getTextOfLatestToast());
		// The reset lets waitForToast wait for the reply's toast rather than match the one above.
		ShadowToast.reset();
		((EditText) feedback.findViewById(R.id.edit)).setText("希望增加导出功能");
		feedback.findViewById(R.id.submitbtn).performClick();
		waitForToast();
		assertEquals("很抱歉给您带来不便,我们将尽快根据您的意见进行改善!", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void aboutShowsVersionAndYear() throws Exception {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		assertEquals("V 1.0", ((TextView) help.findViewById(R.id.version_text)).getText());
		// The end year follows DateStr.yyyyStr, so the assertion holds in any year.
		assertEquals("CopyRight © 2018-" + DateStr.yyyyStr(), ((TextView) help.findViewById(R.id.year_text)).getText());
	}

	/** The installed app and the downloaded package carry the same signature, as an update does. */
	private static void signDownload() {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// Giving the installed app and the downloaded archive the same signature array makes them
		// match, as an update would.
		Signature[] signatures = { new Signature("0a0b0c") };
		shadowOf(pm).getInternalMutablePackageInfo("com.android.jxfp.ui").signatures = signatures;
		PackageInfo archive = new PackageInfo();
		archive.signatures = signatures;
		shadowOf(pm).setPackageArchiveInfo(
				new File(Environment.getExternalStorageDirectory(), "jxfp.apk").getAbsolutePath(), archive);
	}

	@Test
	public void aNewerVersionIsDownloadedAndInstalled() throws Exception {
		signDownload();
		SetingListActivity settings = Robolectric.buildActivity(SetingListActivity.class).setup().get();
		clickRow(settings, "版本检测");
		// The confirm dialog is waited for by its message view, since another dialog may be on top
		// before the check's reply comes.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog().findViewById(R.id.quit_meaasge) != null;
			}
		});
		// The message joins the release notes and the question with a newline.
		assertEquals("新增帮扶日志，修正已知问题\n您需要更新新版本吗？", confirm());
		Intent install = waitForStart(settings);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The intent points at the downloaded package file, which is not empty.
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void theSameVersionIsUpToDate() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// With versionName 2.0 installed, the check reports the app as current.
		shadowOf(pm).getInternalMutablePackageInfo("com.android.jxfp.ui").versionName = "2.0";
		SetingListActivity settings = Robolectric.buildActivity(SetingListActivity.class).setup().get();
		clickRow(settings, "版本检测");
		waitForToast();
		assertEquals("您已经是最新版本！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anInstalledVersionTenIsNewerThanTwo() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// 10.0 is also reported current. A character-by-character comparison would put "10.0"
		// before "2.0".
		shadowOf(pm).getInternalMutablePackageInfo("com.android.jxfp.ui").versionName = "10.0";
		SetingListActivity settings = Robolectric.buildActivity(SetingListActivity.class).setup().get();
		clickRow(settings, "版本检测");
		waitForToast();
		assertEquals("您已经是最新版本！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theMainScreenChecksTheVersionInTheBackground() throws Exception {
		MainScreen.signIn();
		FirstScActivity main = Robolectric.buildActivity(FirstScActivity.class).setup().get();
		// Creating the main screen starts the version service. Robolectric only records that
		// start, so the test creates and runs the service itself.
		assertEquals(VersionCheckService.class.getName(),
				shadowOf(main).getNextStartedService().getComponent().getClassName());
		Robolectric.buildService(VersionCheckService.class).create().startCommand(0, 1);
		// The county overview on the main screen shows its progress dialog first.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null
						&& ShadowDialog.getLatestDialog().findViewById(R.id.quit_meaasge) != null;
			}
		});
		// The background check shows the release notes on separate lines, with no question
		// appended.
		assertEquals("新增帮扶日志\n修正已知问题", confirm());
		// The install is started from the service, so it is recorded on the application, not on an
		// activity.
		Intent install = waitForStart(null);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void loggingOutAsksForSignInAgain() throws Exception {
		MainScreen.signIn();
		FirstScActivity main = Robolectric.buildActivity(FirstScActivity.class).setup().get();
		Intent intent = pressSettings(main);
		SetingListActivity settings = open(intent);
		clickRow(settings, "退出登录");
		// Accepting the logout prompt deletes the stored user and finishes settings with
		// RESULT_OK.
		assertEquals("你确定要退出精准扶贫吗？", confirm());
		assertNull(db().getUserInfo());
		assertTrue(settings.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

		// Handing RESULT_OK back to the main screen makes it start Loading for a result.
		shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
		assertEquals(Loading.class.getName(),
				shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
