/*
 * Tests the love-help board, NewLoveHelpActivity, opened through the main screen's menu entry and
 * backed by StubServer. The helpers read rows of the board's list by building them fresh. They
 * open the screens a click starts for a result, building each from the captured intent. They also
 * tell a loaded photo apart from a resource placeholder. The tests cover paging and the three
 * tabs, and the field order each add form checks. They also cover camera and album photos with
 * preview, delete and upload, the confirmation on leaving a half-filled form, and view and like
 * counts. setUp mounts external storage with reported free space so the photo code has somewhere
 * to write.
 */
package com.android.zhfp.ui;

import static com.android.zhfp.ui.Screens.get;
import static com.android.zhfp.ui.Screens.returnTo;
import static com.android.zhfp.ui.Screens.waitForToast;
import static com.android.zhfp.ui.Screens.write;
import static com.android.zhfp.ui.Screens.text;
import static com.android.zhfp.ui.StubServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jxfp.ui.R;
import com.lorroza.cus.client.pub.entity.PubDataList;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The love-help board (爱心扶贫): tabs with paging, the three add forms with photos, details and likes. */
@RunWith(RobolectricTestRunner.class)
public class LoveHelpTest {

	@Before
	public void setUp() throws Exception {
		StubServer.restart();
		ShadowToast.reset();
		// Marks external storage as mounted; the directory is then created, because it need not
		// exist in the test file system.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File sd = Environment.getExternalStorageDirectory();
		sd.mkdirs();
		// Reports 100000 total, free and available blocks for that directory, so any StatFs
		// free-space check on it sees room.
		ShadowStatFs.registerStats(sd, 100000, 100000, 100000);
	}

	private static ListAdapter rows(Activity board) {
		return Screens.rows(board, R.id.list_view_sc);
	}

	private static void waitForRows(Activity board, int n) throws Exception {
		Screens.waitForRows(board, R.id.list_view_sc, n);
	}

	private static View row(Activity board, int i) {
		// A null convertView makes the adapter build a new row, so the assertions read its current
		// data rather than a recycled view.
		return rows(board).getView(i, null, (ViewGroup) board.findViewById(R.id.list_view_sc));
	}

	/** The board as the main screen's entry opens it, with the first page of its first tab. */
	private static NewLoveHelpActivity openBoard() throws Exception {
		NewLoveHelpActivity board = MainScreen.open("爱心扶贫", NewLoveHelpActivity.class);
		// The first page of the first tab holds 6 posts in the stub, so the board counts as ready
		// only when all 6 are in.
		waitForRows(board, 6);
		return board;
	}

	/** Presses the view with this id on the caller; the screen it starts, for a result. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T start(Activity caller, View button, Class<T> screen) {
		button.performClick();
		// peek leaves the intent queued, unlike the getNext calls used elsewhere; the class check
		// guards against the wrong screen being built.
		Intent intent = shadowOf(caller).peekNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static boolean loaded(ImageView image) {
		// A drawable made from a resource reports its id, and -1 means it was not, so this is true
		// only for an image set from decoded data rather than a placeholder.
		return image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() == -1;
	}

	@Test
	public void theBoardShowsEachTabsPostsPagedWithTheirPhotos() throws Exception {
		NewLoveHelpActivity board = openBoard();
		View first = row(board, 0);
		assertEquals("黄小兵", text(first, R.id.title_tv));
		// The leading and double spaces are part of the label the row builds.
		assertEquals(" 浏览  2", text(first, R.id.read_sum_tv));
		assertEquals("(进行中)", text(first, R.id.state_tv));
		assertEquals(View.GONE, first.findViewById(R.id.price_tv).getVisibility());

		HeaderViewListAdapter all = (HeaderViewListAdapter) ((ListView) board.findViewById(R.id.list_view_sc)).getAdapter();
		// The load-more footer is the last item of the wrapping HeaderViewListAdapter; its first
		// child takes the click.
		ViewGroup footer = (ViewGroup) all.getView(all.getCount() - 1, null, null);
		footer.getChildAt(0).performClick();
		// Advances the main looper clock by 2 seconds so that work it has delayed gets to run
		// before the rows are counted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The second page adds 2 posts to the first 6, giving 8.
		waitForRows(board, 8);
		final View last = row(board, 7);
		assertEquals("张大山", text(last, R.id.title_tv));
		assertEquals(" 点赞  3", text(last, R.id.praise_tv));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return loaded((ImageView) last.findViewById(R.id.item_iv));
			}
		});
		assertTrue(loaded((ImageView) last.findViewById(R.id.item_iv)));
		// Only the last post has a photo to load, so row 6 keeps its placeholder.
		assertFalse(loaded((ImageView) row(board, 6).findViewById(R.id.item_iv)));

		board.findViewById(R.id.right_msg).performClick();
		waitForRows(board, 2);
		assertEquals("高山茶叶", text(row(board, 0), R.id.title_tv));
		// Only the goods tab shows a price, with the 元 suffix added; the first tab hides it.
		assertEquals("120元", text(row(board, 0), R.id.price_tv));
		assertEquals(View.VISIBLE, row(board, 0).findViewById(R.id.price_tv).getVisibility());
		board.findViewById(R.id.mid_msg).performClick();
		waitForRows(board, 2);
		assertEquals("爱心企业", text(row(board, 0), R.id.title_tv));
	}

	/** Presses 发布 with the fields filled one by one: each time the next field's message. */
	private static void fillInOrder(Activity form, int[] fields, String[] messages) throws Exception {
		// For each field i, pressing 发布 while it is still empty must show messages[i]. The field
		// is then filled with "填写" plus i, so with five fields the price ends up as 填写4.
		for (int i = 0; i < fields.length; i++) {
			form.findViewById(R.id.add).performClick();
			assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
			((EditText) form.findViewById(fields[i])).setText("填写" + i);
		}
		// With every field filled, the last press must upload and report success.
		form.findViewById(R.id.add).performClick();
		waitForToast("数据上报成功");
	}

