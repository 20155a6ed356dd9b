/*
 * Walks from the main screen's 帮扶单位 list to a unit, its first helper and that helper's first
 * household, then checks each tab of the household profile against stub data. household builds
 * each screen from the intent the previous one recorded. It waits through started, because those
 * intents appear only after asynchronous loads. tab selects a page by tapping its title, runs the
 * main looper, and finds the page through the fragment tag FragmentPagerAdapter assigns, so page
 * assertions read views the pager has attached. household(0) and household(1) go through the first
 * and second units.
 */
package com.android.zhfp.ui;

import static com.android.zhfp.ui.Screens.loadMore;
import static com.android.zhfp.ui.Screens.pickDay;
import static com.android.zhfp.ui.Screens.row;
import static com.android.zhfp.ui.Screens.text;
import static com.android.zhfp.ui.Screens.waitForRows;
import static com.android.zhfp.ui.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jxfp.ui.R;
import com.lorroza.cus.client.pub.util.DateStr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.Callable;

/** The household profile, opened from the main screen through a help unit's helper, and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class HouseholdTest {

	@Before
	public void setUp() throws Exception {
		StubServer.restart();
	}

	/** Waits until the activity has started another one: that intent. */
	private static Intent started(final Activity from) throws Exception {
		// A one-element array lets the anonymous Callable hand the intent back;
		// getNextStartedActivity removes what it returns, so the intent is kept the moment it
		// appears.
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return (next[0] = shadowOf(from).getNextStartedActivity()) != null;
			}
		});
		return next[0];
	}

	/** 帮扶单位 → the unit of this row → its first helper → the helper's first household. */
	private static PoorFamilyActivity household(int unit) throws Exception {
		UnitListActivity units = MainScreen.open("帮扶单位", UnitListActivity.class);
		ListView rows = (ListView) units.findViewById(R.id.listview);
		waitForRows(rows, 2);
		// The position is also passed as the row id of the click.
		rows.performItemClick(null, unit, unit);
		Activity detail = Robolectric.buildActivity(HelpUnitDetailActivity.class, started(units)).setup().get();
		// tapFirst clicks position 1, the first data row, not position 0.
		tapFirst((ListView) detail.findViewById(R.id.listview));
		Activity helper = Robolectric.buildActivity(HelpEachOtherDetailActivity.class, started(detail)).setup().get();
		tapFirst((ListView) helper.findViewById(R.id.listview));
		Intent profile = started(helper);
		assertEquals(PoorFamilyActivity.class.getName(), profile.getComponent().getClassName());
		return Robolectric.buildActivity(PoorFamilyActivity.class, profile).setup().get();
	}

	/** Waits for an XListView's first row and taps it. */
	private static void tapFirst(final ListView list) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// More than 2 items means at least one data row besides the two extra rows; a null
				// adapter counts as not loaded yet.
				return list.getAdapter() != null && list.getAdapter().getCount() > 2;
			}
		});
		list.performItemClick(null, 1, 1);
	}

	/** Taps the tab's title at this position: the view of the page the pager then shows. */
	private static View tab(PoorFamilyActivity profile, int position) {
		((ViewGroup) ((ViewGroup) profile.findViewById(R.id.id_tab)).getChildAt(0)).getChildAt(position).performClick();
		// Runs the queued main-looper work, so the tab click's page change and fragment commit
		// finish before the lookup.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The current item is read back rather than assumed, so the lookup follows whatever page
		// the click actually selected.
		int shown = ((ViewPager) profile.findViewById(R.id.id_view_pager)).getCurrentItem();
		// FragmentPagerAdapter tags each page's fragment as android:switcher:<pager
		// id>:<position>, so page 3 of the pager is found under that prefix with :3 at the end.
		return profile.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.id_view_pager + ":" + shown).getView();
	}

	/** The value side of a TextViewLayout row. */
	private static String value(View page, int id) {
		// In a TextViewLayout row the value is the text_right view inside the row.
		return text(page.findViewById(id), R.id.text_right);
	}

	/** Waits until the text view shows a reply's text. */
	private static void waitForText(final View view) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Any non-zero length counts, so this waits for the first text and not for a
				// particular value.
				return ((TextView) view).length() > 0;
			}
		});
	}

	private static ListView list(View page, int id, int rows) throws Exception {
		ListView list = (ListView) page.findViewById(id);
		waitForRows(list, rows);
		return list;
	}

	@Test
	public void theBasicInformationTabShowsTheRowAndAnEmptyRowShowsNothing() throws Exception {
		View page = tab(household(0), 0);
		assertEquals("大坪村三组", value(page, R.id.addr));
		assertEquals("王大山", value(page, R.id.item_text));
		assertEquals("13700000001", value(page, R.id.tell));
		assertEquals("1", value(page, R.id.yinpin_num));
		assertEquals("6210000000000001", value(page, R.id.blank_card_id));
		assertEquals("因病", value(page, R.id.zyzpyy));
		// With a filled row, the show_nothing view must stay hidden.
		assertEquals(View.GONE, page.findViewById(R.id.show_nothing).getVisibility());

		// An intent whose data is an empty map gives the profile a household with no fields, built
		// without the navigation.
		Intent empty = new Intent().putExtra("data", new HashMap<String, Object>());
		page = tab(Robolectric.buildActivity(PoorFamilyActivity.class, empty).setup().get(), 0);
		assertEquals(View.VISIBLE, page.findViewById(R.id.show_nothing).getVisibility());
	}

	@Test
	public void anEnjoyedMeasureOpensItsDetailForTheHouseholdsYear() throws Exception {
		PoorFamilyActivity profile = household(0);
		View page = tab(profile, 1);
		// Three measure rows with no extra rows; row 2 has a count of 0.
		ListView measures = list(page, R.id.list_view_fc, 3);
		assertEquals("362502197001010011", text(page, R.id.id_card_tv));
		assertEquals("产业扶持", text(row(measures, 0), R.id.title_tv));
		assertEquals("2", text(row(measures, 0), R.id.sum_tv));
		assertEquals("0", text(row(measures, 2), R.id.sum_tv));

		row(measures, 0).findViewById(R.id.main_view).performClick();
		Intent intent = shadowOf(profile).getNextStartedActivity();
		// The measure detail is opened for the year string DateStr gives, the same value the
		// household's QYEAR holds.
		assertEquals(DateStr.yyyyStr(), intent.getStringExtra("qyear"));
		Activity detail = Robolectric.buildActivity(PoorFamilyScDetailActivity.class, intent).setup().get();
		// The list is searched from the detail's decor view, so it is found anywhere in the
		// window.
		ListView rows = list(detail.getWindow().getDecorView(), R.id.sharelists, 2);
		View first = row(rows, 0);
		assertEquals("扶持项目:", text(first, R.id.txt1));
		assertEquals("生猪养殖", text(first, R.id.msg1));
		assertEquals("3000", text(first, R.id.msg2));
		// For the first row's data, rel4 is shown and rel5 stays hidden.
		assertEquals(View.VISIBLE, first.findViewById(R.id.rel4).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.rel5).getVisibility());
	}

	@Test
	public void familyMemberCardsExpandAndCollapse() throws Exception {
		// Page 2 holds the family members: three cards.
		ListView members = list(tab(household(0), 2), R.id.list, 3);
		assertEquals("王小军", text(row(members, 2), R.id.person_name));
		// Checked with contains, so only the placeholder and not the text around it matters.
		assertTrue(text(row(members, 2), R.id.item_text6).contains("暂无"));
		// Cards start collapsed; a tap on relative opens only that card's item section, row 1
		// stays collapsed, and a second tap collapses it again.
		assertEquals(View.GONE, row(members, 0).findViewById(R.id.item).getVisibility());
		row(members, 0).findViewById(R.id.relative).performClick();
		assertEquals(View.VISIBLE, row(members, 0).findViewById(R.id.item).getVisibility());
		assertEquals(View.GONE, row(members, 1).findViewById(R.id.item).getVisibility());
		row(members, 0).findViewById(R.id.relative).performClick();
		assertEquals(View.GONE, row(members, 0).findViewById(R.id.item).getVisibility());
	}

	@Test
	public void productionAndLivingConditionsFillTheForm() throws Exception {
		View page = tab(household(0), 3);
		// item1's value is filled by a reply, so the form is read only after it has text.
		waitForText(page.findViewById(R.id.item1).findViewById(R.id.text_right));
		assertEquals("3.5", value(page, R.id.item1));
		assertEquals("水泥路", value(page, R.id.item13));
		assertEquals("18000", value(page, R.id.item19));
		assertEquals("3000", value(page, R.id.item30));
	}

	@Test
	public void theClassificationAndHelpersTabsShowTheirRows() throws Exception {
		PoorFamilyActivity profile = household(0);
		View page = tab(profile, 4);
		// The page fills from a reply, so it is read only after danwei has text.
		waitForText(page.findViewById(R.id.danwei));
		// The exact strings include their label prefixes, and two spaces after the colon for the
		// head's name.
		assertEquals("户主姓名:  王大山", text(page, R.id.item_text));
		assertEquals("所在村:大坪村", text(page, R.id.country));
		assertEquals("帮扶单位:县农业局", text(page, R.id.danwei));
		assertEquals("产业帮扶", text(page, R.id.bflx));

		// Page 5 lists the helpers: one row.
		View helper = row(list(tab(profile, 5), R.id.list, 1), 0);
		assertEquals("刘建国", text(helper, R.id.person_name));
		assertEquals("县直单位", value(helper, R.id.item_text2));
		assertEquals("13900000101", value(helper, R.id.item_text3));
	}

	@Test
	public void anAttachmentIsDownloadedAndOpenedOrSaysItIsMissing() throws Exception {
		PoorFamilyActivity profile = household(0);
		// Page 6 lists the attachments: two rows.
		ListView files = list(tab(profile, 6), R.id.list, 2);
		assertEquals("帮扶方案1.txt", text(row(files, 0), R.id.item));

		row(files, 0).findViewById(R.id.relative).performClick();
		// The file is downloaded before the view intent starts, so started polls for the intent.
		Intent open = started(profile);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("text/plain", open.getType());
		File file = new File(open.getData().getPath());
		// The saved name carries the household ID F1, not the attachment's displayed name.
		assertEquals("familyF1fangan.txt", file.getName());
		// The content is read back as UTF-8 to check the downloaded bytes and not only the name.
		assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).startsWith("王大山家庭帮扶方案"));

		// The stub lacks the second attachment, so the screen shows a toast and starts nothing.
		row(files, 1).findViewById(R.id.relative).performClick();
		Screens.waitForToast();
		// Compared exactly, including the trailing space.
		assertEquals("文件不存在 ", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(profile).getNextStartedActivity() == null);
	}

	@Test
	public void theHelpLogTabLoadsMoreAndARowOpensItsDetail() throws Exception {
		// household(1) reaches a household whose log tab has eight rows on the first page and one
		// more on the second.
		PoorFamilyActivity profile = household(1);
		ListView logs = list(tab(profile, 7), R.id.sharelists, 8 + 2);
		loadMore(logs, 9 + 2);
		// Row 2 is the second log; the detail gets that log's people in the persons extra.
		row(logs, 2).findViewById(R.id.main_vw).performClick();
		Intent intent = shadowOf(profile).getNextStartedActivity();
		assertEquals(InfoHistoryActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("周长青", intent.getStringExtra("persons"));
	}

	@Test
	public void theHelpLogSearchTakesAKeywordAndAnOrderedDateRange() throws Exception {
		PoorFamilyActivity profile = household(1);
		View page = tab(profile, 7);
		ListView logs = list(page, R.id.sharelists, 8 + 2);
		EditText key = (EditText) page.findViewById(R.id.editText_key);
		key.setText("培训");
		page.findViewById(R.id.searchbtn).performClick();
		waitForRows(logs, 1 + 2);
		assertEquals("送技能培训通知", text(row(logs, 1), R.id.analy_pf_tv));

		key.setText("");
		page.findViewById(R.id.next).performClick();
		EditText start = (EditText) page.findViewById(R.id.start_time_key);
		EditText end = (EditText) page.findViewById(R.id.end_time_key);
		// With the end set in 2000, any picked start day falls after it, so the pick of day 15 is
		// refused.
		end.setText("2000-01-01");
		pickDay(start, "15");
		assertEquals("开始时间不能大于结束时间！ ", ShadowToast.getTextOfLatestToast());
		// After the refusal the field must hold yesterday's date string, so the refused day never
		// reaches it.
		assertEquals(DateStr.yesterdayStr(), start.getText().toString());

		// Typed text bypasses the picker's check; a start equal to the end is searched, and the
		// stub returns four logs for that day.
		start.setText(DateStr.dayStr());
		end.setText(DateStr.dayStr());
		page.findViewById(R.id.time_search).performClick();
		waitForRows(logs, 4 + 2);
	}
}
