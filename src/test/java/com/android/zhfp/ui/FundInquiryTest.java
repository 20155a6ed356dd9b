/*
 * Robolectric tests of the fund-inquiry screens, run against a stub server restarted before each
 * test. They cover several screens: a search form that launches a result list, and the result list
 * with its masked IDs, status colours and load-more footer. They also cover a paged fund list with
 * a year picker, a household's grouped fund arrivals, and a member search leading to a member's
 * fund detail. Small helpers pick rows by map value in dialogs and popups, read one view's text
 * from every list row, and tap the load-more footer. A screen started by a click is rebuilt from
 * its recorded intent so the next step runs on it.
 */
package com.android.zhfp.ui;

import static com.android.zhfp.ui.Screens.text;
import static com.android.zhfp.ui.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jxfp.ui.R;
import com.android.zhfp.adapter.GalleryAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Fund inquiry: the search form, the result lists, a household's and a member's fund arrivals. */
@RunWith(RobolectricTestRunner.class)
public class FundInquiryTest {

	@Before
	public void setUp() throws Exception {
		StubServer.restart();
		ShadowToast.reset();
	}

	/**
	 * Reads and then clears the latest toast, so the next call cannot return this one again.
	 */
	private static String toast() throws Exception {
		Screens.waitForToast();
		String text = ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		return text;
	}

	/** Waits until the reply to the last request closes its progress dialog. */
	private static void touch(View view) {
		// Only an ACTION_DOWN at (0,0) is sent, with zero times and meta state. The fields used
		// here react to the press itself, as the toast and dialog that follow show.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	/** Picks the row showing this value in the list of the dialog on top. */
	private static void pick(String key, String value) {
		// Rows are maps, and the first one whose key equals value is clicked, with its position
		// also passed as id. With no match the test fails with an AssertionError naming the value.
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (value.equals(((Map<?, ?>) list.getAdapter().getItem(i)).get(key))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no " + value);
	}

	/** Picks this year in the year popup that the title's right button opens. */
	private static void pickYear(Activity screen, String key, Object year) {
		screen.findViewById(R.id.title_view).findViewById(R.id.btn_next).performClick();
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// equals also compares the boxed type: an Integer 2019 never matches a String "2019",
			// so callers must pass the type the popup's maps hold.
			if (year.equals(((Map<?, ?>) list.getAdapter().getItem(i)).get(key))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no year " + year);
	}

	/** The text of view id in each row of a list screen. */
	private static List<String> column(Activity screen, int id) {
		List<String> out = new ArrayList<String>();
		Adapter rows = Screens.rows(screen, R.id.listview);
		// A screen whose list has no adapter yet yields an empty list rather than failing.
		for (int i = 0; rows != null && i < rows.getCount(); i++) {
			out.add(text(rows.getView(i, null, (ViewGroup) screen.findViewById(R.id.listview)), id));
		}
		return out;
	}

	/** Taps the load-more footer of a list screen and lets its 2 s delay pass. */
	private static void loadMore(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.listview);
		// The footer is the adapter's last item. Its first child is the tappable area, and it must
		// be visible before the tap.
		View footer = ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
		assertEquals(View.VISIBLE, footer.getVisibility());
		footer.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Presses search on the form and opens the result list it starts; the names it shows. */
	private static List<String> search(CapitalInquiryListSearchActivity form) throws Exception {
		form.findViewById(R.id.search_button).performClick();
		Intent intent = shadowOf(form).getNextStartedActivity();
		CapitalInquiryListActivity list = Robolectric.buildActivity(CapitalInquiryListActivity.class, intent).setup().get();
		final TextView count = (TextView) list.findViewById(R.id.count_text);
		// count_text stays empty until the reply arrives, so a non-empty count marks the list as
		// loaded.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return count.getText().length() > 0;
			}
		});
		return column(list, R.id.name_text);
	}