	@Test
	public void eachFormChecksItsFieldsInOrderAndThePostShowsInItsTab() throws Exception {
		NewLoveHelpActivity board = openBoard();
		int[] four = { R.id.help_name, R.id.help_content, R.id.relation_name, R.id.relation_tel };
		Activity form = start(board, board.findViewById(R.id.left), HelpMeActivity.class);
		fillInOrder(form, four, new String[] { "请输入贫困户姓名！", "请输入困难内容！", "请输入联系人姓名！", "请输入联系人电话！" });
		returnTo(board, form);
		// The first page still holds 6 rows after the return, with the new post on top.
		waitForRows(board, 6);
		assertEquals("填写0", text(row(board, 0), R.id.title_tv));

		form = start(board, board.findViewById(R.id.mid), AssignPersonAddActivity.class);
		fillInOrder(form, four, new String[] { "请输入帮扶者姓名！", "请输入帮扶内容！", "请输入联系人姓名！", "请输入联系人电话！" });
		returnTo(board, form);
		waitForRows(board, 6);
		board.findViewById(R.id.mid_msg).performClick();
		// The help tab had 2 posts; the new one makes 3, and its content is 填写1 from the second
		// field.
		waitForRows(board, 3);
		assertEquals("填写1", text(row(board, 0), R.id.content));

		form = start(board, board.findViewById(R.id.right), GoodPriceAddActivity.class);
		assertEquals(View.VISIBLE, form.findViewById(R.id.linear_price).getVisibility());
		fillInOrder(form, new int[] { R.id.help_name, R.id.help_content, R.id.relation_name, R.id.relation_tel, R.id.price },
				new String[] { "请输入物品名称！", "请输入物品描述！", "请输入联系人姓名！", "请输入联系人电话！", "请输入物品价格！" });
		returnTo(board, form);
		// The board is still on the help tab from before, which holds 3 rows.
		waitForRows(board, 3);
		board.findViewById(R.id.right_msg).performClick();
		waitForRows(board, 3);
		// Price field index 4 gives 填写4, shown with the 元 suffix.
		assertEquals("填写4元", text(row(board, 0), R.id.price_tv));
	}

	/** The photo grid's tile at i, made anew. */
	private static View tile(Activity form, int i) {
		GridView grid = (GridView) form.findViewById(R.id.picgride);
		return grid.getAdapter().getView(i, null, grid);
	}

	private static int tiles(Activity form) {
		// The count includes the trailing add tile, so 1 means no photos yet.
		return ((GridView) form.findViewById(R.id.picgride)).getAdapter().getCount();
	}

