/*
 * Exercises the sign-in screen under Robolectric against the stub server: signing inside and
 * outside a site and outside the shift times, the hand-over to free signing on a day off, photo
 * and free signs, and the record calendar. openSign waits for the screen's sites and day to load,
 * and today() reads back what the stub stored through PubCommonServiceImpl, so tests check both
 * the screen and the saved rows. A test may force a location through the amap.location system
 * property, which setup and teardown clear because system properties outlive a test.
 * SignSettingTest reuses openSign and today.
 */
package com.android.zhfp.ui;

import static com.android.zhfp.ui.Screens.field;
import static com.android.zhfp.ui.Screens.photo;
import static com.android.zhfp.ui.Screens.row;
import static com.android.zhfp.ui.Screens.texts;
import static com.android.zhfp.ui.Screens.waitForToast;
import static com.android.zhfp.ui.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.jxfp.ui.R;
import com.haibin.calendarview.CalendarView;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.teldavio.ui.activity.SignActivity;
import com.teldavio.ui.activity.SignFreeActivity;
import com.teldavio.ui.activity.SignFreeDetailActivity;
import com.yanzhenjie.album.app.camera.CameraActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The attendance sign-in reached from the main screen's "考勤签到" entry. */
@RunWith(RobolectricTestRunner.class)
public class SignTest {

	@Before
	public void setUp() throws Exception {
		// A fresh stub per test resets today's records, which the rank and record checks read.
		StubServer.restart();
		System.clearProperty("amap.location");
	}

	@After
	public void tearDown() {
		// Cleared again so a forced location cannot reach later tests in the same JVM.
		System.clearProperty("amap.location");
	}

