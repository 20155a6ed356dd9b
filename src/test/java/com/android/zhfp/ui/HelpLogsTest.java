/*
 * Robolectric tests of the help-log screens: the log form with its checks and upload, photo, voice
 * and video attachments, drafts, the list of submitted logs, and the voice services. Each test
 * starts a fresh stub server, marks external storage as mounted with free space registered, then
 * opens the form from the main screen. A help object must be chosen through a separate household
 * chooser whose result goes back to the form. Screens launched along the way are rebuilt from
 * their recorded intents. Private fields such as the recorder's file path and the dialog listener
 * are read through Screens.field, so the test can supply recordings and recognition results
 * itself.
 */
package com.android.zhfp.ui;

import static com.android.zhfp.ui.Screens.field;
import static com.android.zhfp.ui.Screens.returnTo;
import static com.android.zhfp.ui.Screens.text;
import static com.android.zhfp.ui.Screens.waitForToast;
import static com.android.zhfp.ui.Screens.write;
import static com.android.zhfp.ui.StubServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.android.jxfp.ui.R;
import com.android.zhfp.service.ItaService;
import com.android.zhfp.service.TtsService;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.lorroza.cus.client.pub.util.DateStr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Help logs (帮扶日志): write and submit, attachments in chunks, drafts, my submitted logs, voice input. */
@RunWith(RobolectricTestRunner.class)
public class HelpLogsTest {
	/**
	 * The year string from DateStr.yyyyStr(), used to bound the date search from January 1 to
	 * December 31 of that year.
	 */
	private static final String YEAR = DateStr.yyyyStr();

	@Before
	public void setUp() throws Exception {
		StubServer.restart();
		ShadowToast.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers block counts for the external storage directory, so a free-space query there
		// reports room for the attachments.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Taps upload and returns the toast it gives at once. */
	private static String upload(HelpInfoActivity form) {
		// Resetting first keeps an earlier toast from being returned.
		ShadowToast.reset();
		form.findViewById(R.id.upload_btn).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps the help-object field, searches the households for key and ticks the first one found. */
	private static void chooseObject(Activity form, String key, int found) throws Exception {
		form.findViewById(R.id.object_text).performClick();
		// The chooser is started for a result, and its intent must carry in_type 0.
		Intent intent = shadowOf(form).peekNextStartedActivityForResult().intent;
		assertEquals("0", intent.getStringExtra("in_type"));
		InfoHelp_PerChsActivity chooser = Robolectric.buildActivity(InfoHelp_PerChsActivity.class, intent).setup().get();
		ListView list = (ListView) chooser.findViewById(R.id.listview);
		// Three households load before any search. Waiting for found rows then confirms that the
		// keyword filtered the list.
		Screens.waitForRows(list, 3);
		type(chooser, R.id.editText_key, key);
		chooser.findViewById(R.id.searchbtn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == found;
			}
		});
		ShadowToast.reset();
		// Confirming with nothing ticked is refused. The first row is then ticked and confirmed.
		chooser.findViewById(R.id.button_ok).performClick();
		assertEquals("至少选取1个人员！", ShadowToast.getTextOfLatestToast());
		list.getAdapter().getView(0, null, list).findViewById(R.id.check).performClick();
		chooser.findViewById(R.id.button_ok).performClick();
		returnTo(form, chooser);
	}

	@Test
	public void aHelpLogIsCheckedInOrderThenSubmittedAndTheFormForgetsItsObjects() throws Exception {
		HelpInfoActivity form = MainScreen.open("帮扶日志", HelpInfoActivity.class);
		// The checks run in a fixed order: title, object, content, then title length, then content
		// length. Each field is filled only after its own message appears.
		assertEquals("请输入帮扶标题！", upload(form));
		type(form, R.id.title_edit, "春耕走访");
		assertEquals("请选择帮扶对象！", upload(form));
		chooseObject(form, "李", 1);
		assertEquals("李桂花", text(form, R.id.object_text));
		assertEquals("请输入帮扶内容！", upload(form));
		char[] long500 = new char[500];
		Arrays.fill(long500, '字');
		type(form, R.id.content_edit, new String(long500));
		// Both fields are over length here, and the title message comes first. Exactly 100
		// characters already counts as too long for the title, as exactly 500 does for the
		// content.
		type(form, R.id.title_edit, new String(long500, 0, 100));
		assertEquals("标题超过限定长度(100字)!", upload(form));
		type(form, R.id.title_edit, "春耕走访");
		assertEquals("内容超过限定长度(500字)!", upload(form));
		type(form, R.id.content_edit, "了解春耕准备。");
		upload(form);
		waitForToast("数据上报成功！");
		// After success the title is empty. The next attempt asks for an object again, so the
		// chosen objects were cleared as well.
		assertEquals("", text(form, R.id.title_edit));

		type(form, R.id.title_edit, "再次走访");
		type(form, R.id.content_edit, "回访。");
		assertEquals("请选择帮扶对象！", upload(form));

		ListView logs = history(form, "春耕走访");
		// Position 1 is the first result, since the list holds two items beyond its results, hence
		// the 1 + 2 in history.
		View row = logs.getAdapter().getView(1, null, logs);
		assertEquals("春耕走访", text(row, R.id.analy_pf_tv));
		assertEquals("李桂花", text(row, R.id.obj_tv));
	}