	/** Taps the add tile (the last one) and then the chooser's button with this id. */
	private static void choose(Activity form, int button) {
		tile(form, tiles(form) - 1).findViewById(R.id.take_pic).performClick();
		// The chooser dialog reuses R.id.take_pic for its camera button, and loc_pic opens the
		// album.
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	@Test
	public void photosFromTheCameraAndTheAlbumArePreviewedDeletedAndUploadedInChunks() throws Exception {
		// Serves MediaStore queries from Screens.MediaStoreProvider so the album picker can list
		// images.
		Robolectric.setupContentProvider(Screens.MediaStoreProvider.class, MediaStore.AUTHORITY);
		NewLoveHelpActivity board = openBoard();
		DatabaseHelper db = new DatabaseHelper(board);
		// Replaces the stored user E001 with these values before the form opens.
		db.delUser("E001");
		db.insertUser("E001", "C001", "13800000001", "abc123#x", "1", "320", "480", "0", "1", "s", "张三");
		final HelpMeActivity form = start(board, board.findViewById(R.id.left), HelpMeActivity.class);
		assertEquals(1, tiles(form));

		choose(form, R.id.take_pic);
		Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera would write to the EXTRA_OUTPUT path, so the test writes the 250 KiB image
		// there itself. It keeps the bytes returned for the final comparison.
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		byte[] taken = write(shot, 250 * 1024, 1);
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		// One photo plus the add tile.
		assertEquals(2, tiles(form));

		File album = new File(Environment.getExternalStorageDirectory(), "DCIM");
		write(new File(album, "a.jpg"), 250 * 1024, 2);
		write(new File(album, "b.jpg"), 250 * 1024, 3);
		choose(form, R.id.loc_pic);
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		LocImageListActivity picker = Robolectric.buildActivity(LocImageListActivity.class, pick).setup().get();
		GridView images = (GridView) picker.findViewById(R.id.image_grid);
		for (int i = 0; i < images.getAdapter().getCount(); i++) {
			// Selects only the two images written to DCIM, so any other image the provider lists
			// is left out.
			if (((File) images.getAdapter().getItem(i)).getParent().equals(album.getPath())) {
				images.performItemClick(null, i, i);
			}
		}
		picker.findViewById(R.id.btn_next).performClick();
		List<String> files = shadowOf(picker).getResultIntent().getStringArrayListExtra("files");
		assertEquals(2, files.size());
		// Passes the picker's own result code and intent back to the form, as the system would.
		shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// Album photos are added asynchronously; 2 more photos plus the camera one and the add
		// tile make 4.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return tiles(form) == 4;
			}
		});
		assertEquals(4, tiles(form));

		View photo = tile(form, 0).findViewById(R.id.ItemImage);
		long now = SystemClock.uptimeMillis();
		// The photo gets a raw down/up pair at (1,1) with the same time, rather than performClick.
		photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		Intent preview = shadowOf(form).getNextStartedActivity();
		assertEquals(ImagePhotoViewActivity.class.getName(), preview.getComponent().getClassName());
		// The preview receives all 3 photos, with the camera shot first under the key "url".
		assertEquals(3, ((List<?>) preview.getSerializableExtra("data")).size());
		assertEquals(shot.getPath(), ((Map<?, ?>) ((List<?>) preview.getSerializableExtra("data")).get(0)).get("url"));
		Activity viewer = Robolectric.buildActivity(ImagePhotoViewActivity.class, preview).setup().get();
		final ImageView shown = (ImageView) ((ViewGroup) viewer.findViewById(R.id.vp_contains)).findViewById(org.litepal.R.id.image);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return loaded(shown);
			}
		});
		assertTrue(loaded(shown));

		// Tile 2 is the second album photo; it goes only after the confirm dialog's OK, leaving 2
		// photos and the add tile.
		tile(form, 2).findViewById(R.id.deletebtn).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确认删除吗？", ((TextView) confirm.findViewById(R.id.quit_meaasge)).getText().toString());
		confirm.findViewById(R.id.dialog_button_ok).performClick();
		assertEquals(3, tiles(form));
		// After the delete, the camera shot's directory holds 2 files; after the upload below it
		// holds none.
		assertEquals(2, shot.getParentFile().list().length);

		int[] four = { R.id.help_name, R.id.help_content, R.id.relation_name, R.id.relation_tel };
		for (int id : four) {
			((EditText) form.findViewById(id)).setText("照片");
		}
		form.findViewById(R.id.add).performClick();
		waitForToast("数据上报成功！");
		assertEquals(0, shot.getParentFile().list().length);
		returnTo(board, form);
		waitForRows(board, 6);

		HelpMeInfoActivity detail = start(board, row(board, 0).findViewById(R.id.item), HelpMeInfoActivity.class);
		final ListView attached = (ListView) detail.findViewById(R.id.list_pkh);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return attached.getAdapter() != null;
			}
		});
		// Two attachments, one per photo left on the form.
		assertEquals(2, attached.getAdapter().getCount());
		// Looks the new post up by its ID in the stub's attachment list, fetches the first file
		// from the stub's file host, and requires the bytes to equal the camera image.
		String id = (String) ((Map<?, ?>) detail.getIntent().getSerializableExtra("data")).get("ID");
		List<Map<String, Object>> sent = new PubCommonServiceImpl()
				.loadDataList("{\"sqlKey\":\"sql_fp_attachment_list\",\"in_id\":\"" + id + "\"}").getData();
		assertArrayEquals(taken, get("http://files.example/" + sent.get(0).get("file")));
	}

	@Test
	public void leavingAHalfFilledFormAsksFirst() throws Exception {
		NewLoveHelpActivity board = openBoard();
		Activity form = start(board, board.findViewById(R.id.right), GoodPriceAddActivity.class);
		form.findViewById(R.id.btn_back).performClick();
		assertTrue(form.isFinishing());

		form = start(board, board.findViewById(R.id.right), GoodPriceAddActivity.class);
		((EditText) form.findViewById(R.id.price)).setText("30");
		form.findViewById(R.id.btn_back).performClick();
		assertFalse(form.isFinishing());
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("您有信息未上传，确定退出吗？", ((TextView) ask.findViewById(R.id.quit_meaasge)).getText().toString());
		ask.findViewById(R.id.dialog_button_ok).performClick();
		assertTrue(form.isFinishing());
	}

	/** The views the stub has counted for a post of the 社会捐助 tab. */
	private static int views(String id) {
		// Loads the 社会捐助 list (type 02) straight from the service, bypassing the board.
		PubDataList list = new PubCommonServiceImpl().loadDataList(
				"{\"sqlType\":\"sql\",\"sqlKey\":\"get_love_help_list\",\"in_type\":\"02\"}");
		for (Map<String, Object> row : list.getData()) {
			if (id.equals(row.get("ID"))) {
				// Parsed numbers arrive as Double, hence the cast; -1 below means the ID was not
				// in the list.
				return ((Double) row.get("BROWSE_TIMES")).intValue();
			}
		}
		return -1;
	}

	@Test
	public void anOpenedPostCountsAViewAndTakesOneLikeThatTheBoardShows() throws Exception {
		final NewLoveHelpActivity board = openBoard();
		board.findViewById(R.id.mid_msg).performClick();
		waitForRows(board, 2);
		// The first post on this tab starts with 2 likes.
		assertEquals(" 点赞  2", text(row(board, 0), R.id.praise_tv));
		final AssigPersonInfoActivity detail = start(board, row(board, 0).findViewById(R.id.item),
				AssigPersonInfoActivity.class);
		final ListView attached = (ListView) detail.findViewById(R.id.list_pkh);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return attached.getAdapter() != null;
			}
		});
		assertEquals(1, attached.getAdapter().getCount());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Opening the detail must raise the stub's view count for LH009 to 12.
				return views("LH009") == 12;
			}
		});
		// Gives any pending background responses time to post to the main thread, then runs them,
		// so the like below starts from a settled screen.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();

		// The first tap raises the likes from 2 to 3.
		detail.findViewById(R.id.linear).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "3".equals(text(detail, R.id.praise_num));
			}
		});
		// A second tap, even after 500 ms of looper time, leaves 3: each post takes one like.
		detail.findViewById(R.id.linear).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("3", text(detail, R.id.praise_num));
		detail.findViewById(R.id.btn_back).performClick();
		returnTo(board, detail);
		// The board row shows the new count on return, before any reload.
		assertEquals(" 点赞  3", text(row(board, 0), R.id.praise_tv));

		// Reloading the tab reads the stub's counts, which must match the screen: 12 views, 3
		// likes, and the heart icon as the label's left drawable.
		board.findViewById(R.id.mid_msg).performClick();
		waitForRows(board, 2);
		View reloaded = row(board, 0);
		assertEquals(" 浏览  12", text(reloaded, R.id.read_sum_tv));
		assertEquals(" 点赞  3", text(reloaded, R.id.praise_tv));
		assertEquals(R.drawable.heart,
				shadowOf(((TextView) reloaded.findViewById(R.id.praise_tv)).getCompoundDrawables()[0]).getCreatedFromResId());
	}

	@Test
	public void aLikeTappedBeforeThePostsFilesArriveCountsOnce() throws Exception {
		NewLoveHelpActivity board = openBoard();
		final HelpMeInfoActivity detail = start(board, row(board, 0).findViewById(R.id.item), HelpMeInfoActivity.class);
		final String likes = text(detail, R.id.praise_num);
		// Taps like straight after the detail is built, before its files have loaded.
		detail.findViewById(R.id.linear).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !likes.equals(text(detail, R.id.praise_num));
			}
		});
		// Lets any later responses reach the screen, so a second increment would show up before
		// the check.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one more than the count read at open.
		assertEquals(String.valueOf(Integer.parseInt(likes) + 1), text(detail, R.id.praise_num));
	}
}
