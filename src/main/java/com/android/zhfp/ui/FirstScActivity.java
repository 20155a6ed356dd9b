/*
 * Routes the user between a login screen and a grid of feature entries. onCreate starts the
 * version-check service, then asks the local database for stored user info: without it, the grid
 * is hidden and Loading is started for a result; with it, the menu is built at once. Each menu
 * entry is a map holding the icon name, the label, the target activity class, the request code and
 * optional extras. The grid's adapter and its click handler both read the shared menus list by
 * position, so list order is grid order. The results from the login and settings screens decide
 * whether the menu is rebuilt, login is shown again, or the activity closes.
 */
package com.android.zhfp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.jxfp.ui.R;
import com.android.zhfp.adapter.ImageAdapter;
import com.android.zhfp.service.VersionCheckService;
import com.teldavio.ui.activity.AskForLeaveApproveActivity;
import com.teldavio.ui.activity.CountActivity;
import com.teldavio.ui.activity.NeedLeaveActivity;
import com.teldavio.ui.activity.SignActivity;
import com.teldavio.ui.activity.SignSettingActivity;
import com.lorroza.cus.client.pub.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面：未登录时先打开登录界面，登录后显示菜单，每一项打开一个功能界面；菜单上方是贫困县概况（PinKunXianFragment）。
 */
public class FirstScActivity extends FragmentActivity {
	/**
	 * Request codes for startActivityForResult. Only LOGIN and SETTINGS are checked in
	 * onActivityResult; the others are just stored with their menu entries.
	 */
	private static final int LOGIN = 1;
	private static final int SETTINGS = 2;
	private static final int NOTICES = 3;
	private static final int ATTENDANCE = 4;
	private static final int LOVE_HELP = 5;
	private GridView menu_grid;
	/**
	 * The grid's backing list: grid position n is menus.get(n). showMenu rebuilds it.
	 */
	private List<Map<String, Object>> menus = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.firstsc);
		View title = findViewById(R.id.title_view);
		((TextView) title.findViewById(R.id.title_text)).setText(R.string.app_name);
		// The main screen has no back or next action, so both title buttons are hidden but keep
		// their layout space (INVISIBLE rather than GONE).
		title.findViewById(R.id.btn_back).setVisibility(View.INVISIBLE);
		title.findViewById(R.id.btn_next).setVisibility(View.INVISIBLE);
		menu_grid = (GridView) findViewById(R.id.menu_grid);
		menu_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, Object> menu = menus.get(position);
				// The casts hold because addMenu stores a Class under CLASS and an autoboxed
				// Integer under REQUEST.
				Intent intent = new Intent(FirstScActivity.this, (Class<?>) menu.get("CLASS"));
				// Only some entries carry a Bundle. For example, the two UnitListActivity entries
				// pass the class of their detail screen.
				if (menu.get("EXTRAS") != null) {
					intent.putExtras((Bundle) menu.get("EXTRAS"));
				}
				startActivityForResult(intent, (Integer) menu.get("REQUEST"));
			}
		});
		// The version check starts before the login decision, so it runs whether or not a user is
		// stored.
		startService(new Intent(this, VersionCheckService.class));
		// With no stored user info, login comes first; otherwise the menu is shown right away.
		if (new DatabaseHelper(this).getUserInfo() == null) {
			login();
		} else {
			showMenu();
		}
	}

	private void login() {
		// The grid stays hidden until a successful login leads to showMenu, which makes it
		// visible.
		menu_grid.setVisibility(View.GONE);
		startActivityForResult(new Intent(this, Loading.class), LOGIN);
	}

	private void showMenu() {
		// showMenu runs again after every login. Without this clear, each re-login would append a
		// second copy of every entry.
		menus.clear();
		addMenu("setting", "设置", SetingListActivity.class, SETTINGS);
		addMenu("notice", "通知公告", MessageListActivity.class, NOTICES);
		Bundle units = new Bundle();
		units.putSerializable("detail", HelpUnitDetailActivity.class);
		// Request 0 marks screens whose result is ignored. The put works because the returned map
		// is already in menus, so the click handler sees the extras.
		addMenu("help_unit", "帮扶单位", UnitListActivity.class, 0).put("EXTRAS", units);
		Bundle teams = new Bundle();
		teams.putSerializable("detail", VillageWorkDetailActivity.class);
		addMenu("work_team", "驻村工作队", UnitListActivity.class, 0).put("EXTRAS", teams);
		addMenu("kq_sign", "考勤签到", SignActivity.class, ATTENDANCE);
		addMenu("kq_count", "统计汇总", CountActivity.class, ATTENDANCE);
		addMenu("poor_search", "贫困户查询", CapitalInquiryListSearchActivity.class, 0);
		addMenu("fund_arrival", "资金到户", CapitalInquiryListActivity_New.class, 0);
		addMenu("poor_list", "贫困户列表", CapitalInquiryListActivity2.class, 0);
		addMenu("kq_setting", "考勤设置", SignSettingActivity.class, ATTENDANCE);
		addMenu("kq_leave", "请假", NeedLeaveActivity.class, ATTENDANCE);
		addMenu("kq_leave_approve", "请假审批", AskForLeaveApproveActivity.class, ATTENDANCE);
		addMenu("count_analysis", "统计分析", NewStaticAnalysisActivity.class, 0);
		addMenu("grant_statistic", "发放统计", GrantStatisticActivity.class, 0);
		addMenu("profit_statistic", "受益统计", ProfitStatisticActivity.class, 0);
		addMenu("help_log", "帮扶日志", HelpInfoActivity.class, 0);
		addMenu("poverty_news", "扶贫资讯", PovertyMessageNewActivity.class, 0).put("EXTRAS", titled("扶贫资讯"));
		addMenu("policy", "政策法规", PovertyMessageNewActivity.class, 0).put("EXTRAS", titled("政策法规"));
		addMenu("special_help", "专项扶贫", PovertyMessageNewActivity.class, 0).put("EXTRAS", titled("专项扶贫"));
		addMenu("poor_village", "贫困村", PoorVillageActivity.class, 0);
		addMenu("love_help", "爱心扶贫", NewLoveHelpActivity.class, LOVE_HELP);
		// A new adapter each time, so the grid shows the list that was just rebuilt.
		menu_grid.setAdapter(new ImageAdapter(this, menus));
		menu_grid.setVisibility(View.VISIBLE);
	}

	/**
	 * A menu entry: the icon's drawable name, its label, the screen it opens and its request code.
	 * The entry is returned so that a Bundle of extras for the screen can be put under "EXTRAS".
	 */
	private Map<String, Object> addMenu(String icon, String name, Class<?> screen, int request) {
		Map<String, Object> menu = new HashMap<String, Object>();
		menu.put("ICON", icon);
		menu.put("NAME", name);
		menu.put("CLASS", screen);
		menu.put("REQUEST", request);
		menus.add(menu);
		return menu;
	}

	/** The extras of a news section's entry: the section's "title". */
	private static Bundle titled(String title) {
		Bundle extras = new Bundle();
		extras.putString("title", title);
		return extras;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super lets FragmentActivity pass results meant for its fragments before the codes below
		// are checked.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == LOGIN) {
			// A successful login builds and shows the menu. Any other result, such as a cancelled
			// login, closes the main screen.
			if (resultCode == RESULT_OK) {
				showMenu();
			} else {
				finish();
			}
		} else if (requestCode == SETTINGS && resultCode == RESULT_OK) {
			// An OK result from settings runs login again, which hides the menu until the user
			// logs in. Other settings results leave the menu as it is.
			login();
		}
	}
}
