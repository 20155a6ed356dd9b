/*
 * Tests the leave module: applying, the applicant's history, the approver's filter, rejecting,
 * approving and transferring, all against a stub restarted before each test. Screens are built
 * from the intents the previous screen recorded, and results are handed over with receiveResult,
 * because separately built activities don't deliver results to each other. The RecyclerView waits
 * check both an item count and a real row, because an empty list still shows one item for its
 * empty view. Some checks query the stub directly through PubCommonServiceImpl, or sign in as
 * another user with MainScreen.signInAs, to see what other users get.
 */
package com.android.zhfp.ui;

import static com.android.zhfp.ui.Screens.pick;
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

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.allen.library.SuperTextView;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.Gson;
import com.android.jxfp.ui.R;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.entity.PubDataList;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.teldavio.ui.activity.AskForLeaveApproveActivity;
import com.teldavio.ui.activity.AskForLeaveDetailActivity;
import com.teldavio.ui.activity.LeaveHistoryDetailActivity;
import com.teldavio.ui.activity.LeaveHistoryListActivity;
import com.teldavio.ui.activity.NeedLeaveActivity;
import com.teldavio.ui.activity.ReagionActivity;
import com.teldavio.ui.activity.SearchActivity;
import com.teldavio.ui.activity.ToJudgeActivity;
import com.yanzhenjie.album.app.camera.CameraActivity;
import com.yanzhenjie.album.app.gallery.GalleryAlbumActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Leave: apply from "请假", my history, the filter, and approval from "请假审批". */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {

	@Before
	public void setUp() throws Exception {
		StubServer.restart();
	}

	/** Waits until the list holds this many items, its first a row with this view (not the empty view). */
	private static void waitForRows(final RecyclerView list, final int n, final int view) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Looks for the view in the first row because an empty list counts one empty-view
				// item, so a count check alone would pass too early for n = 1.
				return list.getAdapter().getItemCount() == n && row(list, 0).findViewById(view) != null;
			}
		});
		assertEquals(n, list.getAdapter().getItemCount());
	}

	private static void waitForRows(RecyclerView list, int n) throws Exception {
		// Leave rows carry tv_title; lists of check boxes pass ck_choose instead.
		waitForRows(list, n, R.id.tv_title);
	}

	private static RecyclerView list(Activity screen) {
		// Both the history screen and the approval screen use recyclerview_ask for their list.
		return (RecyclerView) screen.findViewById(R.id.recyclerview_ask);
	}

	/** The requests of a user, from the stub, newest first. */
	private static List<Map<String, Object>> requests(String key, String userId) {
		// The same paging shape the screens send: page 1 of 10 records, run as the stored
		// procedure named by key, for the given user.
		Map<String, Object> req = new HashMap<String, Object>();
		req.put("USER_ID", userId);
		req.put("QPAGERECORDNUM", 10);
		req.put("QPAGENO", 1);
		req.put("sqlType", "proc");
		req.put("sqlKey", key);
		// Queries the stub through the service class directly, with no screen involved.
		PubData data = new PubCommonServiceImpl().loadData(req);
		// The records sit under LIST in the reply's data map; callers take index 0 as the newest.
		return (List<Map<String, Object>>) data.getData().get("LIST");
	}

	private static void submitAndExpect(Activity screen, String toast) throws Exception {
		// rl_submit is the submit button on both the apply screen and the filter screen.
		screen.findViewById(R.id.rl_submit).performClick();
		waitForToast(toast);
	}

	/** Taps the first photo of the strip and waits until Album's gallery page draws it as a bitmap. */
	private static void assertGalleryShowsFirstPhoto(Activity screen, RecyclerView photos) throws Exception {
		// A tap on a photo opens Album's gallery, which is then built from the recorded intent.
		row(photos, 0).findViewById(R.id.iv_photo).performClick();
		GalleryAlbumActivity gallery = Robolectric.buildActivity(GalleryAlbumActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		// The first child of the gallery pager is the first photo's ImageView.
		final ImageView page = (ImageView) ((ViewPager) gallery.findViewById(R.id.view_pager)).getChildAt(0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return page.getDrawable() != null;
			}
		});
		// The cast and the bitmap check show that Glide decoded the file into a bitmap drawable.
		assertNotNull(((GlideBitmapDrawable) page.getDrawable()).getBitmap());
	}

	@Test
	public void applyingChecksEachFieldThenStoresTheRequestAndItsPhoto() throws Exception {
		final NeedLeaveActivity apply = MainScreen.open("请假", NeedLeaveActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Screens.field reads the screen's powermenu field; submitting starts only after
				// it is set.
				return Screens.field(apply, "powermenu") != null;
			}
		});
		// Each submit stops at the first unmet check, in this order: type, start, end, range,
		// reason, approver; the test fills in one field at a time and checks each toast.
		submitAndExpect(apply, "请选择请假类型");
		apply.findViewById(R.id.stv_leave_type).performClick();
		// Runs pending main-looper work, so the type dialog fragment is attached under the
		// needleave tag.
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment types = (DialogFragment) apply.getSupportFragmentManager().findFragmentByTag("needleave");
		row((RecyclerView) types.getView().findViewById(R.id.recyclerview), 1).findViewById(R.id.ck_type).performClick();
		// Lets main-looper tasks posted up to 300 ms ahead run before the chosen type is read
		// back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals("病假", ((SuperTextView) apply.findViewById(R.id.stv_leave_type)).getRightString());
		submitAndExpect(apply, "请选择开始时间");
		apply.findViewById(R.id.stv_start_time).performClick();
		pick(2019, 5, 10);
		submitAndExpect(apply, "请选择结束时间");
		apply.findViewById(R.id.stv_end_time).performClick();
		// An end of May 8 before the May 10 start fails the range check; the end is then set again
		// to May 12.
		pick(2019, 5, 8);
		submitAndExpect(apply, "开始时间不能大于结束时间");
		apply.findViewById(R.id.stv_end_time).performClick();
		pick(2019, 5, 12);
		submitAndExpect(apply, "请输入请假原因");
		((EditText) apply.findViewById(R.id.et_reason)).setText(" 外出就医 ");
		submitAndExpect(apply, "请选择审批人");
		apply.findViewById(R.id.stv_admin).performClick();
		// The approver menu is a PopupWindow, taken as the application's latest one; position 1 is
		// picked.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) menu.getContentView()).performItemClick(null, 1, 1);
		row((RecyclerView) apply.findViewById(R.id.photo_rl), 0).findViewById(R.id.iv_photo).performClick();
		// Passes a file path to the camera's static result callback, as if a photo had been taken.
		CameraActivity.sResult.onAction(photo().getPath());
		assertGalleryShowsFirstPhoto(apply, (RecyclerView) apply.findViewById(R.id.photo_rl));
		submitAndExpect(apply, "提交成功！");
		// The screen finishes after the success toast, so finishing is polled.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return apply.isFinishing();
			}
		});
		assertTrue(apply.isFinishing());

		// The submitted request is read back as the first entry of user E002's approval list.
		Map<String, Object> request = requests("WJ_KQ_V5.LEAVE_APPROVAL_LIST", "E002").get(0);
		assertEquals("张三", request.get("QJNAME"));
		// Row 1 of the type dialog is stored as type code 2.
		assertEquals("2", request.get("LEAVE_TYPE"));
		assertEquals("2019-05-10", request.get("LEAVE_START_TIME_1"));
		assertEquals("2019-05-12", request.get("LEAVE_END_TIME_1"));
		// The reason was typed with leading and trailing spaces and is stored without them.
		assertEquals("外出就医", request.get("REASON"));
		Map<String, Object> files = new HashMap<String, Object>();
		files.put("QID", request.get("ID"));
		files.put("sqlType", "sql");
		files.put("sqlKey", "sql_get_apply_filelist_client");
		// The file list is queried by the request's ID; the one file is the single photo attached.
		PubDataList photos = new PubCommonServiceImpl().loadDataList(new Gson().toJson(files));
		assertEquals(1, photos.getData().size());
	}

	@Test
	public void myHistoryPagesRefreshesAndOpensARecordWithItsPhotos() throws Exception {
		NeedLeaveActivity apply = MainScreen.open("请假", NeedLeaveActivity.class);
		// btn_next opens the applicant's history list.
		apply.findViewById(R.id.btn_next).performClick();
		LeaveHistoryListActivity history = Robolectric.buildActivity(LeaveHistoryListActivity.class,
				shadowOf(apply).getNextStartedActivity()).setup().get();
		final RecyclerView list = list(history);
		waitForRows(list, 10);
		SmartRefreshLayout refresh = (SmartRefreshLayout) history.findViewById(R.id.refreshlayout);
		// Load-more adds the eleventh and last record; isLoadmoreFinished then reports that no
		// pages remain.
		refresh.autoLoadmore();
		waitForRows(list, 11);
		assertTrue(refresh.isLoadmoreFinished());
		assertTrue(texts(row(list, 10)).contains("已通过"));
		// Refresh reloads the first page, dropping the row added by load-more.
		refresh.autoRefresh();
		waitForRows(list, 10);
		// texts gives the row's visible texts in order, so this checks all of them at once.
		assertEquals("[病假, 请假, 开始时间: 2019-04-11, 结束时间: 2019-04-11, 请假说明: 家中有事]",
				texts(row(list, 0)).toString());

		row(list, 0).findViewById(R.id.cardview).performClick();
		LeaveHistoryDetailActivity detail = Robolectric.buildActivity(LeaveHistoryDetailActivity.class,
				shadowOf(history).getNextStartedActivity()).setup().get();
		assertEquals("病假", ((SuperTextView) detail.findViewById(R.id.stv_state)).getRightString());
		assertEquals("李四", ((SuperTextView) detail.findViewById(R.id.stv_admin)).getRightString());
		final RecyclerView photos = (RecyclerView) detail.findViewById(R.id.photo_rl);
		// The photo adapter is set only after the record's files arrive.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return photos.getAdapter() != null;
			}
		});
		assertEquals(1, photos.getAdapter().getItemCount());

		assertGalleryShowsFirstPhoto(detail, photos);
	}

	@Test
	public void theFilterWithARegionLeavesOnlyMatchingRequests() throws Exception {
		AskForLeaveApproveActivity approve = MainScreen.open("请假审批", AskForLeaveApproveActivity.class);
		RecyclerView list = list(approve);
		// Three requests are waiting for this approver.
		waitForRows(list, 3);
		approve.findViewById(R.id.tv_choose).performClick();
		Intent intent = shadowOf(approve).getNextStartedActivity();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		search.findViewById(R.id.tvStartDate).performClick();
		// A March 31 start with a March 1 end is refused; the dates are then set again as March 1
		// to March 31.
		pick(2019, 3, 31);
		search.findViewById(R.id.tvEndDate).performClick();
		pick(2019, 3, 1);
		submitAndExpect(search, "申请时间不能大于结束时间");
		search.findViewById(R.id.tvStartDate).performClick();
		pick(2019, 3, 1);
		search.findViewById(R.id.tvEndDate).performClick();
		pick(2019, 3, 31);
		// Picks type row 2 and state row 1 in the filter.
		row((RecyclerView) search.findViewById(R.id.rl_type), 2).performClick();
		row((RecyclerView) search.findViewById(R.id.rl_state), 1).performClick();

		search.findViewById(R.id.tvRegion).performClick();
		Intent pickRegion = shadowOf(search).getNextStartedActivity();
		ReagionActivity regions = Robolectric.buildActivity(ReagionActivity.class, pickRegion).setup().get();
		RecyclerView rows = (RecyclerView) regions.findViewById(R.id.rl_region);
		// Four region rows with check boxes.
		waitForRows(rows, 4, R.id.ck_choose);
		regions.findViewById(R.id.tv_ok).performClick();
		// Pressing OK with no region chosen keeps the screen open and shows a toast.
		waitForToast("请选择一个区域");
		row(rows, 1).findViewById(R.id.ck_choose).performClick();
		regions.findViewById(R.id.tv_ok).performClick();
		// The chosen region is handed back to the filter screen by hand.
		shadowOf(search).receiveResult(pickRegion, Activity.RESULT_OK, shadowOf(regions).getResultIntent());
		assertEquals("联圩村", texts(search.findViewById(R.id.tvRegion)).get(0));

		search.findViewById(R.id.rl_submit).performClick();
		// The filter result goes to the approval list, which reloads with the one matching
		// request.
		shadowOf(approve).receiveResult(intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		waitForRows(list, 1);
		// The message argument shows the row's texts if the check fails.
		assertTrue(texts(row(list, 0)).toString(), texts(row(list, 0)).toString().contains("王五 (病假)"));
	}

	/** Opens the approval list's row at this position; the detail, started as the list starts it. */
	private static AskForLeaveDetailActivity openDetail(AskForLeaveApproveActivity approve, int position, Intent[] started) {
		row(list(approve), position).findViewById(R.id.cardview).performClick();
		// The intent is kept in started, for receiveResult in backToList.
		started[0] = shadowOf(approve).getNextStartedActivity();
		return Robolectric.buildActivity(AskForLeaveDetailActivity.class, started[0]).setup().get();
	}

	/** Waits for the detail to close with its result, hands that to the list, and waits for this many rows. */
	private static void backToList(AskForLeaveApproveActivity approve, Intent started, final Activity detail, int rows)
			throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return detail.isFinishing();
			}
		});
		assertTrue(detail.isFinishing());
		// The detail's result code is handed back with no data, and the list reloads on it.
		shadowOf(approve).receiveResult(started, shadowOf(detail).getResultCode(), null);
		waitForRows(list(approve), rows);
	}

	@Test
	public void rejectingNeedsAReasonAndAnApprovalShowsInBothLists() throws Exception {
		AskForLeaveApproveActivity approve = MainScreen.open("请假审批", AskForLeaveApproveActivity.class);
		RecyclerView list = list(approve);
		waitForRows(list, 3);
		Intent[] started = new Intent[1];
		AskForLeaveDetailActivity detail = openDetail(approve, 2, started);
		assertEquals("吴五", ((SuperTextView) detail.findViewById(R.id.stv_name)).getRightString());
		// Refusing with an empty reason is stopped by a toast.
		detail.findViewById(R.id.ll_bottom_refuse).performClick();
		waitForToast("请填写不通过理由");
		((EditText) detail.findViewById(R.id.et_reason_appaly)).setText("材料不全");
		detail.findViewById(R.id.ll_bottom_refuse).performClick();
		waitForToast("提交成功！");
		// The list keeps three rows; the refused request now shows its rejected state.
		backToList(approve, started[0], detail, 3);
		assertTrue(texts(row(list, 2)).contains("未通过"));

		detail = openDetail(approve, 1, started);
		// Approving needs no reason, and no toast is awaited, only the screen closing.
		detail.findViewById(R.id.ll_bottom_allow).performClick();
		backToList(approve, started[0], detail, 3);
		assertTrue(texts(row(list, 1)).contains("已通过"));

		// Signs in as E003, the applicant of the approved request, to check its state in their own
		// history.
		MainScreen.signInAs("E003", "C002", "13800000003", "abc123#z", "王五");
		// Built with no intent, because this history screen starts without any extras.
		LeaveHistoryListActivity mine = Robolectric.buildActivity(LeaveHistoryListActivity.class).setup().get();
		waitForRows(list(mine), 1);
		assertTrue(texts(row(list(mine), 0)).contains("已通过"));
	}

	@Test
	public void aTransferMovesTheRequestToTheOtherAdministrator() throws Exception {
		AskForLeaveApproveActivity approve = MainScreen.open("请假审批", AskForLeaveApproveActivity.class);
		RecyclerView list = list(approve);
		waitForRows(list, 3);
		Intent[] started = new Intent[1];
		AskForLeaveDetailActivity detail = openDetail(approve, 2, started);
		// stv_admin opens the administrator picker.
		detail.findViewById(R.id.stv_admin).performClick();
		Intent judge = shadowOf(detail).getNextStartedActivity();
		ToJudgeActivity admins = Robolectric.buildActivity(ToJudgeActivity.class, judge).setup().get();
		RecyclerView rows = (RecyclerView) admins.findViewById(R.id.recyclerview);
		waitForRows(rows, 3, R.id.ck_choose);
		// OK with nothing chosen closes the picker as cancelled.
		admins.findViewById(R.id.tv_ok).performClick();
		assertTrue(admins.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(admins).getResultCode());

		// A fresh picker built from the same intent.
		admins = Robolectric.buildActivity(ToJudgeActivity.class, judge).setup().get();
		rows = (RecyclerView) admins.findViewById(R.id.recyclerview);
		waitForRows(rows, 3, R.id.ck_choose);
		row(rows, 1).findViewById(R.id.ck_choose).performClick();
		admins.findViewById(R.id.tv_ok).performClick();
		// Handing the choice to the detail makes it submit the transfer.
		shadowOf(detail).receiveResult(judge, Activity.RESULT_OK, shadowOf(admins).getResultIntent());
		waitForToast("提交成功！");
		// Two rows remain, because the transferred request leaves this approver's list.
		backToList(approve, started[0], detail, 2);
		assertFalse(texts(list).toString().contains("吴五"));

		// Signs in as E002; their list shows a full first page of ten, led by the transferred
		// request.
		MainScreen.signInAs("E002", "C001", "13800000002", "abc123#y", "李四");
		AskForLeaveApproveActivity other = Robolectric.buildActivity(AskForLeaveApproveActivity.class).setup().get();
		waitForRows(list(other), 10);
		assertTrue(texts(row(list(other), 0)).toString().contains("吴五"));
	}
}
