/*
 * Checks the main screen's county overview, the village list with its search and detail screen,
 * and the news sections with their tabs, carousels, paging and keyword search, all against a
 * freshly started stub server. Each test reaches its screen through MainScreen or by building the
 * activity. It then polls with StubServer.waitFor, which idles the main looper until a condition
 * holds or about 10 s pass, and asserts afterwards because the wait itself never fails. A carousel
 * page counts as loaded once an ImageView holds a drawable, found by walking the view tree. List
 * sizes leave out the XListView header and footer.
 */
package com.android.zhfp.ui;

import static com.android.zhfp.ui.Screens.text;
import static com.android.zhfp.ui.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.jxfp.ui.R;
import com.bumptech.glide.Glide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Villages, the county overview on the main screen and the news sections. */
@RunWith(RobolectricTestRunner.class)
public class VillagesNewsTest {

	@Before
	public void setUp() throws Exception {
		StubServer.restart();
		// Glide's one instance outlives a test, with loads that the last test's looper never finished.
		Method tearDown = Glide.class.getDeclaredMethod("tearDown");
		// tearDown is not public, so it is opened by reflection and then invoked with a null
		// target, as a static method.
		tearDown.setAccessible(true);
		tearDown.invoke(null);
	}

	/** The pages of a carousel, once each shows the image the file host served. */
	private static List<ImageView> carousel(final View banner, final int count) throws Exception {
		// The list is cleared on every poll so that it holds only the images found in the current
		// pass.
		final List<ImageView> pages = new ArrayList<ImageView>();
		waitFor(() -> {
			pages.clear();
			images(banner, pages);
			return pages.size() == count;
		});
		// Repeated after the wait, because waitFor returns silently when its time runs out.
		assertEquals(count, pages.size());
		return pages;
	}

	private static void images(View view, List<ImageView> out) {
		// Only ImageViews that already hold a drawable count as loaded pages; child views are
		// searched depth-first.
		if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			out.add((ImageView) view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				images(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** The rows of an XListView (header and footer left out). */
	private static int rows(ListView list) {
		// A null adapter means that no reply has arrived yet, so it counts as zero. The header
		// takes adapter position 0, which puts the first data row at position 1.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View footer(ListView list) {
		// The footer is the last adapter item, and its first child takes the load-more click.
		return ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
	}

	@Test
	public void theMainScreenShowsTheCountyOverview() throws Exception {
		// A stored user lets the main screen load the overview instead of starting the sign-in
		// screen.
		MainScreen.signIn();
		final View main = Robolectric.buildActivity(FirstScActivity.class).setup().get().getWindow().getDecorView();
		waitFor(() -> "青山县".equals(text(main, R.id.title_below_pic)));
		assertEquals("98560", text(main, R.id.total_window_num));
		assertEquals("402300", text(main, R.id.total_people_num));
		assertEquals("12880", text(main, R.id.poor_window_num));
		assertEquals("45210", text(main, R.id.poor_people_num));
		assertEquals("青山县地处山区，辖18个乡镇，其中贫困村52个。", text(main, R.id.state_info_text).trim());
		carousel(main.findViewById(R.id.iv_top_pinkuncun_fragment), 2);
	}

	@Test
	public void withNoReplyTheOverviewSaysNetworkError() throws Exception {
		// With no server, the overview shows the network toast, hides main_content and shows
		// show_nothing, but keeps the menu grid visible.
		StubServer.stop();
		MainScreen.signIn();
		View main = Robolectric.buildActivity(FirstScActivity.class).setup().get().getWindow().getDecorView();
		Screens.waitForToast();
		assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, main.findViewById(R.id.main_content).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.show_nothing).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.menu_grid).getVisibility());
	}

