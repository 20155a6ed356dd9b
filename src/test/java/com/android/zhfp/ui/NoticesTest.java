/*
 * Robolectric tests that drive the notice list, a notice's detail and the feedback screens against
 * the stub server. Screens are opened through the main screen or built directly from the intent a
 * tap starts. Results are handed back with Screens.returnTo, so the caller reloads as it would on
 * a device. Replies arrive asynchronously, so the tests poll for a row count, a toast or a started
 * activity instead of asserting at once. The attachment tests write files to external storage,
 * pick them in the file dialog, and then read the uploaded or downloaded bytes back through
 * Screens.get to compare them.
 */
package com.android.zhfp.ui;

import static com.android.zhfp.ui.Screens.get;
import static com.android.zhfp.ui.Screens.returnTo;
import static com.android.zhfp.ui.Screens.waitForToast;
import static com.android.zhfp.ui.StubServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jxfp.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;

/** Notices (通知公告): the list, search, the detail, feedback with attachments, feedback already given. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

	@Before
	public void setUp() throws Exception {
		// feedbackThatCannotBeSentSaysSo stops the server, so each test restarts it to have one
		// running.
		StubServer.restart();
		// waitForToast matches the latest toast's text, so a toast left by an earlier test could
		// satisfy it at once.
		ShadowToast.reset();
	}

	/**
	 * The list is an XListView wrapped in a HeaderViewListAdapter; unwrapping it makes index 0 the
	 * first notice rather than the header.
	 */
	private static ListAdapter rows(Activity list) {
		return Screens.rows(list, R.id.sharelists);
	}

	private static void waitForRows(Activity list, int n) throws Exception {
		Screens.waitForRows(list, R.id.sharelists, n);
	}

	/**
	 * Builds row i's view fresh from the adapter, with no recycled view and no parent, just to
	 * read its name field.
	 */
	private static String title(Activity list, int i) {
		return ((TextView) rows(list).getView(i, null, null).findViewById(R.id.itemname)).getText().toString();
	}

	/** The notice list as the main screen's entry opens it, with its first page shown. */
	private static MessageListActivity openList() throws Exception {
		MessageListActivity list = MainScreen.open("通知公告", MessageListActivity.class);
		// The first page holds 8 notices.
		waitForRows(list, 8);
		return list;
	}

	/** Taps the row at index i of the list; the detail screen it starts. */
	private static MessageInfoActivity openNotice(MessageListActivity list, int i) {
		ListView view = (ListView) list.findViewById(R.id.sharelists);
		// Click positions count the list's header row, so notice i sits at position i + 1 while
		// rows(list) indexes it as i.
		view.performItemClick(null, i + 1, i + 1);
		// Peeking leaves the intent queued, so a later returnTo(list, info) can still find it and
		// know the request code.
		Intent intent = shadowOf(list).peekNextStartedActivityForResult().intent;
		// setup() runs create, start and resume, so the detail has loaded its fields by the time
		// it is returned.
		return Robolectric.buildActivity(MessageInfoActivity.class, intent).setup().get();
	}

	@Test
	public void theWaitingTabPagesAndTheAllTabMarksUnreadAndAttachments() throws Exception {
		MessageListActivity list = openList();
		assertEquals("危房改造验收的通知", title(list, 0));
		// The footer is the last item of the wrapping adapter, and its first child is the "load
		// more" control.
		HeaderViewListAdapter all = (HeaderViewListAdapter) ((ListView) list.findViewById(R.id.sharelists)).getAdapter();
		ViewGroup footer = (ViewGroup) all.getView(all.getCount() - 1, null, null);
		footer.getChildAt(0).performClick();
		// The list waits 2 s before asking for the next page, so the looper's clock is advanced
		// past that delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// 8 first-page rows plus 2 more make 10, and the new last one is checked at index 9.
		waitForRows(list, 10);
		assertEquals("关于开展贫困户动态调整工作的通知", title(list, 9));

		// Switching tabs replaces the rows, so the wait starts again from a fresh first page of 8.
		list.findViewById(R.id.tab_left).performClick();
		waitForRows(list, 8);
		View row = rows(list).getView(0, null, null);
		ImageView unread = (ImageView) row.findViewById(R.id.imageView_flag);
		assertEquals(View.VISIBLE, unread.getVisibility());
		// getCreatedFromResId tells which drawable resource the image was inflated from.
		assertEquals(R.drawable.icon_unread, shadowOf(unread.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.icon_notice_attachment,
				shadowOf(((ImageView) row.findViewById(R.id.info_img)).getDrawable()).getCreatedFromResId());
		// The second row is the opposite case: no unread flag and the no-attachment icon.
		row = rows(list).getView(1, null, null);
		assertEquals(View.GONE, row.findViewById(R.id.imageView_flag).getVisibility());
		assertEquals(R.drawable.icon_notice_no_attachment,
				shadowOf(((ImageView) row.findViewById(R.id.info_img)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void searchFindsTitlesAndAnEmptyTabSaysSo() throws Exception {
		MessageListActivity list = openList();
		((EditText) list.findViewById(R.id.editText_key)).setText("资金");
		list.findViewById(R.id.searchbtn).performClick();
		// Only one title contains "资金", so the filtered list has a single row.
		waitForRows(list, 1);
		assertEquals("扶贫资金使用情况自查的通知", title(list, 0));

		list.findViewById(R.id.tab_right).performClick();
		// An empty tab reports itself with a toast and leaves the adapter with 0 rows.
		waitForToast("未获取到数据");
		assertEquals(0, rows(list).getCount());
	}

	@Test
	public void aNoticeShowsItsFieldsAndTheListReloadsOnReturn() throws Exception {
		MessageListActivity list = openList();
		MessageInfoActivity info = openNotice(list, 2);
		assertEquals("健康扶贫签约服务的通知", ((TextView) info.findViewById(R.id.info_title)).getText().toString());
		assertEquals("发布时间：2024-01-22 09:30:00", ((TextView) info.findViewById(R.id.info_time)).getText().toString());
		assertEquals("发布人：县卫健委", ((TextView) info.findViewById(R.id.info_author)).getText().toString());
		assertEquals("请督促贫困户完成家庭医生签约。", ((TextView) info.findViewById(R.id.info_content)).getText().toString());

		// Back finishes the detail. returnTo then delivers its result, and the list clears at once
		// and reloads asynchronously, so 0 rows is asserted before the wait for 8.
		info.findViewById(R.id.btn_back).performClick();
		returnTo(list, info);
		assertEquals(0, rows(list).getCount());
		waitForRows(list, 8);
	}

	@Test
	public void feedbackIsStoredAndTheNoticeMovesToAnswered() throws Exception {
		MessageListActivity list = openList();
		MessageInfoActivity info = openNotice(list, 0);
		// Notice 0 has no feedback yet, so the feedback button starts the editable feedback
		// screen.
		info.findViewById(R.id.btn_feedback).performClick();
		Intent intent = shadowOf(info).peekNextStartedActivityForResult().intent;
		assertEquals(MessageInfoFeedbackActivity.class.getName(), intent.getComponent().getClassName());
		MessageInfoFeedbackActivity feedback = Robolectric.buildActivity(MessageInfoFeedbackActivity.class, intent)
				.setup().get();
		assertEquals("", ((EditText) feedback.findViewById(R.id.feedback_et)).getText().toString());
		((EditText) feedback.findViewById(R.id.feedback_et)).setText("已安排验收");
		feedback.findViewById(R.id.btn_submit).performClick();
		waitForToast("反馈成功！");

		// Results go back in the order the screens were started: the feedback's result to the
		// detail, then the detail's to the list.
		returnTo(info, feedback);
		returnTo(list, info);
		waitForRows(list, 8);
		// The answered notice has left the first tab, so a different title is now first.
		assertEquals("第一季度帮扶工作会议通知", title(list, 0));
		list.findViewById(R.id.tab_right).performClick();
		// The right tab lists answered notices: 2 rows, with the one just answered first.
		waitForRows(list, 2);
		assertEquals("危房改造验收的通知", title(list, 0));
		info = openNotice(list, 0);
		info.findViewById(R.id.btn_feedback).performClick();
		// This time the button starts the read-only screen and passes the stored text in the
		// "feedback" extra.
		intent = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(MessageInfoFeedbackedActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("已安排验收", intent.getStringExtra("feedback"));
	}

	@Test
	public void feedbackThatCannotBeSentSaysSo() throws Exception {
		// With the server stopped, the submit fails.
		StubServer.stop();
		// The screen is built directly with shareId and feedback extras, without going through the
		// list.
		Intent intent = new Intent().putExtra("shareId", "N003").putExtra("feedback", "N");
		MessageInfoFeedbackActivity feedback = Robolectric.buildActivity(MessageInfoFeedbackActivity.class, intent)
				.setup().get();
		feedback.findViewById(R.id.btn_submit).performClick();
		waitForToast("反馈失败！");
		// After a failed send the screen stays open.
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void attachmentsArePickedAndUploadedInChunks() throws Exception {
		File dir = Environment.getExternalStorageDirectory();
		dir.mkdirs();
		// 250 KiB of patterned bytes: byte i is (i*31 + i/1000) truncated, so for i = 1001 it is
		// 31032 mod 256 = 56.
		byte[] data = new byte[250 * 1024];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (i * 31 + i / 1000);
		}
		FileOutputStream out = new FileOutputStream(new File(dir, "report.txt"));
		out.write(data);
		out.close();
		// notes.bin is created empty beside report.txt, yet the picker shows a single entry, and
		// that entry is report.txt.
		new File(dir, "notes.bin").createNewFile();

		Intent intent = new Intent().putExtra("shareId", "N003").putExtra("feedback", "N");
		MessageInfoFeedbackActivity feedback = Robolectric.buildActivity(MessageInfoFeedbackActivity.class, intent)
				.setup().get();
		feedback.findViewById(R.id.btn_upload).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView files = (ListView) picker.findViewById(R.id.filedialog_list);
		assertEquals(1, files.getAdapter().getCount());
		files.performItemClick(null, 0, 0);
		// The attachment area becomes visible once a file has been picked.
		assertEquals(View.VISIBLE, feedback.findViewById(R.id.list_vw).getVisibility());

		feedback.findViewById(R.id.btn_submit).performClick();
		waitForToast("数据上报成功！");
		// A successful upload finishes the feedback screen.
		assertTrue(feedback.isFinishing());
		// The stored path uses Calendar.MONTH unadjusted, which is zero-based, so a January upload
		// lands under month 0.
		Calendar c = Calendar.getInstance(Locale.CHINA);
		String path = "/images/attachment/" + c.get(Calendar.YEAR) + "/" + c.get(Calendar.MONTH) + "/"
				+ c.get(Calendar.DAY_OF_MONTH) + "/report.txt";
		// Comparing the whole file shows the upload's pieces were reassembled in order.
		assertArrayEquals(data, get("http://files.example" + path));
	}

	@Test
	public void eachFileIsListedAndStoredOnceAndAChineseNameDownloads() throws Exception {
		File dir = Environment.getExternalStorageDirectory();
		// Seeds 1 and 2 give two different random files: 100 KiB and 230 KiB, the second with a
		// Chinese name.
		Screens.write(new File(dir, "tongji.xls"), 102400, 1);
		byte[] doc = Screens.write(new File(dir, "培训签到表.doc"), 230 * 1024, 2);
		Intent intent = new Intent().putExtra("shareId", "N003").putExtra("feedback", "N");
		MessageInfoFeedbackActivity feedback = Robolectric.buildActivity(MessageInfoFeedbackActivity.class, intent)
				.setup().get();
		// Each pass opens the picker again and takes entry i, so each file is chosen exactly once.
		for (int i = 0; i < 2; i++) {
			feedback.findViewById(R.id.btn_upload).performClick();
			((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.filedialog_list)).performItemClick(null, i, i);
		}
		assertEquals(2, ((ListView) feedback.findViewById(R.id.download_list)).getAdapter().getCount());
		feedback.findViewById(R.id.btn_submit).performClick();
		waitForToast("数据上报成功！");

		// The read-only screen lists the attachments stored for N003.
		intent = new Intent().putExtra("shareId", "N003").putExtra("feedback", "附件");
		final MessageInfoFeedbackedActivity given = Robolectric
				.buildActivity(MessageInfoFeedbackedActivity.class, intent).setup().get();
		ListView list = (ListView) given.findViewById(R.id.download_list);
		// This overload counts the ListView's adapter directly, with no header to strip.
		Screens.waitForRows(list, 2);
		// Row 1 is the Chinese-named document. Tapping it downloads the file and then starts a
		// viewer, so the test polls until that start is recorded.
		Screens.row(list, 1).findViewById(R.id.linearLayout_item).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(given).peekNextStartedActivity() != null;
			}
		});
		assertEquals(Intent.ACTION_VIEW, shadowOf(given).getNextStartedActivity().getAction());
		// The download is saved under WqsaDownLoad with its Chinese name intact and its bytes
		// unchanged.
		assertArrayEquals(doc, get("file://" + dir + "/WqsaDownLoad/培训签到表.doc"));
	}

	@Test
	public void givenFeedbackListsAttachmentsThatDownloadAndOpen() throws Exception {
		Intent intent = new Intent().putExtra("shareId", "N011").putExtra("feedback", "已核对完毕，回执见附件。");
		final MessageInfoFeedbackedActivity given = Robolectric
				.buildActivity(MessageInfoFeedbackedActivity.class, intent).setup().get();
		final ListView list = (ListView) given.findViewById(R.id.download_list);
		// The attachment list arrives asynchronously, so the adapter is null until it does.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// The row shows "回执.txt", while the saved file is huizhi.txt: the displayed name and the
		// stored name differ.
		assertEquals("回执.txt", ((TextView) row.findViewById(R.id.text)).getText().toString());

		row.findViewById(R.id.linearLayout_item).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(given).peekNextStartedActivity() != null;
			}
		});
		Intent view = shadowOf(given).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The viewer is opened with a MIME type that matches the .txt file.
		assertEquals("text/plain", view.getType());
		File saved = new File(Environment.getExternalStorageDirectory() + "/WqsaDownLoad/huizhi.txt");
		assertEquals("贫困户信息已核对完毕。\n", new String(get("file://" + saved), "UTF-8"));

		list.getAdapter().getView(1, null, list).findViewById(R.id.linearLayout_item).performClick();
		// The second attachment cannot be fetched, and the toast text includes its trailing space.
		waitForToast("文件不存在 ");
	}
}
