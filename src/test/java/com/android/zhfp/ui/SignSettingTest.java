/*
 * Drives the shift list and the four-step new-shift wizard under Robolectric against the stub
 * server, from outside the screens: it taps views, reads their texts and reads back the draft and
 * records the app saves. Helpers build each screen from the intent the previous one started,
 * because the runner only records started activities, and they hand results back with
 * receiveResult. Later helpers chain earlier ones, so stepThree runs stepOne and stepTwo with
 * their default times. Each test starts from a freshly restarted stub, and openList expects its
 * three shifts. The full wizard test then opens the sign-in screen to check that the new shift is
 * used there.
 */
package com.android.zhfp.ui;

import static com.android.zhfp.ui.Screens.field;
import static com.android.zhfp.ui.Screens.pickTime;
import static com.android.zhfp.ui.Screens.row;
import static com.android.zhfp.ui.Screens.text;
import static com.android.zhfp.ui.Screens.texts;
import static com.android.zhfp.ui.Screens.waitForToast;
import static com.android.zhfp.ui.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.android.jxfp.ui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.skydoves.powermenu.PowerMenuItem;
import com.teldavio.db.AddShiftInfo;
import com.teldavio.db.DbManager;
import com.teldavio.ui.activity.AddSignActivity;
import com.teldavio.ui.activity.AdressChooseActivity;
import com.teldavio.ui.activity.SelectDeptActivity;
import com.teldavio.ui.activity.SignActivity;
import com.teldavio.ui.activity.SignSettingActivity;
import com.teldavio.ui.fragment.AddDateSettingFragment;
import com.teldavio.ui.fragment.AddShiftFragment;
import com.teldavio.ui.fragment.AddSignTimeFragment;
import com.teldavio.ui.fragment.AddSignTypeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The attendance settings reached from the main screen's "考勤设置" entry: the shifts and the new-shift wizard. */
@RunWith(RobolectricTestRunner.class)
public class SignSettingTest {

	@Before
	public void setUp() throws Exception {
		// Restarting per test undoes shifts deleted or added by an earlier test, and clearing
		// amap.location removes a location another test may have forced.
		StubServer.restart();
		System.clearProperty("amap.location");
	}

	static SignSettingActivity openList() throws Exception {
		// Returns only once the stub's three shifts are listed, so callers can read or count rows
		// at once.
		SignSettingActivity list = MainScreen.open("考勤设置", SignSettingActivity.class);
		waitForRows((RecyclerView) list.findViewById(R.id.recyclerview_class), 3);
		return list;
	}

