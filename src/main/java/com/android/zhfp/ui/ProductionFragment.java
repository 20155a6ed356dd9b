/*
 * Shows one household's land, living-condition, income, subsidy and expense figures for one year
 * as label and value rows. The host creates the fragment through instance(), whose map supplies ID
 * and QYEAR. When the base class's lazy-load hook runs with the view created and visible,
 * getMessage shows a progress dialog and asks PubCommonServiceImpl for the proc_production_living
 * result, passing the handler and the code 0. The handler closes the dialog and either fills the
 * rows from the first result row or hides the title block behind the empty-state view. onDestroy
 * drops pending messages and closes the dialog.
 */
package com.android.zhfp.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.CustomProgressDialog;
import com.lorroza.cus.client.pub.entity.PubDataList;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lee.wheel.widget.TextViewLayout;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ProductionFragment extends BaseLazyFragment {

	/**
	 * Row views bound in onCreateView to layout ids of the same name. Each one gets a label and
	 * one value from the handler's success branch.
	 */
	private TextViewLayout item1;
	private TextViewLayout item2;
	private TextViewLayout item3;
	private TextViewLayout item4;
	private TextViewLayout item5;
	private TextViewLayout item6;
	private TextViewLayout item7;
	private TextViewLayout item8;
	private TextViewLayout item9;
	private TextViewLayout item10;
	private TextViewLayout item11;
	private TextViewLayout item12;
	private TextViewLayout item13;
	private TextViewLayout item14;
	private TextViewLayout item15;
	private TextViewLayout item16;
	private TextViewLayout item17;
	private TextViewLayout item18;
	private TextViewLayout item19;
	private TextViewLayout item20;
	private TextViewLayout item21;
	private TextView item22;
	private TextViewLayout item23;
	private TextViewLayout item24;
	private TextViewLayout item25;
	private TextViewLayout item26;
	private TextViewLayout item27;
	private TextViewLayout item28;
	private TextViewLayout item29;
	private TextViewLayout item30;
	/**
	 * mShowNothing and mLl are always toggled together with opposite visibility: the empty-state
	 * view is shown when there is no usable data, and the title block when there is.
	 */
	private RelativeLayout mShowNothing;
	private LinearLayout mLl;
	/**
	 * Second group of rows, filled from the columns YBYX through QTZY. Each row is fixed to its
	 * own label in the handler.
	 */
	private TextViewLayout mNew_item1;
	private TextViewLayout mNew_item2;
	private TextViewLayout mNew_item3;
	private TextViewLayout mNew_item4;
	private TextViewLayout mNew_item5;
	private TextViewLayout mNew_item6;
	private TextViewLayout mNew_item7;
	private TextViewLayout mNew_item8;
	private TextViewLayout mNew_item9;
	private TextViewLayout mNew_item10;
	private TextViewLayout mNew_item11;
	private TextViewLayout mNew_iem12;
	private TextViewLayout mNew_item13;
	/**
	 * Created lazily on the first getMessage and reused by later loads. It is dismissed both by
	 * the handler and by onDestroy, so it is closed whether or not a result arrives.
	 */
	private CustomProgressDialog Dialog = null;

	/**
	 * Stores the caller's map under the key "data", which getMessage reads back. The map must be
	 * Serializable (HashMap is), or the cast on the next put throws ClassCastException.
	 */
	public static Fragment instance(Map<String, Object> map) {
		ProductionFragment detailfragment = new ProductionFragment();
		Bundle bundle = new Bundle();

		bundle.putSerializable("data", (Serializable) map);
		detailfragment.setArguments(bundle);

		return detailfragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflating with a null root means the layout root's own layout parameters are not applied
		// against the container. The returned view is what getView() later reports, and the
		// handler checks that.
		View view = inflater.inflate(R.layout.productionfragment, null);

		// Every id below must exist in the productionfragment layout with a matching view type. A
		// missing id leaves the field null, and the handler then throws when it writes to it. A
		// wrong type throws ClassCastException here.
		item1 = (TextViewLayout) view.findViewById(R.id.item1);
		item2 = (TextViewLayout) view.findViewById(R.id.item2);
		item3 = (TextViewLayout) view.findViewById(R.id.item3);
		item4 = (TextViewLayout) view.findViewById(R.id.item4);
		item5 = (TextViewLayout) view.findViewById(R.id.item5);
		item6 = (TextViewLayout) view.findViewById(R.id.item6);
		item7 = (TextViewLayout) view.findViewById(R.id.item7);
		item8 = (TextViewLayout) view.findViewById(R.id.item8);
		item9 = (TextViewLayout) view.findViewById(R.id.item9);
		item10 = (TextViewLayout) view.findViewById(R.id.item10);
		item11 = (TextViewLayout) view.findViewById(R.id.item11);
		item12 = (TextViewLayout) view.findViewById(R.id.item12);
		item13 = (TextViewLayout) view.findViewById(R.id.item13);
		item14 = (TextViewLayout) view.findViewById(R.id.item14);
		item15 = (TextViewLayout) view.findViewById(R.id.item15);
		item16 = (TextViewLayout) view.findViewById(R.id.item16);
		item17 = (TextViewLayout) view.findViewById(R.id.item17);
		item18 = (TextViewLayout) view.findViewById(R.id.item18);
		item19 = (TextViewLayout) view.findViewById(R.id.item19);
		item20 = (TextViewLayout) view.findViewById(R.id.item20);
		item21 = (TextViewLayout) view.findViewById(R.id.item21);
		item23 = (TextViewLayout) view.findViewById(R.id.item23);
		item24 = (TextViewLayout) view.findViewById(R.id.item24);
		item25 = (TextViewLayout) view.findViewById(R.id.item25);
		item26 = (TextViewLayout) view.findViewById(R.id.item26);
		item27 = (TextViewLayout) view.findViewById(R.id.item27);
		item28 = (TextViewLayout) view.findViewById(R.id.item28);
		item29 = (TextViewLayout) view.findViewById(R.id.item29);
		item30 = (TextViewLayout) view.findViewById(R.id.item30);
		mShowNothing = (RelativeLayout) view.findViewById(R.id.show_nothing);
		mLl = (LinearLayout) view.findViewById(R.id.top_title);
		mNew_item1 = (TextViewLayout) view.findViewById(R.id.new_item1);
		mNew_item2 = (TextViewLayout) view.findViewById(R.id.new_item2);
		mNew_item3 = (TextViewLayout) view.findViewById(R.id.new_item3);
		mNew_item4 = (TextViewLayout) view.findViewById(R.id.new_item4);
		mNew_item5 = (TextViewLayout) view.findViewById(R.id.new_item5);
		mNew_item6 = (TextViewLayout) view.findViewById(R.id.new_item6);
		mNew_item7 = (TextViewLayout) view.findViewById(R.id.new_item7);
		mNew_item8 = (TextViewLayout) view.findViewById(R.id.new_item8);
		mNew_item9 = (TextViewLayout) view.findViewById(R.id.new_item9);
		mNew_item10 = (TextViewLayout) view.findViewById(R.id.new_item10);
		mNew_item11 = (TextViewLayout) view.findViewById(R.id.new_item11);
		mNew_iem12 = (TextViewLayout) view.findViewById(R.id.new_item12);
		mNew_item13 = (TextViewLayout) view.findViewById(R.id.new_item13);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * Starts the single request behind this screen. It only runs when the fragment was built with
	 * instance(), because getArguments() must hold the "data" map.
	 */
	public void getMessage() {
		Map<String, Object> map = (Map<String, Object>) getArguments()
				.getSerializable("data");
		String familyId = null;
		// A missing key becomes "" rather than null. For example, a map with no "ID" entry sends
		// QFAMILYID "" to the service. A present value that is not a String throws
		// ClassCastException.
		familyId=map.get("ID")==null?"":(String) map.get("ID");
		String qyear = null;
		qyear=map.get("QYEAR")==null?"":(String) map.get("QYEAR");

		// Reuses one dialog across repeated lazy loads, so calling show() again does not create a
		// second window.
		if (Dialog == null) {
			Dialog = CustomProgressDialog.createDialog(getActivity());
		}
		Dialog.show();

		// The service receives the procedure name through sqlKey and its two parameters under the
		// names QYEAR and QFAMILYID.
		Map<String, Object> resMap = new HashMap<String, Object>();
		resMap.put("QYEAR", qyear);
		resMap.put("QFAMILYID", familyId);
		resMap.put("sqlType", "proc");
		resMap.put("sqlKey", "proc_production_living");

		PubCommonServiceImpl service = new PubCommonServiceImpl();
		// The 0 passed here matches the only case the handler acts on. Any other what code falls
		// through to default and does nothing.
		service.loadDataList(resMap, handler, 0);

	}

	/**
	 * This Handler() is built with no explicit Looper, so it binds to the Looper of the thread
	 * that constructs the fragment. handleMessage runs on that thread, which is where the view
	 * updates below must happen.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The dialog is closed before the view check, so it is also dismissed when the
				// result arrives after the view has been destroyed.
				if (Dialog != null && Dialog.isShowing()) {
					Dialog.dismiss();
				}
				// With no view there is nothing to fill, so the result is dropped. Without this
				// check, the stale row fields would be written after the view is gone.
				if (getView() == null) {
					break;
				}
				// A non-PubDataList object in msg.obj throws ClassCastException. When the code is
				// "00", getData() must be non-null, because isEmpty() is called on it.
				PubDataList pub = (PubDataList) msg.obj;
				// Only code "00" with at least one row counts as success; a null result, any
				// other code or an empty list hides the title block and shows the empty-state
				// view instead.
				if (pub != null && "00".equals(pub.getCode()) && !pub.getData().isEmpty()) {
					mLl.setVisibility(View.VISIBLE);
					mShowNothing.setVisibility(View.GONE);

					// Each column follows the same pattern: a null or absent value becomes "", and
					// anything else is cast to String. A non-String value in the row therefore
					// throws and stops the rows after it from being filled.
					String string1 = null;
					// Every field reads row 0 only.
					if(pub.getData().get(0).get("GDMJ")==null){
						string1 = "";
					}else{
						string1 = (String) pub.getData().get(0).get("GDMJ");
					}
					// The third argument follows the label. Numbered labels such as "1." are
					// passed 0, and the unnumbered sub-rows under them are passed 1.
					item1.setLeftRightText("1.耕地面积(亩):", string1, 0);
					String string2 = null;
					if(pub.getData().get(0).get("YXGJMJ")==null){
						string2 = "";
					}else{
						string2 = (String) pub.getData().get(0).get("YXGJMJ");
					}
					item2.setLeftRightText("有效灌溉面积(亩):",
							string2, 1);
					String string3 = null;
					if(pub.getData().get(0).get("LDMJ")==null){
						string3 = "";
					}else{
						string3 = (String) pub.getData().get(0).get("LDMJ");
					}
					item3.setLeftRightText("2.林地面积(亩):", string3, 0);
					String string4 = null;
					if(pub.getData().get(0).get("TGHLMJ")==null){
						string4 = "";
					}else{
						string4 = (String) pub.getData().get(0).get("TGHLMJ");
					}
					item4.setLeftRightText("退耕还林面积(亩):",
							string4, 1);
					String string5 = null;
					if(pub.getData().get(0).get("LGMJ")==null){
						string5 = "";
					}else{
						string5 = (String) pub.getData().get(0).get("LGMJ");
					}
					// LGMJ is another sub-row, passed 1, under the "2." group that begins with
					// item3, just as TGHLMJ is.
					item5.setLeftRightText("林果面积(亩):", string5, 1);
					String string6 = null;
					if(pub.getData().get(0).get("MCDMJ")==null){
						string6 = "";
					}else{
						string6 = (String) pub.getData().get(0).get("MCDMJ");
					}
					item6.setLeftRightText("3.牧草地面积(亩):",
							string6, 0);
					String string7 = null;
					if(pub.getData().get(0).get("SMMJ")==null){
						string7 = "";
					}else{
						string7 = (String) pub.getData().get(0).get("SMMJ");
					}
					item7.setLeftRightText("4.水面面积(亩):", string7, 0);

					String string8 = null;
					if(pub.getData().get(0).get("YSKN")==null){
						string8 = "";
					}else{
						string8 = (String) pub.getData().get(0).get("YSKN");
					}
					item8.setLeftRightText("5.饮水是否困难:", string8,
							0);
					String string9 = null;
					if(pub.getData().get(0).get("YSAQ")==null){
						string9 = "";
					}else{
						string9 = (String) pub.getData().get(0).get("YSAQ");
					}
					item9.setLeftRightText("6.饮水是否安全:", string9,
							0);
					String string10 = null;
					if(pub.getData().get(0).get("TSHYD")==null){
						string10 = "";
					}else{
						string10 = (String) pub.getData().get(0).get("TSHYD");
					}
					item10.setLeftRightText("7.是否通生活用电:",
							string10, 0);
					String string11 = null;
					if(pub.getData().get(0).get("TGBDS")==null){
						string11 = "";
					}else{
						string11 = (String) pub.getData().get(0).get("TGBDS");
					}
					item11.setLeftRightText("8.是否通广播电视:",
							string11, 0);
					String string12 = null;
					if(pub.getData().get(0).get("JLCZGL")==null){
						string12 = "";
					}else{
						string12 = (String) pub.getData().get(0).get("JLCZGL");
					}
					item12.setLeftRightText("9.距离村主干路(公里):",
							string12, 0);
					String string13 = null;
					if(pub.getData().get(0).get("RHLLX")==null){
						string13 = "";
					}else{
						string13 = (String) pub.getData().get(0).get("RHLLX");
					}
					item13.setLeftRightText("10.入户路类型:", string13,
							0);
					String string14 = null;
					if(pub.getData().get(0).get("ZFMJ")==null){
						string14 = "";
					}else{
						string14 = (String) pub.getData().get(0).get("ZFMJ");
					}
					item14.setLeftRightText("11.住房面积(平方米):",
							string14, 0);
					String string15 = null;
					if(pub.getData().get(0).get("ZFWF")==null){
						string15 = "";
					}else{
						string15 = (String) pub.getData().get(0).get("ZFWF");
					}
					item15.setLeftRightText("12.主要住房是否危房:",
							string15, 0);
					String string16 = null;
					if(pub.getData().get(0).get("WSCS")==null){
						string16 = "";
					}else{
						string16 = (String) pub.getData().get(0).get("WSCS");
					}
					item16.setLeftRightText("13.有无卫生厕所:",
							string16, 0);
					String string17 = null;
					if(pub.getData().get(0).get("ZYRLLX")==null){
						string17 = "";
					}else{
						string17 = (String) pub.getData().get(0).get("ZYRLLX");
					}
					item17.setLeftRightText("14.主要燃料类型:",
							string17, 0);
					String string18 = null;
					if(pub.getData().get(0).get("CYHZS")==null){
						string18 = "";
					}else{
						string18 = (String) pub.getData().get(0).get("CYHZS");
					}
					item18.setLeftRightText("15.是否加入农村合作社:",
							string18, 0);
					String string19 = null;
					if(pub.getData().get(0).get("JTNJSR")==null){
						string19 = "";
					}else{
						string19 = (String) pub.getData().get(0).get("JTNJSR");
					}
					// The asterisk is part of the label text. It appears the same way on items 18
					// and 21.
					item19.setLeftRightText("16.*家庭年纯收入(元):",
							string19, 0);
					String string20 = null;
					if(pub.getData().get(0).get("JTNRJSR")==null){
						string20 = "";
					}else{
						string20 = (String) pub.getData().get(0)
								.get("JTNRJSR");
					}
					item20.setLeftRightText("17.家庭人均纯收入(元):",
							string20, 0);
					String string21 = null;
					if(pub.getData().get(0).get("JTNSR")==null){
						string21 = "";
					}else{
						string21 = (String) pub.getData().get(0).get("JTNSR");
					}
					item21.setLeftRightText("18.*家庭年收入(元):",
							string21, 0);
					String string22 = null;
					if(pub.getData().get(0).get("QJSCJYXSR")==null){
						string22 = "";
					}else{
						string22 = (String) pub.getData().get(0)
								.get("QJSCJYXSR");
					}
					// From here on, the local variable numbers and the view numbers differ by one.
					// string22 (QJSCJYXSR) fills item23, and so on up to string29 filling item30.
					item23.setLeftRightText("19.家庭经营性收入(元):",
							string22, 0);

					String string23 = null;
					if(pub.getData().get(0).get("GLBT")==null){
						string23 = "";
					}else{
						string23 = (String) pub.getData().get(0).get("GLBT");
					}
					item24.setLeftRightText("20.各种补贴(元):", string23,
							0);
					String string24 = null;
					if(pub.getData().get(0).get("LQJHSYJ")==null){
						string24 = "";
					}else{
						string24 = (String) pub.getData().get(0)
								.get("LQJHSYJ");
					}
					// Items 25 through 29 are unnumbered sub-rows passed 1. They appear between
					// the "20." and "21." labels.
					item25.setLeftRightText("领取计划生育金(元):",
							string24, 1);
					String string25 = null;
					if(pub.getData().get(0).get("LQDBJ")==null){
						string25 = "";
					}else{
						string25 = (String) pub.getData().get(0).get("LQDBJ");
					}
					item26.setLeftRightText("领取低保金(元):", string25,
							1);
					String string26 = null;
					if(pub.getData().get(0).get("LQYLBXJ")==null){
						string26 = "";
					}else{
						string26 = (String) pub.getData().get(0)
								.get("LQYLBXJ");
					}
					item27.setLeftRightText("领取养老保险金(元):",
							string26, 1);
					String string27 = null;
					if(pub.getData().get(0).get("STBZJ")==null){
						string27 = "";
					}else{
						string27 = (String) pub.getData().get(0).get("STBZJ");
					}
					item28.setLeftRightText("生态补贴金(元):", string27,
							1);
					String string28 = null;
					if(pub.getData().get(0).get("CCXSR")==null){
						string28 = "";
					}else{
						string28 = (String) pub.getData().get(0).get("CCXSR");
					}

					item29.setLeftRightText("财产性收入(元):", string28,
							1);
					String string29 = null;
					if(pub.getData().get(0).get("JTSCXZC")==null){
						string29 = "";
					}else{
						string29 = (String) pub.getData().get(0).get("JTSCXZC");
					}
					item30.setLeftRightText("21.*生产经营性支出(元):",
							string29, 0);
					
					
					
					// The thirteen columns for the mNew rows are all read first and then applied
					// together below. Each follows the same null-to-"" rule as the rows above.
					String string30 = null;
					if(pub.getData().get(0).get("YBYX")==null){
						string30 = "";
					}else{
						string30 = (String) pub.getData().get(0).get("YBYX");
					}
					String string31 = null;
					if(pub.getData().get(0).get("WHDK")==null){
						string31 = "";
					}else{
						string31 = (String) pub.getData().get(0).get("WHDK");
					}
					String string32 = null;
					if(pub.getData().get(0).get("LQWBJ")==null){
						string32 = "";
					}else{
						string32 = (String) pub.getData().get(0).get("LQWBJ");
					}
					String string33 = null;
					if(pub.getData().get(0).get("NZBT")==null){
						string33 = "";
					}else{
						string33 = (String) pub.getData().get(0).get("NZBT");
					}
					String string34 = null;
					if(pub.getData().get(0).get("LSBT")==null){
						string34 = "";
					}else{
						string34 = (String) pub.getData().get(0).get("LSBT");
					}
					String string35 = null;
					if(pub.getData().get(0).get("XNHYL")==null){
						string35 = "";
					}else{
						string35 = (String) pub.getData().get(0).get("XNHYL");
					}
					String string36 = null;
					if(pub.getData().get(0).get("YLJZ")==null){
						string36 = "";
					}else{
						string36 = (String) pub.getData().get(0).get("YLJZ");
					}
					String string37 = null;
					if(pub.getData().get(0).get("DBYL")==null){
						string37 = "";
					}else{
						string37 = (String) pub.getData().get(0).get("DBYL");
					}
					String string38 = null;
					if(pub.getData().get(0).get("ZLSR")==null){
						string38 = "";
					}else{
						string38 = (String) pub.getData().get(0).get("ZLSR");
					}
					String string39 = null;
					if(pub.getData().get(0).get("LXGXHL")==null){
						string39 = "";
					}else{
						string39 = (String) pub.getData().get(0).get("LXGXHL");
					}
					String string40 = null;
					if(pub.getData().get(0).get("ZDBCK")==null){
						string40 = "";
					}else{
						string40 = (String) pub.getData().get(0).get("ZDBCK");
					}
					String string41 = null;
					if(pub.getData().get(0).get("RJXF")==null){
						string41 = "";
					}else{
						string41 = (String) pub.getData().get(0).get("RJXF");
					}
					String string42 = null;
					if(pub.getData().get(0).get("QTZY")==null){
						string42 = "";
					}else{
						string42 = (String) pub.getData().get(0).get("QTZY");
					}
					
					// Labels here are passed 1 as sub-rows, except for the two numbered labels, 22
					// and 23, at the end.
					mNew_item1.setLeftRightText("有无因病、因学贷款:", string30, 1);
					mNew_item2.setLeftRightText("未偿还贷款:", string31, 1);
					mNew_item3.setLeftRightText("领取五保金(元):",
							string32, 1);
					mNew_item4.setLeftRightText("农资综合补贴(元):",
							string33, 1);
					mNew_item5.setLeftRightText("粮食直接补贴(元):",
							string34, 1);
					mNew_item6.setLeftRightText("新农合作医疗保险(元):",
							string35, 1);
					mNew_item7.setLeftRightText("医疗救助金(元):",
							string36, 1);
					mNew_item8.setLeftRightText("大病医疗商业补充金(元):",
							string37, 1);
					mNew_item9.setLeftRightText("租赁收入(元):",
							string38, 1);
					mNew_item10.setLeftRightText("利息、股息、红利收入(元):",
							string39, 1);
					mNew_item11.setLeftRightText("征地补偿款(元):",
							string40, 1);
					// mNew_iem12 carries the numbered "22." label, so it is passed 0, like the
					// other numbered rows.
					mNew_iem12.setLeftRightText("22.贫困户人均生活消费支出(元):",
							string41, 0);
					mNew_item13.setLeftRightText("23.其他转移性收入(元):",
							string42, 0);
					
				} else {
					// This is reached for a null result, for any code other than "00", or for an
					// empty data list. The rows keep whatever values they held before and are only
					// hidden by the title block's visibility.
					mLl.setVisibility(View.GONE);
					mShowNothing.setVisibility(View.VISIBLE);
				}
				break;

			// Messages with any what code other than 0 are ignored.
			default:
				break;
			}
		}

	};

	@Override
	public void onDestroy() {
		// Passing null removes every pending callback and message on this handler. A result that
		// is already queued is therefore discarded instead of reaching handleMessage after
		// destruction.
		handler.removeCallbacksAndMessages(null);
		// Closing a dialog that is still showing keeps its window from outliving the fragment. The
		// null check covers the case where getMessage never ran.
		if (Dialog != null && Dialog.isShowing()) {
			Dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void LazyLoad() {
		// Both flags are kept by the base class. The request is only sent once the view exists and
		// the fragment is visible. Otherwise the call returns and waits for the next time the base
		// class invokes LazyLoad.
		if (!isCreateView || !isVisible) {
			return;
		}
		getMessage();
	}
}