	@Test
	public void villagesAreListedSearchedAndOpened() throws Exception {
		final PoorVillageActivity villages = MainScreen.open("贫困村", PoorVillageActivity.class);
		final ListView list = (ListView) villages.findViewById(R.id.poorvillagelists);
		waitFor(() -> rows(list) == 3);
		assertEquals(3, rows(list));
		// Position 3 is the third village, because position 0 is the header.
		assertEquals("黄泥村", text(list.getAdapter().getView(3, null, list), R.id.villagename));
		list.performItemClick(null, 3, 3);
		final View bare = Robolectric.buildActivity(PinKunDetailActivity.class,
				shadowOf(villages).getNextStartedActivity()).setup().get().findViewById(R.id.iv_top_pinkuncun_fragment);
		// This village's detail hides its carousel, so the wait is for GONE rather than for
		// images.
		waitFor(() -> bare.getVisibility() == View.GONE);
		assertEquals(View.GONE, bare.getVisibility());
		((EditText) villages.findViewById(R.id.editText_key)).setText("大坪");
		villages.findViewById(R.id.searchbtn).performClick();
		waitFor(() -> rows(list) == 1);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("大坪村", text(row, R.id.villagename));
		assertEquals("412", text(row, R.id.total_window_num));
		assertEquals("201", text(row, R.id.poor_people_num));

		// Position 1 holds the single match of the search.
		list.performItemClick(row, 1, 1);
		Intent intent = shadowOf(villages).getNextStartedActivity();
		View detail = Robolectric.buildActivity(PinKunDetailActivity.class, intent).setup().get().getWindow()
				.getDecorView();
		assertEquals("大坪村", text(detail, R.id.title_below_pic));
		assertEquals("1630", text(detail, R.id.total_people_num));
		assertEquals("58", text(detail, R.id.poor_window_num));
		assertEquals("县农业局驻大坪村工作队", text(detail, R.id.work_team));
		assertEquals("县农业局", text(detail, R.id.jiangxi_province));
		carousel(detail.findViewById(R.id.iv_top_pinkuncun_fragment), 2);

		((EditText) villages.findViewById(R.id.editText_key)).setText("无此村");
		villages.findViewById(R.id.searchbtn).performClick();
		waitFor(() -> rows(list) == 0);
		assertEquals(0, rows(list));
	}

	@Test
	public void eachNewsEntryOpensItsTabs() throws Exception {
		// Each entry pairs a section's menu name with its expected tab titles, separated by
		// commas.
		String[][] sections = { { "扶贫资讯", "领导之窗,工作动态,党建+扶贫" }, { "政策法规", "政策法规" },
				{ "专项扶贫", "产业扶贫,教育扶贫,健康扶贫,保障扶贫,移民搬迁扶贫,危房改造扶贫,光伏扶贫" } };
		for (String[] section : sections) {
			PovertyMessageNewActivity screen = MainScreen.open(section[0], PovertyMessageNewActivity.class);
			assertEquals(section[0], text(screen, R.id.title_text));
			String[] titles = section[1].split(",");
			assertEquals(titles.length, ((ViewPager) screen.findViewById(R.id.view_pager)).getAdapter().getCount());
			View strip = screen.findViewById(R.id.indicator);
			// The tab strip is hidden when a section has a single tab.
			assertEquals(titles.length == 1 ? View.GONE : View.VISIBLE, strip.getVisibility());
			for (String title : titles) {
				ArrayList<View> found = new ArrayList<View>();
				// Each title must appear exactly once in the strip.
				strip.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
				assertEquals(title, 1, found.size());
			}
		}
	}

