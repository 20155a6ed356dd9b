/*
 * Robolectric tests of the attendance statistics, each driving the real screens against a stub
 * server that is restarted before every test. A test opens the statistics screen from the main
 * screen, picks a day or a month and waits for the summary cards and the ranking list to load. It
 * then follows a ranking row to the people list and on to a per-day detail or a month calendar.
 * The intent started by one screen is read back and used to build the next, so each step checks
 * the extras that link them. Replies arrive asynchronously, so every check of loaded data sits
 * behind a waitFor on the condition.
 */
package com.android.zhfp.ui;

import static com.android.zhfp.ui.Screens.pick;
import static com.android.zhfp.ui.Screens.row;
import static com.android.zhfp.ui.Screens.texts;
import static com.android.zhfp.ui.Screens.waitForToast;
import static com.android.zhfp.ui.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.jxfp.ui.R;
import com.haibin.calendarview.CalendarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.teldavio.ui.activity.CountActivity;
import com.teldavio.ui.activity.CountDetailByDayActivity;
import com.teldavio.ui.activity.CountDetailByMonth;
import com.teldavio.ui.activity.CountSignActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The attendance statistics reached from the main screen's "统计汇总" entry. */
@RunWith(RobolectricTestRunner.class)
public class CountTest {

	@Before
	public void setUp() throws Exception {
		// A fresh stub for each test keeps a server stopped by one test from affecting the next.
		StubServer.restart();
	}

