/*
 * Drives the help-unit and village-work-team screens under Robolectric against a stub server that
 * is restarted before each test, and checks their rows, tabs, searches, paging and the screens
 * they start. Each test enters from a main-screen entry through openFirst or firstRow. These tap
 * the first list row and build the started intent as a new activity, because Robolectric only
 * records started intents and does not launch them. Every count passed to the log and member waits
 * adds 2 to the data rows, and row 1 holds the first data row, as the one-hit search shows. Lists
 * fill asynchronously, so each list assertion comes after a wait.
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
import android.widget.EditText;
import android.widget.ListView;

import com.android.jxfp.ui.R;
import com.lorroza.cus.client.pub.util.DateStr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Help units and village work teams from the main screen, their helpers, help logs and a log's detail. */
@RunWith(RobolectricTestRunner.class)
public class HelpUnitsTest {
	/**
	 * Read once when the class loads; the log tab's default start date and a household's QYEAR are
	 * compared against this year string.
	 */
	private static final String YEAR = DateStr.yyyyStr();

	@Before
	public void setUp() throws Exception {
		StubServer.restart();
	}

	/** Opens the main-screen entry's list and taps its first row: the detail screen it opens. */
	private static <T extends Activity> T openFirst(String entry, Class<T> detail) throws Exception {
		return Robolectric.buildActivity(detail, firstRow(entry, detail)).setup().get();
	}