	/** The view of the section's tab at this index. */
	private static View page(FragmentActivity screen, int index) {
		Fragment page = screen.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + index);
		return page.getView();
	}

	/** Waits for the list to hold this many rows. */
	private static void waitForRows(final ListView list, final int count) throws Exception {
		waitFor(() -> rows(list) == count);
		assertEquals(count, rows(list));
	}

	@Test
	public void aNewsTabShowsItsCarouselAndLoadsMorePages() throws Exception {
		View page = page(MainScreen.open("扶贫资讯", PovertyMessageNewActivity.class), 0);
		ListView list = (ListView) page.findViewById(R.id.sharelists);
		waitForRows(list, 3);
		// Position 1 is the first news row; its read count keeps a leading space.
		assertEquals("县长调研产业扶贫基地", text(list.getAdapter().getView(1, null, list), R.id.title));
		assertEquals(" 阅读数:126", text(list.getAdapter().getView(1, null, list), R.id.read_sum_tv));
		View banner = page.findViewById(R.id.banner_view);
		carousel(banner, 2);
		ArrayList<View> found = new ArrayList<View>();
		// The banner's caption repeats the title of the first news row.
		banner.findViewsWithText(found, "县长调研产业扶贫基地", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());

		// Each footer tap adds up to three rows, taking the list from 3 to 6 and then to 7.
		// Because the last page held fewer rows, the footer ends up hidden.
		footer(list).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitForRows(list, 6);
		footer(list).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitForRows(list, 7);
		assertEquals(View.GONE, footer(list).getVisibility());
	}

	@Test
	public void aKeywordNarrowsTheNewsAndNoMatchSaysSo() throws Exception {
		View page = page(MainScreen.open("扶贫资讯", PovertyMessageNewActivity.class), 0);
		ListView list = (ListView) page.findViewById(R.id.sharelists);
		waitForRows(list, 3);
		((EditText) page.findViewById(R.id.editText_key)).setText("慰问");
		page.findViewById(R.id.searchbtn).performClick();
		waitForRows(list, 1);
		assertEquals("县委书记走访慰问贫困户", text(list.getAdapter().getView(1, null, list), R.id.title));

		// Clearing the toasts makes waitForToast wait for the no-match toast.
		ShadowToast.reset();
		((EditText) page.findViewById(R.id.editText_key)).setText("没有这条");
		page.findViewById(R.id.searchbtn).performClick();
		Screens.waitForToast();
		assertEquals("没有信息发布列表哦！", ShadowToast.getTextOfLatestToast());
		// No match empties the list and shows show_nothing; a matching search afterwards hides it
		// again.
		assertEquals(0, rows(list));
		assertEquals(View.VISIBLE, page.findViewById(R.id.show_nothing).getVisibility());

		((EditText) page.findViewById(R.id.editText_key)).setText("慰问");
		page.findViewById(R.id.searchbtn).performClick();
		waitForRows(list, 1);
		assertEquals(View.GONE, page.findViewById(R.id.show_nothing).getVisibility());
	}

	private static View detail(Activity from) {
		// Builds the detail screen from the intent the last tap started, and returns its decor
		// view for the text lookups.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(PovertyMessageDetailActivity.class, intent).setup().get().getWindow()
				.getDecorView();
	}

	@Test
	public void aNewsItemOpensFromTheListAndFromTheCarousel() throws Exception {
		PovertyMessageNewActivity screen = MainScreen.open("政策法规", PovertyMessageNewActivity.class);
		View page = page(screen, 0);
		ListView list = (ListView) page.findViewById(R.id.sharelists);
		waitForRows(list, 2);
		// Position 2 is the second article, and the click goes to its item view.
		list.getAdapter().getView(2, null, list).findViewById(R.id.item).performClick();
		View item = detail(screen);
		assertEquals("教育扶贫资助政策", text(item, R.id.title_text));
		assertEquals("建档立卡贫困家庭学生享受学费减免和生活补助。", text(item, R.id.content_text));

		// The section's single carousel image opens a different article than the list row above.
		carousel(page.findViewById(R.id.banner_view), 1).get(0).performClick();
		item = detail(screen);
		assertEquals("扶贫资金管理办法", text(item, R.id.title_text));
		assertEquals("为规范扶贫资金使用，制定本办法。", text(item, R.id.content_text));
	}
}
