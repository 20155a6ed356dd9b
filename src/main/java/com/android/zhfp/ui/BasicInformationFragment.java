/*
 * Shows one household's basic record as label/value rows, read from a map passed in the fragment
 * arguments. The fragment is created only through instance(), which stores the map under the
 * "data" key; onCreateView reads it back and fills each TextViewLayout. Missing keys become empty
 * strings, and an empty map shows the placeholder layout instead.
 */
package com.android.zhfp.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.jxfp.ui.R;
import com.lee.wheel.widget.TextViewLayout;

import java.io.Serializable;
import java.util.Map;

public class BasicInformationFragment extends Fragment {

	/**
	 * Label/value rows, looked up once in onCreateView and filled from the same map.
	 */
	private TextViewLayout  mTell,blank_card_id,blank,yinpin_num,zyzpyy,qtzyyy,addr,pksx,item_text;
	private RelativeLayout  mShowNothing;

   /**
    * Use this instead of the constructor: the map is kept in the arguments Bundle, so onCreateView
    * can read it back under the same "data" key.
    */
   public  static Fragment instance(Map<String, Object> map){
	   BasicInformationFragment fragment = new BasicInformationFragment();
	   Bundle bundle = new Bundle();
	   bundle.putSerializable("data", (Serializable) map);
	   fragment.setArguments(bundle);
	   return fragment;
   }
	
	/**
	 * 创建fragment视图
	 */
	 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.archives_basic_information, null);
		addr = (TextViewLayout) view.findViewById(R.id.addr);
		item_text = (TextViewLayout) view.findViewById(R.id.item_text);
		blank = (TextViewLayout) view.findViewById(R.id.blank);
		blank_card_id = (TextViewLayout) view.findViewById(R.id.blank_card_id);
		pksx = (TextViewLayout) view.findViewById(R.id.pksx);
		zyzpyy = (TextViewLayout) view.findViewById(R.id.zyzpyy);
		qtzyyy = (TextViewLayout) view.findViewById(R.id.qtzyyy);
		yinpin_num = (TextViewLayout) view.findViewById(R.id.yinpin_num);
		mShowNothing = (RelativeLayout) view.findViewById(R.id.show_nothing);

		mTell = (TextViewLayout) view
				.findViewById(R.id.tell);
		
		// The map must be present, because it is dereferenced at once; instance() always stores
		// one.
		Map<String, Object> map =(Map<String, Object>)getArguments().getSerializable("data");
		// An empty map only reveals the placeholder and leaves every row with its layout defaults.
		if (map.isEmpty())
			  mShowNothing.setVisibility(View.VISIBLE);
	     else{
	    	 // Each field follows the same pattern: a null or missing key gives "", otherwise the
	    	 // value is cast to String.
	    	 String addr_str ="";
				if (map.get("JTDZ") == null) {
					addr_str = "";
				} else {
					addr_str = (String) map.get("JTDZ");
				}
				// Every occurrence of the literal city name is removed from the address, so
				// "抚州市临川区" is shown as "临川区".
				addr.setLeftRightText("地址：",addr_str.replaceAll("抚州市", ""),0);
				
				String name_str ="";
				if (map.get("HZXM") == null) {
					name_str = "";
				} else {
					name_str = (String) map.get("HZXM");
				}
				String tel_str ="";
				if (map.get("SJHM") == null) {
					tel_str = "";
				} else {
					tel_str = (String) map.get("SJHM");
				}
				String yinpin_str ="";
				if (map.get("YINPIN_NUM") == null) {
					yinpin_str = "";
				} else {
					// This value is read as a Double, and intValue() drops the fraction, so 2.0 is
					// shown as "2".
					yinpin_str = "" + ((Double) map.get("YINPIN_NUM")).intValue();
				}
				Html.fromHtml("姓名: <font color='#1A1A1A'>"+name_str+"</FONT>  电话: <font color='#1A1A1A'>"+tel_str+"</FONT>");
				item_text.setLeftRightText("姓名：", name_str,0);
				mTell.setLeftRightText("电话：", tel_str,0);
				yinpin_num.setLeftRightText("因贫辍学人数:",yinpin_str,0);
				
				String blank_str = "";
				if (map.get("KHYH") == null) {
					blank_str = "";
				} else {
					blank_str = (String) map.get("KHYH");
				}
				blank.setLeftRightText("开户银行:", blank_str,0);
				
				String blank_card_id_str = "";
				if (map.get("YHZH") == null) {
					blank_card_id_str = "";
				} else {
					blank_card_id_str = (String) map.get("YHZH");
				}
				blank_card_id.setLeftRightText("银行账号:", blank_card_id_str,0);
				
				String pksx_str = "";
				if (map.get("PKHSX") == null) {
					pksx_str = "";
				} else {
					pksx_str = (String) map.get("PKHSX");
				}
				
				String zyzpyy_str = "";
				if (map.get("ZPYY") == null) {
					zyzpyy_str = "";
				} else {
					zyzpyy_str = (String) map.get("ZPYY");
				}
				String qtzyyy_str = "";
				if (map.get("QTZPYY") == null) {
					qtzyyy_str = "";
				} else {
					qtzyyy_str = (String) map.get("QTZPYY");
				}
				// These three rows are filled after all three values are read; the order has no
				// effect because each row is independent.
				pksx.setLeftRightText("贫困属性:", pksx_str,0);
				zyzpyy.setLeftRightText("主要致贫原因:", zyzpyy_str,0);
				qtzyyy.setLeftRightText("其他致贫原因:", qtzyyy_str,0);
		}
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