	/** The intent that a tap on the first row of the main-screen entry's list starts the detail screen with. */
	private static Intent firstRow(String entry, Class<? extends Activity> detail) throws Exception {
		UnitListActivity list = MainScreen.open(entry, UnitListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.listview);
		// The click below needs a loaded row at position 0, so the list is waited on first.
		waitForRows(rows, 2);
		rows.performItemClick(null, 0, 0);
		// getNextStartedActivity removes the intent it returns, so a second call would give the
		// next recorded intent or null.
		Intent intent = shadowOf(list).getNextStartedActivity();
		// Fails here if the row opened a different screen from the one the caller is about to
		// build.
		assertEquals(detail.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Shows the screen's second tab, the help-log list, and waits for its first page. */
	private static ListView logTab(Activity screen, int rows) throws Exception {
		((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(1);
		ListView logs = (ListView) screen.findViewById(R.id.sharelists);
		waitForRows(logs, rows);
		return logs;
	}

	/** Searches the help-log tab for the keyword and waits for the rows. */
	private static void search(Activity screen, String key, ListView logs, int rows) throws Exception {
		((EditText) screen.findViewById(R.id.editText_key)).setText(key);
		screen.findViewById(R.id.searchbtn).performClick();
		// Completion is judged only by the row count, so this helper can't tell a new reply from
		// the old list when both have the same count.
		waitForRows(logs, rows);
	}

	@Test
	public void aHelpUnitShowsItsMembersAndItsHelpLogs() throws Exception {
		// The stub's first unit under the 帮扶单位 entry; every value asserted below comes from that
		// unit.
		HelpUnitDetailActivity unit = openFirst("帮扶单位", HelpUnitDetailActivity.class);
		assertEquals("县农业局", text(unit, R.id.village_team_name));
		assertEquals("大坪村", text(unit, R.id.help_union_village_name));
		ListView members = (ListView) unit.findViewById(R.id.listview);
		// Three members plus the two extra rows; row 2 is the second member.
		waitForRows(members, 3 + 2);
		assertEquals("陈秀英", text(row(members, 2), R.id.name_right));

		// Eight logs make the first page, and showing the tab fills start_time_key with January 1
		// of YEAR.
		ListView logs = logTab(unit, 8 + 2);
		assertEquals(YEAR + "-01-01", text(unit, R.id.start_time_key));
		assertEquals("产业帮扶李桂花", text(row(logs, 1), R.id.analy_pf_tv));
		// Load-more brings the data rows to ten, so the second page holds the last two logs.
		loadMore(logs, 10 + 2);
		// Leaving the tab and coming back must reset the list to its first page.
		backToLogTab(unit, logs);
	}

	/** Shows the first tab and then the help-log tab again: the log list comes back at its first page. */
	private static void backToLogTab(Activity screen, ListView logs) throws Exception {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.view_pager);
		// Passing false skips the smooth scroll, so each switch takes effect at once.
		pager.setCurrentItem(0, false);
		pager.setCurrentItem(1, false);
		// Eight data rows again means the two rows added by load-more were dropped.
		waitForRows(logs, 8 + 2);
	}

	@Test
	public void theHelpLogSearchTakesAKeywordThenLoadsAllAgainAndAnOrderedDateRange() throws Exception {
		HelpUnitDetailActivity unit = openFirst("帮扶单位", HelpUnitDetailActivity.class);
		ListView logs = logTab(unit, 8 + 2);
		// The keyword matches a single log, which sits in row 1.
		search(unit, "走访", logs, 1 + 2);
		assertEquals("入户走访王大山", text(row(logs, 1), R.id.analy_pf_tv));
		// An empty keyword brings back the unfiltered first page of eight.
		search(unit, "", logs, 8 + 2);
		loadMore(logs, 10 + 2);

		// After next, the end date is typed straight into its field, while the start date goes
		// through the day picker and its check.
		unit.findViewById(R.id.next).performClick();
		((EditText) unit.findViewById(R.id.end_time_key)).setText(YEAR + "-01-10");
		EditText start = (EditText) unit.findViewById(R.id.start_time_key);
		// The picker works in January, as the later pick of day 5 giving YEAR-01-05 shows; day 20
		// falls after the end date of the 10th, so the pick is refused and the start stays at
		// January 1.
		pickDay(start, "20");
		// Compared exactly, including the trailing space.
		assertEquals("开始时间不能大于结束时间！ ", ShadowToast.getTextOfLatestToast());
		assertEquals(YEAR + "-01-01", start.getText().toString());
		// Day 5 falls before the 10th, so this pick is accepted.
		pickDay(start, "5");
		assertEquals(YEAR + "-01-05", start.getText().toString());

		// Clears the refusal toast, so the latest toast read afterwards is the one the date search
		// shows.
		ShadowToast.reset();
		unit.findViewById(R.id.time_search).performClick();
		Screens.waitForToast();
		// The stub holds no logs between the 5th and the 10th, and the screen reports this with a
		// toast.
		assertEquals("没有已经提交的帮扶日志！ ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aWorkTeamShowsItsMembersAndLoadsMoreOfItsHelpLogsAfterAShortSearch() throws Exception {
		// The same checks as for a help unit, entered through 驻村工作队 and its own detail screen.
		VillageWorkDetailActivity team = openFirst("驻村工作队", VillageWorkDetailActivity.class);
		assertEquals("县农业局驻大坪村工作队", text(team, R.id.village_team_name));
		ListView members = (ListView) team.findViewById(R.id.listview);
		// Two members; row 1, the first, carries the captain label.
		waitForRows(members, 2 + 2);
		View captain = row(members, 1);
		assertEquals("刘建国", text(captain, R.id.name_right));
		assertEquals("队长", text(captain, R.id.capatain_info));

		ListView logs = logTab(team, 8 + 2);
		// Repeats the help unit's keyword search, the reset, paging and the tab switch on the
		// team's log tab.
		search(team, "走访", logs, 1 + 2);
		search(team, "", logs, 8 + 2);
		loadMore(logs, 10 + 2);
		backToLogTab(team, logs);
	}

	@Test
	public void aReplyThatComesAfterItsScreenIsLeftIsDropped() throws Exception {
		// Built through a controller rather than openFirst, so the test can drive the lifecycle
		// itself.
		ActivityController<HelpUnitDetailActivity> unit = Robolectric
				.buildActivity(HelpUnitDetailActivity.class, firstRow("帮扶单位", HelpUnitDetailActivity.class)).setup();
		logTab(unit.get(), 8 + 2);
		((EditText) unit.get().findViewById(R.id.editText_key)).setText("没有这样的日志");
		unit.get().findViewById(R.id.searchbtn).performClick();
		// The screen is torn down while the search's reply is still pending; waitForReply then
		// lets it arrive, and the test passes only if the late reply throws nothing.
		unit.pause().stop().destroy();
		Screens.waitForReply();

		// firstRow still runs against the live stub; only the detail screen below starts after the
		// stub is stopped.
		Intent team = firstRow("驻村工作队", VillageWorkDetailActivity.class);
		StubServer.stop();
		// Set up and destroyed straight away, so any reply to its first requests comes after the
		// screen is gone.
		Robolectric.buildActivity(VillageWorkDetailActivity.class, team).setup().pause().stop().destroy();
		Screens.waitForReply();
	}

	@Test
	public void aHelperShowsTheirPairedHouseholdsAndOpensOne() throws Exception {
		HelpUnitDetailActivity unit = openFirst("帮扶单位", HelpUnitDetailActivity.class);
		ListView members = (ListView) unit.findViewById(R.id.listview);
		waitForRows(members, 3 + 2);
		// Position 1 is the first member, whose households the helper screen lists.
		members.performItemClick(null, 1, 1);
		Intent intent = shadowOf(unit).getNextStartedActivity();
		HelpEachOtherDetailActivity helper = Robolectric.buildActivity(HelpEachOtherDetailActivity.class, intent)
				.setup().get();
		assertEquals("刘建国", text(helper, R.id.name_right));
		assertEquals("县农业局驻大坪村工作队", text(helper, R.id.team_right));
		ListView families = (ListView) helper.findViewById(R.id.listview);
		// Two households; row 1 shows the first household's member count.
		waitForRows(families, 2 + 2);
		assertEquals("4人", text(row(families, 1), R.id.people_number));

		families.performItemClick(null, 1, 1);
		// A one-element array, because the anonymous Callable can only assign through a final
		// reference.
		final Intent[] next = new Intent[1];
		final Activity h = helper;
		// The household tap does not record an intent at once, so the test polls until one
		// appears.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return (next[0] = shadowOf(h).getNextStartedActivity()) != null;
			}
		});
		assertEquals("com.android.zhfp.ui.PoorFamilyActivity", next[0].getComponent().getClassName());
		// The household's row travels as a serialized map in the data extra; its ID and QYEAR are
		// what the profile screen receives.
		Map<?, ?> family = (Map<?, ?>) next[0].getSerializableExtra("data");
		assertEquals("F1", family.get("ID"));
		assertEquals(YEAR, family.get("QYEAR"));
	}

	@Test
	public void aHelpLogShowsItsDetailAndOpensItsAttachments() throws Exception {
		VillageWorkDetailActivity team = openFirst("驻村工作队", VillageWorkDetailActivity.class);
		ListView logs = logTab(team, 8 + 2);
		// The click goes to main_vw inside the row, not to the list item; row 2 is the second log.
		row(logs, 2).findViewById(R.id.main_vw).performClick();
		Intent intent = shadowOf(team).getNextStartedActivity();
		InfoHistoryActivity detail = Robolectric.buildActivity(InfoHistoryActivity.class, intent).setup().get();
		assertEquals("入户走访王大山", text(detail, R.id.analy_pf_tv));
		assertEquals("刘建国", text(detail, R.id.user_tv));
		final ListView files = (ListView) detail.findViewById(R.id.file_list);
		// Three attachment rows with no extra rows: a photo, a voice recording and a video, in
		// that order.
		waitForRows(files, 3);

		// The photo opens the image viewer with the photo list in its data extra; building that
		// viewer checks it starts from the intent.
		row(files, 0).findViewById(R.id.photo).performClick();
		Intent photo = shadowOf(detail).getNextStartedActivity();
		assertEquals(ImagePhotoViewActivity.class.getName(), photo.getComponent().getClassName());
		List<?> photos = (List<?>) photo.getSerializableExtra("data");
		assertEquals("images/attachment/help/photo1.png", ((Map<?, ?>) photos.get(0)).get("url"));
		Robolectric.buildActivity(ImagePhotoViewActivity.class, photo).setup();

		final View voice = row(files, 1).findViewById(R.id.recordlayout);
		final View video = row(files, 2).findViewById(R.id.video);
		final Activity d = detail;
		final Intent[] next = new Intent[1];
		// Taps again on every poll until a tap records an intent, so a tap that starts nothing is
		// simply retried.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				voice.performClick();
				return (next[0] = shadowOf(d).getNextStartedActivity()) != null;
			}
		});
		String path = next[0].getStringExtra("path");
		// Only the tail is checked, because the directory before it depends on the device's
		// storage path.
		assertTrue(path.endsWith("/zhfp/zhfpupload/voice1.amr"));
		// Registers a 6000 ms duration with no preparation delay for that path, so the player
		// shows 6000 ms as 00:06.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(6000, 0));
		RecordPlayActivity player = Robolectric.buildActivity(RecordPlayActivity.class, next[0]).setup().get();
		assertEquals("00:06", text(player, R.id.time));

		// The video row is polled the same way as the voice row.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				video.performClick();
				return (next[0] = shadowOf(d).getNextStartedActivity()) != null;
			}
		});
		assertEquals(VideoPlayActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("视频播放", text(Robolectric.buildActivity(VideoPlayActivity.class, next[0]).setup().get(),
				R.id.title_text));
	}
}