	/** Opens my submitted logs from the form (today's, at once) and searches them for one title. */
	private static ListView history(HelpInfoActivity form, String title) throws Exception {
		// The list first loads on its own. Waiting for more than two items means at least one log
		// arrived before the title search narrows the list to one.
		form.findViewById(R.id.search_btn).performClick();
		Intent intent = shadowOf(form).getNextStartedActivity();
		InfoHelp_HistoryList_Activity list = Robolectric.buildActivity(InfoHelp_HistoryList_Activity.class, intent)
				.setup().get();
		final ListView logs = (ListView) list.findViewById(R.id.sharelists);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return logs.getAdapter() != null && logs.getAdapter().getCount() > 2;
			}
		});
		type(list, R.id.editText_key, title);
		list.findViewById(R.id.searchbtn).performClick();
		Screens.waitForRows(logs, 1 + 2);
		return logs;
	}

	@Test
	public void aPhotoAVoiceAndAVideoAreUploadedInChunksAndListedWithTheLog() throws Exception {
		HelpInfoActivity form = MainScreen.open("帮扶日志", HelpInfoActivity.class);
		type(form, R.id.title_edit, "鸡苗长势查看");
		type(form, R.id.content_edit, "查看鸡苗长势。");
		chooseObject(form, "王", 1);

		Robolectric.buildContentProvider(Screens.MediaStoreProvider.class).create("media");
		// The camera writes its photo where the screen asks.
		form.findViewById(R.id.photo_btn).performClick();
		Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The screen chose where the photo goes through EXTRA_OUTPUT. The test writes a 640x480
		// green PNG there and returns RESULT_OK with no data, as a camera does when saving to that
		// path.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.GREEN);
		FileOutputStream out = new FileOutputStream(photo);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);

		// The microphone records into the file the recorder names.
		form.findViewById(R.id.voice_btn).performClick();
		// The recorder's private path is read by reflection, and 150 KiB is written there as the
		// recording. write returns those bytes for the final comparison.
		byte[] voice = write(new File((String) field(field(form, "record"), "path")), 150 * 1024, 1);
		((View) field(form, "stopBtn")).performClick();

		// The video recorder leaves its file in the media store.
		File videoFile = new File(Environment.getExternalStorageDirectory(), "DCIM/v1.3gp");
		byte[] video = write(videoFile, 250 * 1024, 2);
		Screens.MediaStoreProvider.path = videoFile.getPath();
		// The metadata shadow is given width, height, zero duration and a frame at time 0 for this
		// file, so reading the video's details succeeds.
		DataSource source = DataSource.toDataSource(videoFile.getPath());
		ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
		ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
		ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "0");
		ShadowMediaMetadataRetriever.addFrame(source, 0, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
		form.findViewById(R.id.video_btn).performClick();
		Intent recorder = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, recorder.getAction());
		shadowOf(form).receiveResult(recorder, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/video/media/1")));

		ListView files = (ListView) form.findViewById(R.id.file_list);
		assertEquals(3, files.getAdapter().getCount());
		// The photo bytes are read now because a successful upload deletes the photo and video
		// files, as asserted below.
		byte[] photoBytes = Screens.get("file://" + photo);

		form.findViewById(R.id.upload_btn).performClick();
		waitForToast("数据上报成功！");
		// The progress dialog ends at 100%.
		assertEquals("已上传100%", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message));
		assertTrue(!photo.exists() && !videoFile.exists());

		ListView logs = history(form, "鸡苗长势查看");
		logs.getAdapter().getView(1, null, logs).findViewById(R.id.main_vw).performClick();
		// The intent is taken through form's shadow although the history screen started it. This
		// relies on Robolectric keeping one queue of started activities.
		Intent intent = shadowOf(form).getNextStartedActivity();
		InfoHistoryActivity detail = Robolectric.buildActivity(InfoHistoryActivity.class, intent).setup().get();
		ListView attached = (ListView) detail.findViewById(R.id.file_list);
		Screens.waitForRows(attached, 3);
		byte[][] sent = { photoBytes, voice, video };
		// Each attachment's stored name from the detail's list_map is fetched under that name and
		// must equal what was sent, in the order photo, voice, video.
		List<?> rows = (List<?>) field(detail, "list_map");
		for (int i = 0; i < 3; i++) {
			Object file = ((Map<?, ?>) rows.get(i)).get("file");
			assertArrayEquals(sent[i], Screens.get("http://fp-files.example/" + file));
		}
	}

	/** Fills the form and saves it as a draft. */
	private static void saveDraft(HelpInfoActivity form, String title, String content) {
		type(form, R.id.title_edit, title);
		type(form, R.id.content_edit, content);
		ShadowToast.reset();
		form.findViewById(R.id.save_btn).performClick();
		assertEquals("保存草稿成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void draftsAreSavedListedEditedSubmittedAndDeleted() throws Exception {
		HelpInfoActivity form = MainScreen.open("帮扶日志", HelpInfoActivity.class);
		// Saving an empty form is refused.
		form.findViewById(R.id.save_btn).performClick();
		assertEquals("没有数据无法存草稿！", ShadowToast.getTextOfLatestToast());
		chooseObject(form, "周", 1);
		saveDraft(form, "通组公路协调", "协调通组公路。");
		// Sleeping just over a second gives the two drafts different save times, and the list puts
		// the later one, 春耕准备, first. A draft may also have empty content, which an upload may
		// not.
		Thread.sleep(1100);
		saveDraft(form, "春耕准备", "");

		form.findViewById(R.id.draft_btn).performClick();
		InfoHelp_Draftlist_Activity list = Robolectric
				.buildActivity(InfoHelp_Draftlist_Activity.class, shadowOf(form).getNextStartedActivity()).setup().get();
		ListView drafts = (ListView) list.findViewById(R.id.draftlists);
		assertEquals(2, drafts.getAdapter().getCount());
		assertEquals("春耕准备", text(drafts.getAdapter().getView(0, null, drafts), R.id.analy_pf_tv));

		// Position 1 is the earlier draft, and it still holds its object 周长青.
		drafts.performItemClick(null, 1, 1);
		Intent intent = shadowOf(list).peekNextStartedActivityForResult().intent;
		InfoHelp_DraftActivity draft = Robolectric.buildActivity(InfoHelp_DraftActivity.class, intent).setup().get();
		assertEquals("周长青", text(draft, R.id.object_text));
		type(draft, R.id.content_edit, "协调通组公路，已定线路。");
		draft.findViewById(R.id.upload_btn).performClick();
		waitForToast("数据上报成功！");
		// After the draft uploads, returning to the list drops it, leaving only 春耕准备.
		returnTo(list, draft);
		assertEquals(1, drafts.getAdapter().getCount());
		assertEquals("春耕准备", text(drafts.getAdapter().getView(0, null, drafts), R.id.analy_pf_tv));

		// A long press on row 0 and the confirm button delete the last draft.
		drafts.getOnItemLongClickListener().onItemLongClick(drafts, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
		assertEquals(0, drafts.getAdapter().getCount());

		ListView logs = history(form, "通组公路协调");
		View row = logs.getAdapter().getView(1, null, logs);
		assertEquals("通组公路协调", text(row, R.id.analy_pf_tv));
		// The submitted log carries the content edited in the draft, not the content that was
		// saved.
		assertEquals("协调通组公路，已定线路。", text(row, R.id.analy_tv));
		assertEquals("周长青", text(row, R.id.obj_tv));
	}

	@Test
	public void aDraftWhoseRecordingIsGoneEndsItsUploadWithTheFailurePrompt() throws Exception {
		HelpInfoActivity form = MainScreen.open("帮扶日志", HelpInfoActivity.class);
		chooseObject(form, "周", 1);
		form.findViewById(R.id.voice_btn).performClick();
		File voice = new File((String) field(field(form, "record"), "path"));
		write(voice, 1024, 1);
		((View) field(form, "stopBtn")).performClick();
		saveDraft(form, "村道巡查", "巡查村道。");
		// The recording is deleted after the draft saved it, so the draft's upload meets a missing
		// file.
		assertTrue(voice.delete());

		form.findViewById(R.id.draft_btn).performClick();
		InfoHelp_Draftlist_Activity list = Robolectric
				.buildActivity(InfoHelp_Draftlist_Activity.class, shadowOf(form).getNextStartedActivity()).setup().get();
		((ListView) list.findViewById(R.id.draftlists)).performItemClick(null, 0, 0);
		InfoHelp_DraftActivity draft = Robolectric.buildActivity(InfoHelp_DraftActivity.class,
				shadowOf(list).peekNextStartedActivityForResult().intent).setup().get();
		draft.findViewById(R.id.upload_btn).performClick();
		// dowmTipDlg is the draft's progress dialog. Once it closes, the dialog on top must be the
		// transfer-failure prompt.
		final Dialog upload = (Dialog) field(draft, "dowmTipDlg");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !upload.isShowing();
			}
		});
		assertTrue(!upload.isShowing());
		assertEquals("传输失败提示", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.title));
	}

	@Test
	public void mySubmittedLogsSearchByKeywordAndDatesPageAndOpenALog() throws Exception {
		HelpInfoActivity form = MainScreen.open("帮扶日志", HelpInfoActivity.class);
		form.findViewById(R.id.search_btn).performClick();
		InfoHelp_HistoryList_Activity list = Robolectric
				.buildActivity(InfoHelp_HistoryList_Activity.class, shadowOf(form).getNextStartedActivity()).setup().get();
		final ListView logs = (ListView) list.findViewById(R.id.sharelists);
		// The loading dialog shown on opening must close before the search fields are used.
		final Dialog first = ShadowDialog.getLatestDialog();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !first.isShowing();
			}
		});
		list.findViewById(R.id.next).performClick();
		type(list, R.id.start_time_key, YEAR + "-01-01");
		type(list, R.id.end_time_key, YEAR + "-12-31");
		type(list, R.id.editText_key, "例会");
		list.findViewById(R.id.time_search).performClick();
		// The keyword 例会 within this year's range gives a first page of 8 results plus the two
		// extra items.
		Screens.waitForRows(logs, 8 + 2);

		type(list, R.id.editText_key, "");
		list.findViewById(R.id.searchbtn).performClick();
		Screens.waitForRows(logs, 8 + 2);
		View footer = logs.getAdapter().getView(logs.getAdapter().getCount() - 1, null, logs);
		// With the keyword cleared, the first page is again 8. The footer's first child must be
		// visible, and after a tap and 2 s of main-looper time, a second page brings the total to
		// 16.
		assertEquals(View.VISIBLE, ((ViewGroup) footer).getChildAt(0).getVisibility());
		((ViewGroup) footer).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		Screens.waitForRows(logs, 16 + 2);

		type(list, R.id.editText_key, "走访王大山");
		list.findViewById(R.id.searchbtn).performClick();
		Screens.waitForRows(logs, 1 + 2);
		logs.getAdapter().getView(1, null, logs).findViewById(R.id.main_vw).performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(InfoHistoryActivity.class.getName(), open.getComponent().getClassName());
		// A partial keyword matches the full title 入户走访王大山, and opening that log passes the title
		// and infoId L1.
		assertEquals("入户走访王大山", open.getStringExtra("title"));
		assertEquals("L1", open.getStringExtra("infoId"));

		type(list, R.id.editText_key, "没有这样的日志");
		list.findViewById(R.id.searchbtn).performClick();
		waitForToast("没有已经提交的帮扶日志！ ");
		// With no match a toast appears, and only the two extra items remain.
		assertEquals(0 + 2, logs.getAdapter().getCount());
	}

	@Test
	public void voiceButtonsReachTheDictationServiceAndItsTextLandsInTheField() throws Exception {
		HelpInfoActivity form = MainScreen.open("帮扶日志", HelpInfoActivity.class);
		ItaService dictation = Robolectric.buildService(ItaService.class).create().get();
		type(form, R.id.title_edit, "走访");
		// The title's voice button shows the dictation dialog once the main looper runs.
		form.findViewById(R.id.title_voice).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		RecognizerDialog dialog = (RecognizerDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((RecognizerDialogListener) field(dictation, "recognizerDialogListener"))
				.onResult(new RecognizerResult("{\"ws\":[{\"cw\":[{\"w\":\"王大山\"}]},{\"cw\":[{\"w\":\"家\"}]}]}"), true);
		// The result's words 王大山 and 家 are joined and appended to the existing 走访, giving 走访王大山家.
		// The content field is untouched.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("走访王大山家", text(form, R.id.title_edit));
		assertEquals("", text(form, R.id.content_edit));

		TtsService reader = Robolectric.buildService(TtsService.class,
				new Intent().putExtra("text", "帮扶日志")).create().startCommand(0, 1).get();
		// Broadcasting action.voicereader with flag 3 makes the reading service answer, and
		// action.readersend is then the latest broadcast.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("action.voicereader").putExtra("flag", 3));
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("action.readersend", sent.get(sent.size() - 1).getAction());
		// Both services are destroyed so they do not outlive the test.
		reader.onDestroy();
		dictation.onDestroy();
	}
}