	/**
	 * Waits until the list has more than one item and its first row shows text, then asserts the
	 * same thing so that a failure reports row 0's texts.
	 */
	private static void waitForRows(final RecyclerView list, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getItemCount() > 1 && texts(row(list, 0)).contains(text);
			}
		});
		assertTrue(texts(row(list, 0)).toString(), texts(row(list, 0)).contains(text));
	}

	@Test
	public void byDayTheCardsTheRankingThePeopleAndADetail() throws Exception {
		CountActivity count = MainScreen.open("统计汇总", CountActivity.class);
		count.findViewById(R.id.fl_date).performClick();
		pick(2019, 3, 7);
		RecyclerView cards = (RecyclerView) count.findViewById(R.id.banner);
		RecyclerView rank = (RecyclerView) count.findViewById(R.id.recyclerview_rank);
		waitForRows(cards, "1");
		assertTrue(texts(row(cards, 4)).contains("13"));
		assertTrue(texts(row(cards, 4)).contains("未打卡人数"));
		// Moving the card strip to position 4, the 未打卡人数 card, switches the ranking to that
		// category, and its first row then shows 11.
		cards.smoothScrollToPosition(4);
		waitForRows(rank, "11");
		assertTrue(texts(row(rank, 0)).contains("石岗村"));
		row(rank, 0).performClick();
		// The ranking row's intent carries the category code and the picked day as yyyy-MM-dd, and
		// the people screen is built from it.
		Intent intent = shadowOf(count).getNextStartedActivity();
		assertEquals("wdkrs", intent.getStringExtra("parm"));
		assertEquals("2019-03-07", intent.getStringExtra("DATE"));

		CountSignActivity people = Robolectric.buildActivity(CountSignActivity.class, intent).setup().get();
		final RecyclerView list = (RecyclerView) people.findViewById(R.id.recyclerview);
		waitForRows(list, "孙三");
		// The first page holds 10 people. One load-more adds the last one, giving 11, and loading
		// is then marked finished.
		assertEquals(10, list.getAdapter().getItemCount());
		SmartRefreshLayout refresh = (SmartRefreshLayout) people.findViewById(R.id.refreshlayout);
		refresh.autoLoadmore();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getItemCount() == 11;
			}
		});
		assertEquals(11, list.getAdapter().getItemCount());
		assertTrue(refresh.isLoadmoreFinished());
		// A pull-to-refresh reloads from the first page, so the count falls back from 11 to 10.
		refresh.autoRefresh();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getItemCount() == 10;
			}
		});
		assertEquals(10, list.getAdapter().getItemCount());

		row(list, 0).performClick();
		CountDetailByDayActivity detail = Robolectric.buildActivity(CountDetailByDayActivity.class,
				shadowOf(people).getNextStartedActivity()).setup().get();
		RecyclerView info = (RecyclerView) detail.findViewById(R.id.rl_info);
		row(info, 0);
		String shown = texts(info).toString();
		assertTrue(shown, shown.contains("孙三"));
		assertTrue(shown, shown.contains("未打卡(上班时间 08:00)"));
	}

	@Test
	public void aPageThatFailedToLoadComesWithTheNextLoadMore() throws Exception {
		CountActivity count = MainScreen.open("统计汇总", CountActivity.class);
		count.findViewById(R.id.fl_date).performClick();
		pick(2019, 3, 7);
		RecyclerView cards = (RecyclerView) count.findViewById(R.id.banner);
		RecyclerView rank = (RecyclerView) count.findViewById(R.id.recyclerview_rank);
		waitForRows(cards, "1");
		cards.smoothScrollToPosition(4);
		waitForRows(rank, "11");
		row(rank, 0).performClick();
		CountSignActivity people = Robolectric.buildActivity(CountSignActivity.class,
				shadowOf(count).getNextStartedActivity()).setup().get();
		final RecyclerView list = (RecyclerView) people.findViewById(R.id.recyclerview);
		waitForRows(list, "孙三");
		SmartRefreshLayout refresh = (SmartRefreshLayout) people.findViewById(R.id.refreshlayout);
		// With the stub stopped, load-more fails with the network toast. After a restart the
		// following load-more still brings the 11th person, so the page that failed is requested
		// again rather than passed over.
		StubServer.stop();
		refresh.autoLoadmore();
		waitForToast("网络不稳定，获取信息失败");
		StubServer.restart();
		refresh.autoLoadmore();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getItemCount() == 11;
			}
		});
		assertEquals(11, list.getAdapter().getItemCount());
	}

	@Test
	public void byDayAnEmptyCategoryShowsAnEmptyList() throws Exception {
		CountActivity count = MainScreen.open("统计汇总", CountActivity.class);
		count.findViewById(R.id.fl_date).performClick();
		pick(2019, 3, 5);
		final RecyclerView cards = (RecyclerView) count.findViewById(R.id.banner);
		final RecyclerView rank = (RecyclerView) count.findViewById(R.id.recyclerview_rank);
		// On 2019-03-05 the fourth card shows 1, so waiting on it means the cards for the new day
		// have arrived.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(row(cards, 3)).contains("1");
			}
		});
		cards.smoothScrollToPosition(4);
		waitForRows(rank, "14");
		// Back at card 0, whose category is empty on that day, the ranking holds a single item.
		cards.smoothScrollToPosition(0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rank.getAdapter().getItemCount() == 1;
			}
		});
		assertEquals(1, rank.getAdapter().getItemCount());
	}

	@Test
	public void byMonthTheCardsThePeopleAndAPersonsCalendar() throws Exception {
		CountActivity count = MainScreen.open("统计汇总", CountActivity.class);
		// The day-or-month popup's first item switches the screen to month mode. The date and
		// month fields are then both set to March 2019.
		count.findViewById(R.id.fl_day_or_month).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView items = (ListView) menu.getContentView();
		items.performItemClick(null, 0, 0);
		count.findViewById(R.id.fl_date).performClick();
		pick(2019, 3, 7);
		count.findViewById(R.id.fl_month).performClick();
		pick(2019, 3, 7);
		final RecyclerView cards = (RecyclerView) count.findViewById(R.id.banner);
		RecyclerView rank = (RecyclerView) count.findViewById(R.id.recyclerview_rank);
		waitForRows(cards, "签到达标人数");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(row(cards, 1)).contains("17");
			}
		});
		assertTrue(texts(row(cards, 1)).contains("未达标人数"));
		waitForRows(rank, "15");
		row(rank, 0).performClick();
		Intent intent = shadowOf(count).getNextStartedActivity();
		// In month mode DATE carries only yyyy-MM, here 2019-03, and the category code is wdbrs.
		assertEquals("2019-03", intent.getStringExtra("DATE"));
		assertEquals("wdbrs", intent.getStringExtra("parm"));

		CountSignActivity people = Robolectric.buildActivity(CountSignActivity.class, intent).setup().get();
		RecyclerView list = (RecyclerView) people.findViewById(R.id.recyclerview);
		waitForRows(list, "张三");
		// Row 1 is the person whose intent carries ID P01, and the month calendar is built from
		// that intent.
		row(list, 1).performClick();
		Intent month = shadowOf(people).getNextStartedActivity();
		assertEquals("P01", month.getStringExtra("ID"));
		final CountDetailByMonth calendar = Robolectric.buildActivity(CountDetailByMonth.class, month).setup().get();
		final CalendarView days = (CalendarView) calendar.findViewById(R.id.calendarView);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Each calendar cell reads day number, newline, one-character status: day 7 shows
				// 迟 and day 6 shows 未.
				return texts(days).contains("7\n迟");
			}
		});
		assertTrue(texts(days).contains("7\n迟"));
		assertTrue(texts(days).contains("6\n未"));
		// March has 31 days, so the day list below the calendar holds 31 entries.
		assertEquals(31, ((RecyclerView) calendar.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
	}
}