	@Test
	public void theSearchFormFindsByTownVillageNameAndId() throws Exception {
		final CapitalInquiryListSearchActivity form = MainScreen.open("贫困户查询", CapitalInquiryListSearchActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The form is used only once its search button turns enabled.
				return form.findViewById(R.id.search_button).isEnabled();
			}
		});
		// Touching the village field with no town chosen is refused with a toast. Searching with
		// no criteria at all is refused too.
		touch(form.findViewById(R.id.country_edit));
		assertEquals("请先选择乡镇！", toast());
		form.findViewById(R.id.search_button).performClick();
		assertEquals("请选择区域或填写贫困对象的姓名或身份证！", toast());

		EditText name = (EditText) form.findViewById(R.id.name_edit);
		EditText number = (EditText) form.findViewById(R.id.number_edit);
		name.setText("王");
		assertEquals("[王建国, 王丽]", search(form).toString());
		// Each criterion is cleared before the next one is set, so the searches test name alone,
		// then ID alone, then region alone.
		name.setText("");
		number.setText("360101196502020061");
		assertEquals("[赵永福]", search(form).toString());
		number.setText("");

		touch(form.findViewById(R.id.town_edit));
		pick("REGION_NAME", "城关镇");
		// A dialog is still on top after the pick, and it is closed before the whole town is
		// searched.
		ShadowDialog.getLatestDialog().dismiss();
		assertEquals(8, search(form).size());
		// With the town set, the village field opens its list. Narrowing to 西门村 leaves four of the
		// town's eight.
		touch(form.findViewById(R.id.country_edit));
		pick("REGION_NAME", "西门村");
		assertEquals("[孙有才, 郑国强, 周德胜, 吴春花]", search(form).toString());
	}

	/**
	 * Builds a result-list intent directly: query name and region, other filters empty, year 2019,
	 * and a two-entry year list of maps keyed ATTR_VALUE. The cast selects the Serializable
	 * putExtra overload, which ArrayList satisfies.
	 */
	private static Intent results(String region, String name) {
		List<Map<String, Object>> years = new ArrayList<Map<String, Object>>();
		for (String y : new String[] { "2019", "2018" }) {
			Map<String, Object> year = new HashMap<String, Object>();
			year.put("ATTR_VALUE", y);
			years.add(year);
		}
		return new Intent(RuntimeEnvironment.getApplication(), CapitalInquiryListActivity.class)
				.putExtra("QNAME", name).putExtra("QID_NO", "").putExtra("QSFTP", "").putExtra("QZPYY", "")
				.putExtra("QYEAR", "2019").putExtra("QREGION_ID", region).putExtra("YEAR_LIST", (Serializable) years);
	}

	@Test
	public void theResultListCountsMasksColoursAndLoadsMore() throws Exception {
		CapitalInquiryListActivity list = Robolectric.buildActivity(CapitalInquiryListActivity.class,
				results("1001", "")).setup().get();
		// Eight rows load while the count says 10: the first page shows 8, and the footer fetches
		// the rest.
		Screens.waitForRows(list, R.id.listview, 8);
		assertEquals("10", text(list, R.id.count_text));
		View first = Screens.rows(list, R.id.listview).getView(0, null, null);
		// An 18-character ID keeps its first 10 and last 2 characters and masks the 6 between,
		// e.g. 3601011950******11.
		assertEquals("3601011950******11", text(first, R.id.id_text));
		// Status text colour depends on the row: 0xffe03d3e on row 0 and 0xff0771f4 on row 2.
		assertEquals(0xffe03d3e, ((TextView) first.findViewById(R.id.poor_state_text)).getCurrentTextColor());
		assertEquals(0xff0771f4, ((TextView) Screens.rows(list, R.id.listview).getView(2, null, null)
				.findViewById(R.id.poor_state_text)).getCurrentTextColor());
		assertEquals("5400.0", text(first, R.id.allgrant_text));
		loadMore(list);
		Screens.waitForRows(list, R.id.listview, 10);
		assertEquals("吴春花", text(Screens.rows(list, R.id.listview).getView(9, null, null), R.id.name_text));

		// A name with no match gives the not-found toast. With the stub stopped, the same region
		// query gives the network-error toast instead.
		Robolectric.buildActivity(CapitalInquiryListActivity.class, results("", "无此人")).setup();
		assertEquals("未查到相关扶贫对象！", toast());
		StubServer.stop();
		Robolectric.buildActivity(CapitalInquiryListActivity.class, results("1001", "")).setup();
		assertEquals("网络异常，获取数据失败！", toast());
	}

	@Test
	public void theFundListPagesOnAndChangesYear() throws Exception {
		CapitalInquiryListActivity_New list = MainScreen.open("资金到户", CapitalInquiryListActivity_New.class);
		Screens.waitForRows(list, R.id.listview, 8);
		// The count of 9 exceeds the 8 rows of the first page, and the title button shows the
		// query year 2019.
		assertEquals("9", text(list, R.id.count_text));
		assertEquals("2019", text(list.findViewById(R.id.title_view), R.id.btn_next));
		loadMore(list);
		Screens.waitForRows(list, R.id.listview, 9);
		assertEquals("张大山", column(list, R.id.name_text).get(0));
		// Switching to 2018 reloads from scratch: three rows and a count of 3 replace the nine.
		pickYear(list, "ATTR_VALUE", "2018");
		Screens.waitForRows(list, R.id.listview, 3);
		assertEquals("[张大山, 王建国, 马桂英]", column(list, R.id.name_text).toString());
		assertEquals("3", text(list, R.id.count_text));
	}

	@Test
	public void aHouseholdsFundArrivalsGroupBySourceAndFollowTheYear() throws Exception {
		CapitalInquiryListActivity_New list = MainScreen.open("资金到户", CapitalInquiryListActivity_New.class);
		Screens.waitForRows(list, R.id.listview, 8);
		ListView rows = (ListView) list.findViewById(R.id.listview);
		// Position 1 is clicked, and the started intent opens the household's fund detail.
		rows.performItemClick(null, 1, 1);
		final CapitalInquiryActivity detail = Robolectric.buildActivity(CapitalInquiryActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		final ListView cards = (ListView) detail.findViewById(R.id.listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return cards.getAdapter() != null && cards.getAdapter().getCount() == 3;
			}
		});
		View card = cards.getAdapter().getView(0, null, cards);
		assertEquals("张大山", text(card, R.id.name_text));
		assertEquals("3 项", text(card, R.id.help_count_text));
		assertEquals(View.GONE, card.findViewById(R.id.second_layout).getVisibility());
		// Tapping a card's header expands it. A fresh view is then requested from the adapter to
		// read the expanded state.
		card.findViewById(R.id.first_layout).performClick();
		card = cards.getAdapter().getView(0, null, cards);
		assertEquals(View.VISIBLE, card.findViewById(R.id.second_layout).getVisibility());

		ListView details = (ListView) card.findViewById(R.id.detail_listview);
		assertEquals(3, details.getAdapter().getCount());
		// A null entry marks a row whose source line is hidden, so only its date is checked. Rows
		// 0 and 2 show their source and amount.
		String[][] expected = { { "扶贫办", "2500 元", "2019-09-01" }, { null, null, "2019-03-15" },
				{ "民政局", "1500 元", "2019-06-20" } };
		for (int i = 0; i < 3; i++) {
			View row = details.getAdapter().getView(i, null, details);
			assertEquals(expected[i][0] == null ? View.GONE : View.VISIBLE,
					row.findViewById(R.id.source_layout).getVisibility());
			if (expected[i][0] != null) {
				assertEquals(expected[i][0], text(row, R.id.source_text));
				assertEquals(expected[i][1], text(row, R.id.allcounts_text));
			}
			assertEquals(expected[i][2], text(row, R.id.time_text));
		}

		// Changing the year reloads the cards. The wait holds until the first card's count turns
		// to 1 项, the sign that the 2018 data is shown.
		pickYear(detail, "ATTR_VALUE", "2018");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return cards.getAdapter().getCount() == 3
						&& "1 项".equals(text(cards.getAdapter().getView(0, null, cards), R.id.help_count_text));
			}
		});
		assertEquals("2018", text(detail.findViewById(R.id.title_view), R.id.btn_next));
		assertEquals(View.GONE, cards.getAdapter().getView(1, null, cards).findViewById(R.id.grant_flag_text)
				.getVisibility());
	}

	@Test
	public void theMemberSearchPagesAndOpensTheMembersFundDetail() throws Exception {
		CapitalInquiryListActivity2 search = MainScreen.open("贫困户列表", CapitalInquiryListActivity2.class);
		search.findViewById(R.id.searchbtn).performClick();
		// An empty key is refused with a toast.
		assertEquals("请输入要查询的贫困户姓名或身份证！", toast());
		EditText key = (EditText) search.findViewById(R.id.editText_key);
		key.setText("36010");
		search.findViewById(R.id.searchbtn).performClick();
		Screens.waitForRows(search, R.id.listview, 8);
		// The partial ID 36010 matches many members, and one load-more grows the list from 8 rows
		// to 15.
		assertEquals("3601011950******11", column(search, R.id.id_text).get(0));
		loadMore(search);
		Screens.waitForRows(search, R.id.listview, 15);

		key.setText("李秀兰");
		search.findViewById(R.id.searchbtn).performClick();
		Screens.waitForRows(search, R.id.listview, 1);
		((ListView) search.findViewById(R.id.listview)).performItemClick(null, 1, 1);
		// The list row shows a masked ID, but the intent's map carries the full one.
		Intent intent = shadowOf(search).getNextStartedActivity();
		assertEquals(CapitalInquiryActivity2.class.getName(), intent.getComponent().getClassName());
		assertEquals("360101195203030022", ((Map<?, ?>) intent.getSerializableExtra("map")).get("ID_NO"));
	}

	@Test
	public void anIdEndingInXIsMaskedInTheMemberListAndTheMembersFundDetail() throws Exception {
		CapitalInquiryListActivity2 search = MainScreen.open("贫困户列表", CapitalInquiryListActivity2.class);
		((EditText) search.findViewById(R.id.editText_key)).setText("唐");
		search.findViewById(R.id.searchbtn).performClick();
		Screens.waitForRows(search, R.id.listview, 2);
		// An ID ending in X is masked like any other and keeps 1X as its last two characters.
		assertEquals("[3602011960******93, 3602011985******1X]", column(search, R.id.id_text).toString());
		((ListView) search.findViewById(R.id.listview)).performItemClick(null, 2, 2);
		CapitalInquiryActivity2 detail = Robolectric.buildActivity(CapitalInquiryActivity2.class,
				shadowOf(search).getNextStartedActivity()).setup().get();
		assertEquals("身份证号：3602011985******1X", text(detail, R.id.id_text));
		// This member has no fund records, so the detail shows the no-detail toast.
		assertEquals("未获取到该贫困对象资金明细！", toast());
		RecyclerView gallery = (RecyclerView) detail.findViewById(R.id.recyclerview);
		// Each gallery tap reloads the detail for that member, so the ID line swaps between the
		// two 唐 members.
		Screens.row(gallery, 1).performClick();
		Screens.waitForReply();
		assertEquals("身份证号：3602011960******93", text(detail, R.id.id_text));
		Screens.row(gallery, 0).performClick();
		Screens.waitForReply();
		assertEquals("身份证号：3602011985******1X", text(detail, R.id.id_text));
	}

	@Test
	public void aMembersFundDetailFollowsTheYearAndTheChosenMember() throws Exception {
		Map<String, Object> member = new HashMap<String, Object>();
		member.put("ID_NO", "360101195203030022");
		member.put("QNAME", "李秀兰");
		member.put("GX", "配偶");
		member.put("XB", "女");
		member.put("NL", "67");
		final CapitalInquiryActivity2 detail = Robolectric.buildActivity(CapitalInquiryActivity2.class,
				new Intent().putExtra("map", (Serializable) member)).setup().get();
		assertEquals("67岁", text(detail, R.id.age_text));
		assertEquals("身份证号：3601011952******22", text(detail, R.id.id_text));
		assertEquals("未获取到该贫困对象资金明细！", toast());
		final RecyclerView gallery = (RecyclerView) detail.findViewById(R.id.recyclerview);
		assertEquals(3, gallery.getAdapter().getItemCount());

		// The year key here is YEAR_NAME, and 2019 is passed boxed as an Integer to match that
		// popup's maps.
		pickYear(detail, "YEAR_NAME", 2019);
		final ListView rows = (ListView) detail.findViewById(R.id.listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter() != null && rows.getAdapter().getCount() == 1;
			}
		});
		assertEquals("800.00 元", text(rows.getAdapter().getView(0, null, rows), R.id.account_text));
		// For this member and year, the single total equals the one row's 800.00, while the family
		// total is 5400.00.
		assertEquals("800.00 元", text(detail, R.id.single_text));
		assertEquals("5400.00 元", text(detail, R.id.family_text));

		GalleryAdapter adapter = (GalleryAdapter) gallery.getAdapter();
		// A holder is created and bound to position 1 by hand, and clicking its item view runs the
		// click handling for the second gallery member. The detail then shows 张大山 with 3 rows
		// totalling 4000.00.
		GalleryAdapter.ViewHolder head = adapter.createViewHolder(gallery, 0);
		adapter.bindViewHolder(head, 1);
		head.itemView.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter().getCount() == 3;
			}
		});
		assertEquals("张大山", text(detail, R.id.name_text));
		assertEquals("4000.00 元", text(detail, R.id.single_text));
	}
}
