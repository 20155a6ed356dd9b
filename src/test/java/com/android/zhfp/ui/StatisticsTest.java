/*
 * Exercises the statistics screens under Robolectric against the stub server, which is restarted
 * before each test. Screens are reached either by a tap on MainScreen's menu or by building the
 * activity directly. Drill-downs follow the intent a tap started into the next activity through
 * next(). Data arrives asynchronously, so each check first waits through Screens.waitForRows,
 * waitForToast or StubServer.waitFor, all of which pump the main looper. Only then does the test
 * read text, chart data or private view fields through ReflectionHelpers. The expected counts and
 * percentages are the seed data of the stub server, so those numbers and the assertions here must
 * change together.
 */
package com.android.zhfp.ui;

import static com.android.zhfp.ui.Screens.rows;
import static com.android.zhfp.ui.Screens.text;
import static com.android.zhfp.ui.Screens.waitForRows;
import static com.android.zhfp.ui.Screens.waitForToast;
import static com.android.zhfp.ui.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.jxfp.ui.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The statistics menu and its screens, the grant statistics and the benefit statistics. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

	/**
	 * A fresh server per test; aFailedLoadSaysTheNetworkFailed stops it so that both of its
	 * screens fail to load.
	 */
	@Before
	public void setUp() throws Exception {
		StubServer.restart();
	}

	/**
	 * Passing null as the recycled view makes the adapter build a new row on every call. Reading a
	 * row again after a tap therefore shows the adapter's current state, while a view taken
	 * earlier is not updated.
	 */
	private static View row(ListView list, int i) {
		return rows(list).getView(i, null, list);
	}

	/** Opens the screen the last tap on this screen started. */
	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		// The intent is taken off the shadow's queue, so each started screen can be opened once.
		// The class is checked first so that a wrong tap fails on the screen name rather than
		// deeper in the build.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Building the activity with the captured intent hands the next screen whatever extras the
		// tap put into it.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Picks the row showing this value in the popup on top. */
	private static void pickInPopup(String value) {
		// The popup is found as the latest popup window the application shadow recorded, and its
		// list is looked up by the listview id.
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The popup's items are maps, so a row matches when any of its values equals the
			// wanted text, for example "2019" or "受益2项".
			if (((Map<?, ?>) list.getAdapter().getItem(i)).containsValue(value)) {
				// The view argument is null; the position and the id are both the row index, and
				// the listener acts on the position.
				list.performItemClick(null, i, i);
				return;
			}
		}
		// Reached only when no item in the popup holds the value.
		throw new AssertionError("no " + value);
	}

	private static String ring(Activity screen, int id, String field) {
		// Reads a private ring field such as mTxtHint1 by name. A null field makes toString throw,
		// which fails the test at that point.
		return ReflectionHelpers.getField(screen.findViewById(id), field).toString();
	}

	@Test
	public void theMenuRowsOpenTheirScreens() throws Exception {
		NewStaticAnalysisActivity menu = MainScreen.open("统计分析", NewStaticAnalysisActivity.class);
		// The six menu items map in order onto the screens array. The last two items both open
		// NewStaticAnalysisTpzkActivity.
		int[] items = { R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6 };
		Class<?>[] screens = { NewStaticAnalysisPkhActivity.class, NewStaticAnalysisPkusxActivity.class,
				NewStaticAnalysisZpyyActivity.class, NewStaticAnalysisDhcsActivity.class,
				NewStaticAnalysisTpzkActivity.class, NewStaticAnalysisTpzkActivity.class };
		for (int i = 0; i < items.length; i++) {
			// Each intent is consumed as it is read, so every pass of the loop sees only the
			// intent that its own click started.
			menu.findViewById(items[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void poorHouseholdsPerTownDrillDownToVillages() throws Exception {
		NewStaticAnalysisActivity menu = MainScreen.open("统计分析", NewStaticAnalysisActivity.class);
		menu.findViewById(R.id.item1).performClick();
		NewStaticAnalysisPkhActivity towns = next(menu, NewStaticAnalysisPkhActivity.class);
		// Three town rows are awaited before any text is read, because an earlier read could catch
		// an empty list.
		ListView list = waitForRows(towns, R.id.list_pkh, 3);
		assertEquals("城南县未脱贫数16户", text(towns, R.id.total_num));
		View town = row(list, 0);
		assertEquals("[城关镇, 7, 9, 70.00%, 全镇占比]", Arrays.asList(text(town, R.id.name), text(town, R.id.total_num),
				text(town, R.id.total_top), text(town, R.id.percent), text(town, R.id.percent_type)).toString());

		// The tap goes to the row's linear layout rather than through the list's item click,
		// because that layout carries the drill-down.
		town.findViewById(R.id.linear).performClick();
		NewStaticAnalysisPkhNextActivity villages = next(towns, NewStaticAnalysisPkhNextActivity.class);
		// The village screen loads its own data after it is built, so the wait is repeated here
		// with that screen's two expected rows.
		list = waitForRows(villages, R.id.list_pkh, 2);
		assertEquals("城关镇未脱贫数7户", text(villages, R.id.total_num));
		View village = row(list, 0);
		assertEquals("[东门村, 4, 6, 66.67%, 全村占比]", Arrays.asList(text(village, R.id.name),
				text(village, R.id.total_num), text(village, R.id.total_top), text(village, R.id.percent),
				text(village, R.id.percent_type)).toString());
	}

	@Test
	public void householdAttributesFillTheBarsThePieAndTheRings() throws Exception {
		final NewStaticAnalysisPkusxActivity screen = Robolectric.buildActivity(NewStaticAnalysisPkusxActivity.class)
				.setup().get();
		final BarChart bars = (BarChart) screen.findViewById(R.id.chart1);
		// The chart gets its data only once the reply is handled, so the wait polls getData rather
		// than a row count.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return bars.getData() != null;
			}
		});
		assertEquals("城南县未脱贫数16户", text(screen, R.id.total_num));
		// Each x label carries its category's share of the 16 households: 9, 5 and 2 give 56.25%,
		// 31.25% and 12.5%.
		assertEquals("[一般贫困户56.25%, 低保贫困户31.25%, 五保贫困户12.5%]", bars.getData().getXVals().toString());
		List<Float> values = new ArrayList<Float>();
		// Collects the bar heights of the first data set in order, so they can be compared with
		// the three shares above.
		for (BarEntry e : bars.getData().getDataSets().get(0).getYVals()) {
			values.add(e.getVal());
		}
		assertEquals("[9.0, 5.0, 2.0]", values.toString());

		View pie = screen.findViewById(R.id.piechart);
		// The pie's titles and values are private fields. The five values add up to 19, the total
		// behind the ring percentages below.
		assertEquals("[文盲或半文盲, 小学, 初中, 高中, 大专及以上]",
				Arrays.toString((String[]) ReflectionHelpers.getField(pie, "titles")));
		assertEquals("[4.0, 11.0, 2.0, 2.0, 0.0]", Arrays.toString((double[]) ReflectionHelpers.getField(pie, "values")));

		// Each ring's text is its label plus its two hint fields. For example, 2 of 19 gives
		// 10.53%, and for the right ring 9 of 19 gives 47.37%.
		assertEquals("健康 2 10.53%", text(screen, R.id.left_text) + " "
				+ ring(screen, R.id.left, "mTxtHint1") + " " + ring(screen, R.id.left, "mTxtHint2"));
		// The colour is compared as a full-alpha ARGB int read from the ring's private mColor
		// field.
		assertEquals(0xff3bb809, ((Integer) ReflectionHelpers.getField(screen.findViewById(R.id.left), "mColor")).intValue());
		assertEquals("残疾 9 47.37%", text(screen, R.id.right_text1) + " "
				+ ring(screen, R.id.right1, "mTxtHint1") + " " + ring(screen, R.id.right1, "mTxtHint2"));
	}

	@Test
	public void causesFillTheRingsAndTheBarList() throws Exception {
		NewStaticAnalysisZpyyActivity screen = Robolectric.buildActivity(NewStaticAnalysisZpyyActivity.class)
				.setup().get();
		ListView list = waitForRows(screen, R.id.list_pkh, 3);
		View root = screen.getWindow().getDecorView();
		// 7 of the 16 households gives 43.75%.
		assertEquals("因病 7 43.75%", text(root, R.id.left_text) + " " + ring(screen, R.id.left, "mTxtHint1") + " "
				+ ring(screen, R.id.left, "mTxtHint2"));
		// The right ring is checked through mProgress, which holds the bare number without a
		// percent sign.
		assertEquals("因残 12.5", text(root, R.id.right_text) + " " + ring(screen, R.id.right, "mProgress"));
		View bar = row(list, 0);
		// The bottom and top texts are joined with one space, so the spacing inside "2   12.5%"
		// comes from the row's own text; 2 of 16 gives 12.5%.
		assertEquals("缺劳力 2   12.5%", text(bar, R.id.bottom) + " " + text(bar, R.id.top));
		// Only the order of the bar widths is checked: the first row's bar must be wider than the
		// second's.
		assertTrue(bar.findViewById(R.id.view).getLayoutParams().width > row(list, 1).findViewById(R.id.view)
				.getLayoutParams().width);
	}

	@Test
	public void measuresPerTownDrillDownToVillages() throws Exception {
		NewStaticAnalysisDhcsActivity towns = Robolectric.buildActivity(NewStaticAnalysisDhcsActivity.class)
				.setup().get();
		ListView list = waitForRows(towns, R.id.list_pkh, 3);
		assertEquals("城南县总人口数25人", text(towns, R.id.total_num));
		View town = row(list, 0);
		// The row shows a part and a whole, 6 of 10, so the percent reads 60.00%.
		assertEquals("城关镇 6/10 60.00% 全镇占比", text(town, R.id.name) + " " + text(town, R.id.total_num) + "/"
				+ text(town, R.id.total_num_1) + " " + text(town, R.id.percent) + " " + text(town, R.id.percent_type));

		town.findViewById(R.id.linear).performClick();
		NewStaticAnalysisDhcsNextActivity villages = next(towns, NewStaticAnalysisDhcsNextActivity.class);
		list = waitForRows(villages, R.id.list_pkh, 2);
		View village = row(list, 1);
		// Row 1 is the second village, where 2 of 4 gives 50.00%.
		assertEquals("西门村 2/4 50.00% 全村占比", text(village, R.id.name) + " " + text(village, R.id.total_num) + "/"
				+ text(village, R.id.total_num_1) + " " + text(village, R.id.percent) + " "
				+ text(village, R.id.percent_type));
	}

	@Test
	public void outOfPovertyByYearDrillsDownToVillages() throws Exception {
		NewStaticAnalysisTpzkActivity towns = Robolectric.buildActivity(NewStaticAnalysisTpzkActivity.class)
				.setup().get();
		// The eight rows mix year headers with town rows; row 0 carries the year text " 2019年",
		// including its leading space.
		ListView list = waitForRows(towns, R.id.list_pkh, 8);
		assertEquals("城南县未脱贫数16户", text(towns, R.id.total_num));
		assertEquals(" 2019年", text(row(list, 0), R.id.date));
		View town = row(list, 1);
		// Row 1 is a town row whose top part is hidden, while the year is shown by row 0.
		assertEquals(View.GONE, town.findViewById(R.id.top).getVisibility());
		// total_window and total_people are joined without a space, which produces "10户/13人".
		assertEquals("城关镇 10户/13人 7/3 9/4", text(town, R.id.name) + " " + text(town, R.id.total_window)
				+ text(town, R.id.total_people) + " " + text(town, R.id.total1) + "/" + text(town, R.id.total2) + " "
				+ text(town, R.id.total_num1) + "/" + text(town, R.id.total_num2));

		// Town rows on this screen open through their content view.
		town.findViewById(R.id.content).performClick();
		NewStaticAnalysisTpzkNextActivity villages = next(towns, NewStaticAnalysisTpzkNextActivity.class);
		list = waitForRows(villages, R.id.list_pkh, 6);
		assertEquals("东门村 6户/9人", text(row(list, 1), R.id.name) + " " + text(row(list, 1), R.id.total_people));
	}

	/** The grant statistics' floating period picker. */
	private static View picker(GrantStatisticActivity screen) {
		// After the tap, the picker is read from the screen's private field named view, so it
		// returns whatever view that tap left there.
		screen.findViewById(R.id.time_layout).performClick();
		return ReflectionHelpers.getField(screen, "view");
	}

	@Test
	public void grantsByBureauAndAreaForAPickedMonthOrQuarter() throws Exception {
		GrantStatisticActivity screen = MainScreen.open("发放统计", GrantStatisticActivity.class);
		// The first load, made when the screen opens, finds no grants, so the toast is awaited
		// before the picker is used.
		waitForToast();
		assertEquals("未获取到该时间段资金发放信息！", ShadowToast.getTextOfLatestToast());

		View picker = picker(screen);
		// The picker opens on the current year, so the loop taps the left arrow once for each year
		// above 2019; this keeps the test valid in any year.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		assertEquals("" + year, text(picker, R.id.year_text));
		for (; year > 2019; year--) {
			picker.findViewById(R.id.arrow_left_image).performClick();
		}
		picker.findViewById(R.id.month_6_checkbox).performClick();
		picker.findViewById(R.id.assign_btn).performClick();
		// After June is confirmed, one bureau row is expected, and the time text shows the picked
		// month.
		ListView bureaus = waitForRows(screen, R.id.company_listview, 1);
		assertEquals("2019年06月", text(screen, R.id.time_text));
		View bureau = row(bureaus, 0);
		assertEquals("民政局", text(bureau, R.id.company_name_text));
		// The tap expands the bureau, and the row is rebuilt before the check, because the old
		// view does not show the new state.
		bureau.findViewById(R.id.top_layout).performClick();
		bureau = row(bureaus, 0);
		assertEquals(View.VISIBLE, bureau.findViewById(R.id.detail_layout).getVisibility());
		assertEquals(2, rows((ListView) bureau.findViewById(R.id.detail_listview)).getCount());

		picker = picker(screen);
		// Choosing quarter 3 leaves month 6 disabled and month 7 enabled, which the two asserts
		// check before the quarter is confirmed.
		picker.findViewById(R.id.quarter_3_checkbox).performClick();
		assertFalse(picker.findViewById(R.id.month_6_checkbox).isEnabled());
		assertTrue(picker.findViewById(R.id.month_7_checkbox).isEnabled());
		picker.findViewById(R.id.assign_btn).performClick();
		waitForRows(screen, R.id.company_listview, 3);
		assertEquals("2019年3季度", text(screen, R.id.time_text));

		// The area button switches to the by-town list, which loads into its own list view.
		screen.findViewById(R.id.area_radiobutton).performClick();
		ListView towns = waitForRows(screen, R.id.area_listview, 1);
		View town = row(towns, 0);
		assertEquals("城关镇 2", text(town, R.id.town_name_text) + " " + text(town, R.id.child_count_text));
		town.findViewById(R.id.top_layout).performClick();
		// Row 0 is rebuilt after the expand tap, and then its inner detail list gives the first
		// village.
		View village = row((ListView) row(towns, 0).findViewById(R.id.detail_listview), 0);
		assertEquals("1- 东门村 3", text(village, R.id.rank_text) + " " + text(village, R.id.country_name_text) + " "
				+ text(village, R.id.family_count_text));
	}

	@Test
	public void benefitsPerTownOpenTheVillagesHouseholdsWithTheYears() throws Exception {
		ProfitStatisticActivity screen = MainScreen.open("受益统计", ProfitStatisticActivity.class);
		ListView towns = waitForRows(screen, R.id.listview, 3);
		screen.findViewById(R.id.time_text).performClick();
		pickInPopup("2019");
		// Each pick reloads the towns, so the rows are awaited again before the picked texts are
		// checked.
		waitForRows(screen, R.id.listview, 3);
		screen.findViewById(R.id.count_text).performClick();
		pickInPopup("受益2项");
		waitForRows(screen, R.id.listview, 3);
		assertEquals("2019 受益2项", text(screen, R.id.time_text) + " "
				+ text(screen, R.id.count_text));
		View town = row(towns, 0);
		assertEquals("城关镇 2", text(town, R.id.town_name_text) + " " + text(town, R.id.child_count_text));
		// A town row's benefit details stay hidden until the row is expanded.
		assertEquals(View.GONE, town.findViewById(R.id.sy_layout).getVisibility());

		town.findViewById(R.id.top_layout).performClick();
		town = row(towns, 0);
		assertEquals("1 1", text(town, R.id.sy_count_text) + " " + text(town, R.id.wsy_count_text));
		ListView villages = (ListView) town.findViewById(R.id.detail_listview);
		View village = row(villages, 0);
		assertEquals("1- 东门村 1 0", text(village, R.id.rank_text) + " " + text(village, R.id.country_name_text) + " "
				+ text(village, R.id.sy_count_text) + " " + text(village, R.id.wsy_count_text));

		// A village's benefited part starts the household list with the region, year and count as
		// extras, plus the two-year list.
		village.findViewById(R.id.sy_layout).performClick();
		Intent households = shadowOf(screen).getNextStartedActivity();
		assertEquals("100101 2019 2", households.getStringExtra("QREGION_ID") + " "
				+ households.getStringExtra("QYEAR") + " " + households.getStringExtra("QCOUNT"));
		assertEquals(2, ((List<?>) households.getSerializableExtra("YEAR_LIST")).size());
		// The not-benefited part of the second village passes the count 99, the same value the
		// paging test below uses.
		row(villages, 1).findViewById(R.id.wsy_layout).performClick();
		households = shadowOf(screen).getNextStartedActivity();
		assertEquals("100102 99", households.getStringExtra("QREGION_ID") + " " + households.getStringExtra("QCOUNT"));
		assertEquals(2, ((List<?>) households.getSerializableExtra("YEAR_LIST")).size());
	}

	/** The household list as the benefit statistics start it for a village. */
	private static ProfitStatisticPoorListActivity households(String village, String count) {
		// The year list uses the same map shape with ATTR_VALUE as the benefit screen sends. It
		// holds two years so the detail test can switch to 2018.
		List<Map<String, Object>> years = new ArrayList<Map<String, Object>>();
		for (String y : new String[] { "2019", "2018" }) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put("ATTR_VALUE", y);
			years.add(m);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfitStatisticPoorListActivity.class)
				.putExtra("QREGION_ID", village).putExtra("QYEAR", "2019").putExtra("QCOUNT", count)
				.putExtra("YEAR_LIST", (Serializable) years);
		return Robolectric.buildActivity(ProfitStatisticPoorListActivity.class, intent).setup().get();
	}

	@Test
	public void notBenefitedHouseholdsLoadPageByPage() throws Exception {
		ProfitStatisticPoorListActivity list = households("100301", "99");
		// The first page brings eight rows, while count_text reports nine households in all.
		ListView rows = waitForRows(list, R.id.listview, 8);
		assertEquals("9", text(list, R.id.count_text));
		// The last adapter item is the footer, and its first child is the view that takes the
		// load-more click.
		View footer = ((ViewGroup) rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows)).getChildAt(0);
		footer.performClick();
		// Moving the main looper's clock on by two seconds runs work the screen posted with a
		// delay, before the wait for the ninth row.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitForRows(list, R.id.listview, 9);
		assertEquals("唐守田 3602011960******93", text(row(rows, 8), R.id.name_text) + " " + text(row(rows, 8), R.id.id_text));
	}

	@Test
	public void aHouseholdsFundDetailFollowsThePickedYear() throws Exception {
		ProfitStatisticPoorListActivity list = households("100101", "0");
		ListView rows = waitForRows(list, R.id.listview, 6);
		// The position and the id are both 1, the first household row.
		rows.performItemClick(null, 1, 1);
		final CapitalInquiryActivity3 detail = next(list, CapitalInquiryActivity3.class);
		final View root = detail.getWindow().getDecorView();
		// The detail screen shows first_layout only after its data has arrived, so the wait polls
		// its visibility.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return root.findViewById(R.id.first_layout).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("张大山 3 5400.00", text(root, R.id.name_text) + " " + text(root, R.id.count_text) + " "
				+ text(root, R.id.allgrant_text));
		ListView payments = (ListView) detail.findViewById(R.id.listview);
		assertEquals(5, rows(payments).getCount());
		assertEquals("扶贫办 2500 元", text(row(payments, 1), R.id.source_text) + " "
				+ text(row(payments, 1), R.id.allcounts_text));
		// The third payment row hides its source layout, while the second row shows its source and
		// amount.
		assertEquals(View.GONE, row(payments, 2).findViewById(R.id.source_layout).getVisibility());

		// Picking 2018 reloads the detail; the wait is on the new total, 3000.00, after which one
		// payment row is expected.
		pickInPopup2018(detail);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "3000.00".equals(text(root, R.id.allgrant_text));
			}
		});
		assertEquals("2018", text(root, R.id.btn_next));
		assertEquals(1, rows(payments).getCount());
	}

	private static void pickInPopup2018(Activity screen) {
		// The year popup opens from btn_next inside the title view.
		screen.findViewById(R.id.title_view).findViewById(R.id.btn_next).performClick();
		pickInPopup("2018");
	}

	@Test
	public void aFailedLoadSaysTheNetworkFailed() throws Exception {
		StubServer.stop();
		Robolectric.buildActivity(GrantStatisticActivity.class).setup();
		waitForToast();
		assertEquals("网络异常，获取数据失败！", ShadowToast.getTextOfLatestToast());
		// Clearing the toasts lets the second waitForToast wait for ProfitStatisticActivity's own
		// toast, not the first screen's toast.
		ShadowToast.reset();
		Robolectric.buildActivity(ProfitStatisticActivity.class).setup();
		waitForToast();
		assertEquals("网络异常，获取信息失败！", ShadowToast.getTextOfLatestToast());
	}
}