	/** The sign-in screen once the user's sites and today's shift are in and a fix has come. */
	static SignActivity openSign() throws Exception {
		final SignActivity sign = MainScreen.open("考勤签到", SignActivity.class);
		// Waits until circleList holds at least one site and whatDay is no longer "99", then runs
		// the delayed tasks due in the next 1.3 s.
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !((List<?>) field(sign, "circleList")).isEmpty() && !"99".equals(field(sign, "whatDay"));
			}
		});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		return sign;
	}

	/** Today's records of the signed-in user, as the stub stores them. */
	static Map<String, Object> today(String userId) {
		// Asks for one day's records: the local date in yyyy-MM-dd form serves as the day and as
		// both ends of the range, under the stored procedure key below.
		Map<String, Object> req = new HashMap<String, Object>();
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		req.put("USER_ID", userId);
		req.put("DATE_TIME", day);
		req.put("START_TIME", day);
		req.put("END_TIME", day);
		req.put("sqlType", "proc");
		req.put("sqlKey", "WKV1.GET_ONEDAY_DK_STATUS_LIST");
		PubData data = new PubCommonServiceImpl().loadData(req);
		// Callers read the shift records under LIST and the free signs under LIST3.
		return data.getData();
	}

	@Test
	public void signingInsideASiteShowsTheRank() throws Exception {
		final SignActivity sign = openSign();
		sign.findViewById(R.id.rl_mid).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return sign.getSupportFragmentManager().findFragmentByTag("success") != null;
			}
		});
		// The success dialog fragment is found by its tag; the regex allows any spacing, and rank
		// 1 is expected on a freshly restarted stub.
		DialogFragment success = (DialogFragment) sign.getSupportFragmentManager().findFragmentByTag("success");
		String rank = ((TextView) success.getView().findViewById(R.id.tv_sign_rank)).getText().toString();
		assertTrue(rank, rank.matches("\\s*你今天的排名第\\s*1"));
	}

	@Test
	public void signingOutsideTheSiteIsStoredAsOutside() throws Exception {
		// Forces a fix away from the site.
		System.setProperty("amap.location", "28.75,115.80");
		SignActivity sign = openSign();
		sign.findViewById(R.id.rl_mid).performClick();
		waitForToast("打卡成功,此次打卡不在考勤有效范围圈内");
		// Any one of today's rows with DZ_STATUS 0 passes, since the loop ORs over them all.
		boolean outside = false;
		for (Map<String, Object> row : (List<Map<String, Object>>) today("E001").get("LIST")) {
			outside |= "0".equals(row.get("DZ_STATUS"));
		}
		assertTrue(outside);
	}

	@Test
	public void signingOutsideTheShiftWindowsIsInvalid() throws Exception {
		// User E002's tap is refused with the invalid-time toast.
		MainScreen.signInAs("E002", "C001", "13800000002", "abc123#y", "李四");
		SignActivity sign = openSign();
		sign.findViewById(R.id.rl_mid).performClick();
		waitForToast("该时间不在考勤设置有效范围,打卡无效");
	}

	@Test
	public void onADayOffTheFreeSignOpens() throws Exception {
		MainScreen.signInAs("E003", "C002", "13800000003", "abc123#z", "王五");
		SignActivity sign = openSign();
		sign.findViewById(R.id.rl_mid).performClick();
		// For user E003 the toast appears on the tap itself, while the free-sign screen starts
		// only after a second of idle time.
		assertEquals("不是工作日，请用自由签打卡", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		Intent free = shadowOf(sign).getNextStartedActivity();
		assertEquals(SignFreeActivity.class.getName(), free.getComponent().getClassName());
		// The request map handed to the free-sign screen carries the free-sign procedure key and
		// qd_type1 4.
		assertEquals("WK_KQ_V5.zy_sign_new", ((Map<?, ?>) free.getSerializableExtra("Map")).get("sqlKey"));
		assertEquals("4", ((Map<?, ?>) free.getSerializableExtra("Map")).get("qd_type1"));
	}

	@Test
	public void aPhotoSignStoresTheSignAndItsPhoto() throws Exception {
		SignActivity sign = openSign();
		sign.findViewById(R.id.rl_left).performClick();
		// The left button starts the camera, and its static result callback is fired by hand with
		// a test photo's path, as the camera would.
		CameraActivity.sResult.onAction(photo().getPath());
		// The upload finishes in the background, so the test waits until a row names a stored
		// picture.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return photoPath() != null;
			}
		});
		String path = photoPath();
		assertNotNull(path);
		// The stored path is fetched from the file server and its bytes counted; five are
		// expected.
		java.io.InputStream in = new URL("http://fileserver.example/" + path).openStream();
		int n = 0;
		while (in.read() != -1) {
			n++;
		}
		in.close();
		assertEquals(5, n);
	}

	private static String photoPath() {
		// Returns the first of today's rows whose PICPATH$IMG is not the empty string, or null
		// when there is none, which keeps the wait above polling.
		for (Map<String, Object> row : (List<Map<String, Object>>) today("E001").get("LIST")) {
			if (!"".equals(row.get("PICPATH$IMG"))) {
				return (String) row.get("PICPATH$IMG");
			}
		}
		return null;
	}

	@Test
	public void aFreeSignStoresTheRemarkAndPhotos() throws Exception {
		SignActivity sign = openSign();
		sign.findViewById(R.id.rl_right).performClick();
		final SignFreeActivity free = Robolectric.buildActivity(SignFreeActivity.class,
				shadowOf(sign).getNextStartedActivity()).setup().get();
		((EditText) free.findViewById(R.id.et_reason)).setText("入户走访 ");
		// Tapping the first photo cell starts the camera, which is answered by hand.
		row((RecyclerView) free.findViewById(R.id.photo_rl), 0).findViewById(R.id.iv_photo).performClick();
		CameraActivity.sResult.onAction(photo().getPath());
		free.findViewById(R.id.rl_submit).performClick();
		waitForToast("自由签成功");
		// The screen closes after a delay, so each poll advances the looper by half a second.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
				return free.isFinishing();
			}
		});
		assertTrue(free.isFinishing());
		// LIST3's first record keeps the remark, the address of the stub's location and an upload
		// path.
		Map<String, Object> record = ((List<Map<String, Object>>) today("E001").get("LIST3")).get(0);
		assertEquals("入户走访", record.get("REMARK"));
		assertEquals("江西省南昌市新建区石岗镇石岗村", record.get("ADDRESS"));
		assertTrue(((String) record.get("PICPATH$IMG")).startsWith("upload/"));
	}

	@Test
	public void aFreeSignWhosePhotoIsGoneStoresNoPhotoAndCloses() throws Exception {
		SignActivity sign = openSign();
		sign.findViewById(R.id.rl_right).performClick();
		final SignFreeActivity free = Robolectric.buildActivity(SignFreeActivity.class,
				shadowOf(sign).getNextStartedActivity()).setup().get();
		((EditText) free.findViewById(R.id.et_reason)).setText("入户走访");
		row((RecyclerView) free.findViewById(R.id.photo_rl), 0).findViewById(R.id.iv_photo).performClick();
		java.io.File gone = photo();
		CameraActivity.sResult.onAction(gone.getPath());
		// The chosen photo is deleted before submitting; the free sign must still succeed and
		// close, and it stores an empty path.
		assertTrue(gone.delete());
		free.findViewById(R.id.rl_submit).performClick();
		waitForToast("自由签成功");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
				return free.isFinishing();
			}
		});
		assertTrue(free.isFinishing());
		assertEquals("", ((List<Map<String, Object>>) today("E001").get("LIST3")).get(0).get("PICPATH$IMG"));
	}

	@Test
	public void myRecordsOfAChosenDayAndAFreeSignsDetail() throws Exception {
		final SignActivity sign = openSign();
		// The top bar opens the calendar, which is scrolled to a fixed day whose records the stub
		// holds.
		sign.findViewById(R.id.ll_sign_top).performClick();
		final CalendarView calendar = (CalendarView) sign.findViewById(R.id.calendarView);
		calendar.scrollToCalendar(2019, 3, 7);
		final RecyclerView list = (RecyclerView) sign.findViewById(R.id.recyclerView);
		// The calendar fills in after loading: day 5 gains a mark, and day 7 stays a plain cell.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(calendar).contains("5\n异");
			}
		});
		List<String> days = texts(calendar);
		assertTrue(days.contains("5\n异"));
		assertTrue(days.contains("7"));
		// The adapter holds one item beyond the three records.
		assertEquals(3, list.getAdapter().getItemCount() - 1);
		assertTrue(texts(row(list, 0)).contains("考勤正常"));
		// The third record is a free sign, and its detail screen shows the reason, the in-range
		// field and one visible photo.
		row(list, 2).findViewById(R.id.rl_detail).performClick();
		Intent detail = shadowOf(sign).getNextStartedActivity();
		assertEquals(SignFreeDetailActivity.class.getName(), detail.getComponent().getClassName());
		SignFreeDetailActivity screen = Robolectric.buildActivity(SignFreeDetailActivity.class, detail).setup().get();
		assertEquals("到镇政府开会", ((TextView) screen.findViewById(R.id.tv_reason)).getText().toString());
		assertEquals("否", ((TextView) screen.findViewById(R.id.tv_isIn)).getText().toString());
		RecyclerView photos = (RecyclerView) screen.findViewById(R.id.photo_rl);
		assertEquals(1, photos.getAdapter().getItemCount());
		assertFalse(photos.getVisibility() == View.GONE);
	}
}