	static void waitForRows(final RecyclerView list, final int count) throws Exception {
		// Blocks until the adapter holds exactly count items; the assertion below repeats the
		// check so a failure names both numbers.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getItemCount() == count;
			}
		});
		assertEquals(count, list.getAdapter().getItemCount());
	}

	static void idle(long millis) {
		// Advances the paused main looper by the given time and runs the posted and delayed tasks
		// that fall due in it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The wizard that the list's add button opens. */
	static AddSignActivity openWizard(SignSettingActivity list) {
		list.findViewById(R.id.iv_add).performClick();
		// Lets the click's posted work run before the started intent is read.
		idle(300);
		// Robolectric only records the started intent, so the wizard is built from it by hand and
		// taken through create, start and resume.
		AddSignActivity wizard = Robolectric.buildActivity(AddSignActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		// Lets the pager attach its step fragments, which page() looks up.
		idle(100);
		return wizard;
	}

	static View page(AddSignActivity wizard, Class<? extends Fragment> step) {
		// Returns the root view of the first attached fragment of the given class; the
		// AssertionError names the class when no such fragment is attached.
		for (Fragment f : wizard.getSupportFragmentManager().getFragments()) {
			if (step.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError("no step " + step);
	}

	static void waitForPage(final AddSignActivity wizard, final int page, String title) throws Exception {
		// Pages are 0-based: 0 is step 1, 1 the times step, 2 the dates step and 3 the sign-type
		// step; the title check confirms that the header follows the pager.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewPager) wizard.findViewById(R.id.viewpager)).getCurrentItem() == page;
			}
		});
		assertEquals(page, ((ViewPager) wizard.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals(title, ((TextView) wizard.findViewById(R.id.title_text)).getText().toString());
	}

	/** Step 1's add cell opens the region picker; this row of it is picked. */
	static void pickRegion(AddSignActivity wizard, int row) throws Exception {
		RecyclerView chips = (RecyclerView) page(wizard, AddShiftFragment.class).findViewById(R.id.recyclerView);
		// The add cell is the chips list's last item, after any regions already picked.
		row(chips, chips.getAdapter().getItemCount() - 1).performClick();
		// The picker was started for a result, so it is built from that recorded request and its
		// result is handed back by hand below.
		ShadowActivity.IntentForResult started = shadowOf(wizard).getNextStartedActivityForResult();
		SelectDeptActivity select = Robolectric.buildActivity(SelectDeptActivity.class, started.intent).setup().get();
		RecyclerView regions = (RecyclerView) select.findViewById(R.id.recyclerview);
		// The picker lists four regions, and the first is already marked as set before anything is
		// picked.
		waitForRows(regions, 4);
		assertEquals(View.VISIBLE, row(regions, 0).findViewById(R.id.tv_isSet).getVisibility());
		// Ticking a row's check box and confirming sets RESULT_OK with the chosen region in the
		// result intent.
		row(regions, row).findViewById(R.id.ck_choose).performClick();
		select.findViewById(R.id.tv_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		// Without this the wizard never sees the pick, because Robolectric does not route results
		// between activities.
		shadowOf(wizard).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
	}

	/** Step 1 with a name and the first region of the picker; the wizard then shows step 2. */
	static void stepOne(AddSignActivity wizard, String name) throws Exception {
		View step = page(wizard, AddShiftFragment.class);
		((EditText) step.findViewById(R.id.et_shift_name)).setText(name);
		pickRegion(wizard, 0);
		// Picker row 0 appears as the first chip, and the label counts one region.
		assertEquals("已选择1个区域", ((SuperTextView) step.findViewById(R.id.stv_dept)).getRightString());
		assertTrue(texts(row((RecyclerView) step.findViewById(R.id.recyclerView), 0)).contains("石岗村"));
		// Step 1 saves and moves on only when both a name and a region are set.
		step.findViewById(R.id.tv_next).performClick();
		waitForPage(wizard, 1, "考勤时间");
	}

	/** Picks an item of the menu a row of step 2 opens. */
	static void choose(View step, int row, String item) {
		step.findViewById(row).performClick();
		// The row opens a popup menu whose content is the ListView of the application's latest
		// popup window, so only the most recently opened menu is searched.
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (item.equals(((PowerMenuItem) menu.getAdapter().getItem(i)).getTitle())) {
				// Clicking by position runs the menu's item listener as a tap would; the first
				// item with a matching title wins.
				menu.performItemClick(null, i, i);
				return;
			}
		}
		// Reached when no title matches, for example when the unit text differs.
		throw new AssertionError("no item " + item);
	}

	static View stepTwo(AddSignActivity wizard) throws Exception {
		View step = page(wizard, AddSignTimeFragment.class);
		// Each click on the add row appends one clock-in and clock-out pair; the two pairs added
		// here are the ones step 3 shows as 08:00-12:00 and 14:00-17:00.
		step.findViewById(R.id.rl_add).performClick();
		step.findViewById(R.id.rl_add).performClick();
		return step;
	}

	/** Step 3 after steps 1 and 2 with their default times; Monday's list, open for editing. */
	static RecyclerView stepThree(AddSignActivity wizard) throws Exception {
		stepOne(wizard, "测试班次");
		stepTwo(wizard).findViewById(R.id.tv_next).performClick();
		waitForPage(wizard, 2, "日期设置");
		RecyclerView monday = (RecyclerView) page(wizard, AddDateSettingFragment.class).findViewById(R.id.recy_1);
		// Tapping the summary row's button opens Monday for editing; row 1 then holds the first
		// pair and row 2 the second, as the tests below use them.
		row(monday, 0).findViewById(R.id.btn_save).performClick();
		return monday;
	}

	@Test
	public void theShiftsRefreshAndOneIsDeletedAfterConfirming() throws Exception {
		SignSettingActivity list = openList();
		RecyclerView shifts = (RecyclerView) list.findViewById(R.id.recyclerview_class);
		// Row 0 is the stub's first shift; texts() gathers the labels under the row, and the
		// message shows them when one is missing.
		List<String> first = texts(row(shifts, 0));
		assertTrue(first.toString(), first.containsAll(java.util.Arrays.asList("石岗村班次", "时间:周一、二、三、四、五、六、日",
				"位置:石岗村委会", "成员:15人", "考勤区域:石岗村")));
		((SmartRefreshLayout) list.findViewById(R.id.refreshlayout)).autoRefresh();
		waitForRows(shifts, 3);

		// The row's bt_alter view opens the delete confirmation.
		row(shifts, 0).findViewById(R.id.bt_alter).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定要删除此班次吗？"));
		// Only the positive button deletes; the list drops to two rows and the former second shift
		// moves to the top.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("班次删除成功");
		waitForRows(shifts, 2);
		assertTrue(texts(row(shifts, 0)).contains("联圩村班次"));
	}

	@Test
	public void stepOneNeedsANameAndARegion() throws Exception {
		AddSignActivity wizard = openWizard(openList());
		assertEquals("新增班次", ((TextView) wizard.findViewById(R.id.title_text)).getText().toString());
		View step = page(wizard, AddShiftFragment.class);
		// With nothing entered the name is checked first, and with a name but no region the region
		// check follows, so the two toasts come in this order.
		step.findViewById(R.id.tv_next).performClick();
		waitForToast("请输入班次名称");
		((EditText) step.findViewById(R.id.et_shift_name)).setText("测试班次");
		step.findViewById(R.id.tv_next).performClick();
		waitForToast("请选择至少一个部门");

		stepOne(wizard, "测试班次");
		// The wizard's draft is read back from DbManager: the name as typed and region code D1 for
		// picker row 0.
		AddShiftInfo saved = DbManager.getAddShiftInfo();
		assertEquals("测试班次", saved.getKQZMC());
		assertEquals("D1", saved.getDEPTS());
	}

	@Test
	public void stepOneSavesTheRegionsShownAfterOneIsRemoved() throws Exception {
		AddSignActivity wizard = openWizard(openList());
		View step = page(wizard, AddShiftFragment.class);
		((EditText) step.findViewById(R.id.et_shift_name)).setText("测试班次");
		// Picks rows 2, 0 and 1 of the picker in that order, giving three chips.
		for (int region : new int[] {2, 0, 1}) {
			pickRegion(wizard, region);
		}
		RecyclerView chips = (RecyclerView) step.findViewById(R.id.recyclerView);
		// Tapping a chip's text removes it, here the third, and the count label falls to two.
		row(chips, 2).findViewById(R.id.tv_dep).performClick();
		assertEquals("已选择2个区域", ((SuperTextView) step.findViewById(R.id.stv_dept)).getRightString());
		// The remaining chips are read in display order.
		String shown = text(row(chips, 0), R.id.tv_dep) + "," + text(row(chips, 1), R.id.tv_dep);
		step.findViewById(R.id.tv_next).performClick();
		waitForPage(wizard, 1, "考勤时间");
		String depts = DbManager.getAddShiftInfo().getDEPTS();
		// The stored codes are turned back into the stub's region names so that the stored list,
		// its order included, can be compared with what was shown.
		assertEquals(shown, depts.replace("D1", "石岗村").replace("D2", "联圩村").replace("D3", "石岗镇"));
	}

	@Test
	public void stepTwoChecksTheTimesAndKeepsHoursAsMinutes() throws Exception {
		AddSignActivity wizard = openWizard(openList());
		stepOne(wizard, "测试班次");
		View step = page(wizard, AddSignTimeFragment.class);
		// One pair is added and deleted again, so the step has no pairs and refuses to go on.
		step.findViewById(R.id.rl_add).performClick();
		row((RecyclerView) step.findViewById(R.id.recyclerview), 0).findViewById(R.id.fl_delete).performClick();
		step.findViewById(R.id.tv_next).performClick();
		waitForToast("请新增至少一个上下班");

		// Two fresh pairs for the checks below.
		stepTwo(wizard);
		// A 180-minute sign-out range is reported as a time conflict both when it is chosen and on
		// next.
		choose(step, R.id.stv_time4, "180分钟");
		waitForToast("存在时间冲突，请重新设置！");
		step.findViewById(R.id.tv_next).performClick();
		waitForToast("存在时间冲突，请重新设置");
		// A zero sign-out range and then a zero lateness range are each refused only on next, and
		// each is reset to a valid value so the following check is reached.
		choose(step, R.id.stv_time4, "0分钟");
		step.findViewById(R.id.tv_next).performClick();
		waitForToast("下班打卡有效时间范围不能为0");
		choose(step, R.id.stv_time4, "30分钟");
		choose(step, R.id.stv_time3, "0分钟");
		step.findViewById(R.id.tv_next).performClick();
		waitForToast("上班迟到时间范围不能为0");
		choose(step, R.id.stv_time3, "10分钟");

		// The half-hour early window makes the preview 07:30-09:00 and 13:30-15:00, which matches
		// 08:00 and 14:00 less 30 minutes and plus the 60 stored as SB_YH_time.
		choose(step, R.id.stv_time, "0.5小时");
		String shown = ((TextView) step.findViewById(R.id.tv_a)).getText().toString();
		assertTrue(shown, shown.contains("(07:30-09:00)(13:30-15:00)"));
		step.findViewById(R.id.tv_next).performClick();
		waitForPage(wizard, 2, "日期设置");
		AddShiftInfo saved = DbManager.getAddShiftInfo();
		// The half hour chosen in hours is stored as 30 minutes; SB_YH_time is never chosen here,
		// and the other two hold the last values picked.
		assertEquals("30", saved.getSB_TQ_time());
		assertEquals("60", saved.getSB_YH_time());
		assertEquals("10", saved.getSB_CD_time());
		assertEquals("30", saved.getXB_DK_time());
	}

	@Test
	public void stepTwoTakesAFirstClockInBeforeItsClockOut() throws Exception {
		AddSignActivity wizard = openWizard(openList());
		stepOne(wizard, "测试班次");
		RecyclerView rows = (RecyclerView) stepTwo(wizard).findViewById(R.id.recyclerview);
		// The first pair's clock-in opens the time picker; 07:30 lies before that pair's 12:00
		// clock-out and is taken as is.
		row(rows, 0).findViewById(R.id.fl_time_in).performClick();
		pickTime(7, 30);
		assertEquals("07:30", text(row(rows, 0), R.id.tv_time_in));
	}

	@Test
	public void stepThreeNeedsAWorkingDay() throws Exception {
		AddSignActivity wizard = openWizard(openList());
		stepOne(wizard, "测试班次");
		stepTwo(wizard).findViewById(R.id.tv_next).performClick();
		waitForPage(wizard, 2, "日期设置");
		RecyclerView monday = (RecyclerView) page(wizard, AddDateSettingFragment.class).findViewById(R.id.recy_1);
		// Monday starts as a working day with both default pairs.
		assertTrue(texts(row(monday, 0)).contains("08:00-12:00  14:00-17:00  "));
		// Ticking row 0 of each weekday list turns that day into a rest day; Saturday and Sunday
		// start as rest days (the full test ticks them to add them), so no working day is left.
		for (int day : new int[] {R.id.recy_1, R.id.recy_2, R.id.recy_3, R.id.recy_4, R.id.recy_5}) {
			RecyclerView list = (RecyclerView) page(wizard, AddDateSettingFragment.class).findViewById(day);
			row(list, 0).findViewById(R.id.ck_time).performClick();
		}
		assertTrue(texts(row(monday, 0)).contains("休息"));
		page(wizard, AddDateSettingFragment.class).findViewById(R.id.tv_next).performClick();
		waitForToast("请新增至少一个上班班次");
	}

	@Test
	public void stepThreeTakesASecondClockInAfterTheFirstClockOut() throws Exception {
		RecyclerView monday = stepThree(openWizard(openList()));
		// Changing the second pair's clock-in to 13:30 updates only the second pair in the
		// summary.
		row(monday, 2).findViewById(R.id.fl_time_in).performClick();
		pickTime(13, 30);
		assertTrue(texts(row(monday, 0)).contains("08:00-12:00  13:30-17:00  "));
	}

	@Test
	public void stepThreeChangesOnlyTheDayEdited() throws Exception {
		AddSignActivity wizard = openWizard(openList());
		RecyclerView monday = stepThree(wizard);
		// Moving the first clock-out to 11:00 changes Monday's summary.
		row(monday, 1).findViewById(R.id.fl_time_out).performClick();
		pickTime(11, 0);
		assertTrue(texts(row(monday, 0)).contains("08:00-11:00  14:00-17:00  "));
		RecyclerView tuesday = (RecyclerView) page(wizard, AddDateSettingFragment.class).findViewById(R.id.recy_2);
		// Tuesday, opened afterwards, still has 12:00 as its first clock-out, so the days do not
		// share time rows.
		row(tuesday, 0).findViewById(R.id.btn_save).performClick();
		assertEquals("12:00", text(row(tuesday, 1), R.id.tv_time_off));
	}

	@Test
	public void aNewShiftWithItsPlacesIsListedAndUsedBySignIn() throws Exception {
		SignSettingActivity list = openList();
		AddSignActivity wizard = openWizard(list);
		stepOne(wizard, "测试班次");
		stepTwo(wizard).findViewById(R.id.tv_next).performClick();
		waitForPage(wizard, 2, "日期设置");
		View three = page(wizard, AddDateSettingFragment.class);
		// Saturday and Sunday are ticked into working days, which gives the seven-day listing
		// checked at the end; step 3 then records QIS_HOLIDAY as 0.
		row((RecyclerView) three.findViewById(R.id.recy_6), 0).findViewById(R.id.ck_time).performClick();
		row((RecyclerView) three.findViewById(R.id.recy_7), 0).findViewById(R.id.ck_time).performClick();
		three.findViewById(R.id.tv_next).performClick();
		waitForPage(wizard, 3, "考勤方式");
		assertEquals("0", DbManager.getAddShiftInfo().getQIS_HOLIDAY());

		View four = page(wizard, AddSignTypeFragment.class);
		// Saving without a place is refused.
		four.findViewById(R.id.tv_save).performClick();
		waitForToast("请选择至少一个考勤打卡位置");
		four.findViewById(R.id.adress).performClick();
		// The place picker is started for a result and built from the recorded request.
		ShadowActivity.IntentForResult started = shadowOf(wizard).getNextStartedActivityForResult();
		final AdressChooseActivity map = Robolectric.buildActivity(AdressChooseActivity.class, started.intent).setup().get();
		final RecyclerView found = (RecyclerView) map.findViewById(R.id.recycleview_dress);
		// The picker lists two places, and row 1 is the stub's site.
		waitForRows(found, 2);
		assertTrue(texts(row(found, 1)).contains("石岗村委会"));

		// A tap east of the centre draws the circle there.
		LatLng here = (LatLng) field(map, "targertPoint");
		View mapView = map.findViewById(R.id.mapview);
		// targertPoint is read by reflection before and after a tap made of a down and an up at
		// the same point and time, 100 px right of the view's centre; the idle lets the tap's
		// handling run.
		long now = SystemClock.uptimeMillis();
		float x = mapView.getWidth() / 2f + 100, y = mapView.getHeight() / 2f;
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		idle(100);
		LatLng tapped = (LatLng) field(map, "targertPoint");
		// East means a larger longitude, and the latitude stays within 1e-6 because the tap is
		// level with the centre.
		assertTrue(tapped.longitude > here.longitude);
		assertEquals(here.latitude, tapped.latitude, 1e-6);

		// btn_next opens the keyword search; its single result, once chosen, becomes row 1 of the
		// place list.
		map.findViewById(R.id.btn_next).performClick();
		((EditText) map.findViewById(R.id.tv_auto)).setText("镇政府");
		map.findViewById(R.id.tv_sure).performClick();
		RecyclerView results = (RecyclerView) map.findViewById(R.id.recycleview_all);
		waitForRows(results, 1);
		row(results, 0).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(row(found, 1)).contains("石岗镇政府");
			}
		});
		// Row 0 holds the radius field.
		EditText range = (EditText) row(found, 0).findViewById(R.id.et_range);
		range.setText("30");
		// The typed radius is handled after a delay, so each entry is followed by more than a
		// second of idle time: 30 is refused as under 50 metres, and 150 redraws the circle.
		idle(1100);
		waitForToast("最小不能小于50米");
		range.setText("150");
		idle(1100);
		assertEquals(150, ((Circle) field(map, "circle")).getRadius(), 0);
		// Confirming row 1 sets the picker's result, handed back by hand; step 4 then lists the
		// place with its 150 m radius.
		row(found, 1).findViewById(R.id.btn_sure).performClick();
		shadowOf(wizard).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
		RecyclerView places = (RecyclerView) four.findViewById(R.id.recyclerview_address);
		assertTrue(texts(row(places, 0)).containsAll(java.util.Arrays.asList("石岗镇政府", "150米")));

		// Saving stores the shift and finishes the wizard; the list then shows it as the fourth
		// row, after the stub's three.
		four.findViewById(R.id.tv_save).performClick();
		waitForToast("保存成功!");
		assertTrue(wizard.isFinishing());
		final RecyclerView shifts = (RecyclerView) list.findViewById(R.id.recyclerview_class);
		waitForRows(shifts, 4);
		assertTrue(texts(row(shifts, 3)).containsAll(java.util.Arrays.asList("测试班次", "时间:周一、二、三、四、五、六、日",
				"位置:石岗镇政府", "考勤区域:石岗村")));

		// The same user's sign-in screen then draws exactly one site, the saved place with radius
		// 150 at the stub's coordinates.
		SignActivity sign = SignTest.openSign();
		List<?> circles = (List<?>) field(sign, "circleList");
		assertEquals(1, circles.size());
		Circle site = (Circle) circles.get(0);
		assertEquals(150, site.getRadius(), 0);
		assertEquals(28.69, site.getCenter().latitude, 1e-6);
		assertEquals(115.87, site.getCenter().longitude, 1e-6);
		assertEquals("1", field(sign, "whatDay"));
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> times = (List<Map<String, Object>>) SignTest.today("E001").get("LIST");
		assertEquals("08:00", times.get(0).get("START_TIME"));
		assertEquals("17:00", times.get(times.size() - 1).get("END_TIME"));
		assertNotEquals(0, times.size());
	}

	@Test
	public void aTapOnTheMapKeepsTheRadiusTyped() throws Exception {
		AddSignActivity wizard = openWizard(openList());
		stepOne(wizard, "测试班次");
		stepTwo(wizard).findViewById(R.id.tv_next).performClick();
		waitForPage(wizard, 2, "日期设置");
		page(wizard, AddDateSettingFragment.class).findViewById(R.id.tv_next).performClick();
		waitForPage(wizard, 3, "考勤方式");
		page(wizard, AddSignTypeFragment.class).findViewById(R.id.adress).performClick();
		AdressChooseActivity map = Robolectric.buildActivity(AdressChooseActivity.class,
				shadowOf(wizard).getNextStartedActivityForResult().intent).setup().get();
		RecyclerView found = (RecyclerView) map.findViewById(R.id.recycleview_dress);
		waitForRows(found, 2);
		((EditText) row(found, 0).findViewById(R.id.et_range)).setText("150");
		idle(1100);
		View mapView = map.findViewById(R.id.mapview);
		long now = SystemClock.uptimeMillis();
		float x = mapView.getWidth() / 2f + 100, y = mapView.getHeight() / 2f;
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		idle(100);
		assertEquals(150, ((Circle) field(map, "circle")).getRadius(), 0);
	}

	@Test
	public void aShiftWithoutSignOutHasNoSignOutRow() throws Exception {
		AddSignActivity wizard = openWizard(openList());
		stepOne(wizard, "测试班次");
		View two = stepTwo(wizard);
		((SuperTextView) two.findViewById(R.id.stv_isneed_sign)).setSwitchIsChecked(false);
		two.findViewById(R.id.tv_next).performClick();
		waitForPage(wizard, 2, "日期设置");
		View three = page(wizard, AddDateSettingFragment.class);
		// The weekend is ticked into working days, as in the full test.
		row((RecyclerView) three.findViewById(R.id.recy_6), 0).findViewById(R.id.ck_time).performClick();
		row((RecyclerView) three.findViewById(R.id.recy_7), 0).findViewById(R.id.ck_time).performClick();
		three.findViewById(R.id.tv_next).performClick();
		waitForPage(wizard, 3, "考勤方式");
		View four = page(wizard, AddSignTypeFragment.class);
		four.findViewById(R.id.adress).performClick();
		ShadowActivity.IntentForResult started = shadowOf(wizard).getNextStartedActivityForResult();
		AdressChooseActivity map = Robolectric.buildActivity(AdressChooseActivity.class, started.intent).setup().get();
		RecyclerView found = (RecyclerView) map.findViewById(R.id.recycleview_dress);
		waitForRows(found, 2);
		// Picks the stub's site directly, without a search.
		row(found, 1).findViewById(R.id.btn_sure).performClick();
		shadowOf(wizard).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
		four.findViewById(R.id.tv_save).performClick();
		waitForToast("保存成功!");
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> rows = (List<Map<String, Object>>) SignTest.today("E001").get("LIST");
		// Today's records hold two rows, and every one carries DK_TYPE 1, so no row of another
		// type was stored.
		assertEquals(2, rows.size());
		for (Map<String, Object> row : rows) {
			assertEquals("1", row.get("DK_TYPE"));
		}
	}
}
