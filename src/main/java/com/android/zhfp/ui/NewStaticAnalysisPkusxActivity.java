/*
 * Shows a statistics screen for poor households. onCreate binds the title bar, total label, bar
 * chart and pie chart, then search_data shows a progress dialog and asks PubCommonServiceImpl to
 * run a stored procedure, with the reply going to handler as message 0. The handler closes the
 * dialog and checks the reply code. It then fills the total label, a bar chart from PKSX_LIST with
 * each count as a share of the household total, a pie chart from WHCD_LIST, and up to four ring
 * progress views from JKQK_LIST. The Dialog field is shared between search_data and the handler.
 */
package com.android.zhfp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.allen.library.R;
import com.android.zhfp.view.CustomProgressDialog;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.entity.UserInfo;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.DatabaseHelper;
import com.lorroza.cus.client.pub.view.CircleProgressMidView;
import com.github.mikephil.charting.charts.BarChart;
import com.lee.wheel.widget.PieChart;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 
 * 功能：贫困户不同属性统计
 */
public class NewStaticAnalysisPkusxActivity extends Activity {

  private TextView title_tv ;
  private View mMidview;
  private Button back;
  private PieChart mPiechart;
  private BarChart barchart;
  private DatabaseHelper db;
  /**
   * Set by search_data and dismissed at the start of every handler message; it is null until the
   * first search.
   */
  private CustomProgressDialog Dialog = null;
  private TextView text;
  private UserInfo user;

  /**
   * These ring views and their labels are looked up only inside the handler, and only when
   * JKQK_LIST has rows; until then they stay null.
   */
  private CircleProgressMidView left;
  private CircleProgressMidView mid ;
  private CircleProgressMidView right;
  private CircleProgressMidView right1 ;
  private TextView left_text;
  private TextView mid_text ;
  private TextView right_text ;
  private TextView right_text1 ;
  
  
  
  
  private Button upload;
  private com.github.mikephil.charting.charts.PieChart piechart;

  /**
   * A Handler built without a Looper argument uses the looper of the thread that constructs the
   * activity, so handleMessage updates views on that thread.
   */
  private Handler handler = new Handler() {
    // Holds the household total once per PKSX_LIST row and serves as the divisor for each bar's
    // percentage.
    private int[] mWindow_l;
    private List<Integer> mListPercent;

    @Override
    public void handleMessage(Message msg) {
      // Dismissing before the switch closes the dialog for every reply, failed ones included.
      if (Dialog != null) {
        Dialog.dismiss();
      }
      switch (msg.what) {
        case 0:
          PubData pub = (PubData) msg.obj;
          // Only code "00" counts as success; a null reply or any other code leaves every view as
          // it was.
          if (pub == null || !"00".equals(pub.getCode())) {
            if (Dialog != null) {
              Dialog.dismiss();
            }
          } else {
            // Concatenating with "" turns a missing value into the text "null" instead of
            // throwing.
            String total_name = pub.getData().get("total_name") + "";
            String total_num = pub.getData().get("total_num")+ "";
            text.setText(total_name + "未脱贫数" + total_num);
            
            List<Map<String, Object>> list = (List<Map<String, Object>>) pub.getData()
                .get("PKSX_LIST");
            if (list == null) {
              list = new ArrayList<Map<String, Object>>();
            }
            // total_num must hold an integer followed by 户, e.g. "120户" gives 120; without 户,
            // indexOf returns -1 and substring throws.
            String window_Num = total_num.substring(0, total_num.indexOf("户"));
            int windoww = Integer.parseInt(window_Num);
            double[] percent_ = new double[list.size()];
            mWindow_l = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
              mWindow_l[i] = windoww;
            }
            String[] percent_to_string = new String[list.size()];
            List<Integer> data_to_interger = new ArrayList<Integer>();
            for (int j = 0; j < list.size(); j++) {
              
              // DATA_COUNT must be a numeric String for every PKSX_LIST row; a null or other type
              // throws here. A missing PKSX_LIST is treated as an empty list above.
              data_to_interger.add(Integer.parseInt((String) list.get(j).get("DATA_COUNT")));
            }
            // Unboxes the parsed counts into a plain int array for the percentage arithmetic.
            int[] use = new int[list.size()];
            Integer[] objects = data_to_interger.toArray(new Integer[list.size()]);
            for (int u = 0; u < list.size(); u++) {
              use[u] = objects[u];
            }
            for (int j = 0; j < list.size(); j++) {
              // A household total of zero returns from handleMessage entirely, so no bar chart,
              // pie chart or ring view is filled.
              if (mWindow_l[j] == 0) {
                return;
              }
              // Each percentage is DATA_COUNT over the household total, rounded to two places,
              // e.g. 30 of 120 gives 25.0; the "#.00" pattern formats with US symbols so that
              // Double.valueOf can always read the result.
              double d = (double) use[j] / (double) mWindow_l[j];
              percent_[j] = Double.valueOf(new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US))
                  .format(((double) use[j] / (double) mWindow_l[j]) * 100));
              percent_to_string[j] = String.valueOf(percent_[j]);
            }
            // Holds the percentage strings in row order, so index i lines up with PKSX_LIST row i
            // when labels are built.
            List<String> percent_to_list = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {

              percent_to_list.add(percent_to_string[i]);

            }
            
            // 初始化数据
            List<String> option = new ArrayList<String>();
            // 条形图
            List<Map<String, Object>> map = new ArrayList<Map<String, Object>>();
            Map<String, Object> first = new HashMap<String, Object>();
            ArrayList<float[]> first_data = new ArrayList<float[]>();
            Map<String, Object> tmp = new HashMap<String, Object>();

            // list can no longer be null here; an empty list skips the bar chart.
            if (list != null && !list.isEmpty()) {
              for (int i = 0; i < list.size(); i++) {

                // Each row becomes one bar with a single value, labelled with the name followed by
                // the percentage, e.g. name "A" at 25.0 gives "A25.0%".
                first_data.add(new float[] { Float.parseFloat((String) list.get(i).get("DATA_COUNT")) });

                option.add((String) list.get(i).get("ATTR_VALUE_NAME")+percent_to_list.get(i)+"%");
              }
              
              // The keys ydata, title, titles and colors, plus yVals and xVals on tmp, form the
              // map layout that init_bar reads.
              first.put("ydata", first_data);
              first.put("title", "贫困户类型统计(户)");
              first.put("titles", new String[] {""});
              first.put("colors", new int[] { 0xff06bcf0 });
              
              map.add(first);
              tmp.put("yVals", map);
              tmp.put("xVals", option);
              new BarChartInit().init_bar(barchart, tmp, 0);
            }

            // 饼图
            tmp.clear();
            List<Map<String, Object>> WHCD_LIST = (List<Map<String, Object>>) pub.getData()
                .get("WHCD_LIST");
            if (WHCD_LIST != null && !WHCD_LIST.isEmpty()) {
              double[] aa = new double[WHCD_LIST.size()];
              String[] bb = new String[WHCD_LIST.size()];
              int[] cc = new int[WHCD_LIST.size()];

              for (int i = 0; i < WHCD_LIST.size(); i++) {
                // A missing DATA_COUNT makes a zero-sized slice rather than failing.
                aa[i] = WHCD_LIST.get(i).get("DATA_COUNT") == null ? 0
                    : Double.parseDouble((String) WHCD_LIST.get(i).get("DATA_COUNT"));
                bb[i] = (String) WHCD_LIST.get(i).get("ATTR_VALUE_NAME");
                // FLAG is read as a hex colour; parsing as long lets eight-digit ARGB values above
                // the int range through, and intValue keeps the low 32 bits, e.g. "ff06bcf0"
                // becomes 0xff06bcf0. A null or empty FLAG keeps the default colour.
                String colorStr = (String) WHCD_LIST.get(i).get("FLAG");
                int color = 0xfffcd959;
                if (colorStr != null && !"".equals(colorStr)) {
                  Long l = Long.parseLong(colorStr, 16);
                  color = l.intValue();
                }

                cc[i] = color;

              }
              // Titles, colours and values are set as parallel arrays of equal length, one entry
              // per WHCD_LIST row.
              mPiechart.setTitles(bb);
              mPiechart.setColors(cc);
              mPiechart.setValues(aa);
              mPiechart.setEmptyMsg("暂无数据");
              // postInvalidate asks the pie chart to redraw with the new arrays.
              mPiechart.postInvalidate();
            }
            
            // 环形进度
            List<Map<String, Object>> JKQK_LIST = (List<Map<String, Object>>) pub.getData()
                .get("JKQK_LIST");
            if (JKQK_LIST != null && !JKQK_LIST.isEmpty()) {
              left = (CircleProgressMidView)findViewById(R.id.left);
              mid =(CircleProgressMidView)findViewById(com.android.jxfp.ui.R.id.mid);
              right = (CircleProgressMidView)findViewById(R.id.right);
              right1 = (CircleProgressMidView)findViewById(com.android.jxfp.ui.R.id.right1);
              left_text= (TextView)findViewById(com.android.jxfp.ui.R.id.left_text);
              mid_text = (TextView)findViewById(com.android.jxfp.ui.R.id.mid_text);
              right_text = (TextView)findViewById(com.android.jxfp.ui.R.id.right_text);
              right_text1 = (TextView)findViewById(com.android.jxfp.ui.R.id.right_text1);
              // The sum of all JKQK_LIST counts is the divisor for each ring's share, e.g. counts
              // 10, 30 and 60 give 10.0, 30.0 and 60.0.
              int totalcount=0;
              for (int j = 0; j < JKQK_LIST.size(); j++) {
                int data_count = Integer.parseInt((String) JKQK_LIST.get(j).get("DATA_COUNT"));
                totalcount = totalcount+data_count;
              }
              
              for (int i = 0; i < JKQK_LIST.size(); i++) {
                int data_count = Integer.parseInt((String) JKQK_LIST.get(i).get("DATA_COUNT"));
                double percent = 0;
                // When every count is zero the total is zero, so percent stays 0 instead of
                // dividing by zero.
                if (totalcount > 0) {
                  percent = Double.valueOf(new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US))
                      .format(((double) data_count / (double) (totalcount)) * 100));
                }
                String colorStr = (String) JKQK_LIST.get(i).get("FLAG");
                int color = 0xfffcd959;
                if (colorStr != null && !"".equals(colorStr)) {
                  Long l = Long.parseLong(colorStr, 16);
                  color = l.intValue();
                }

                String name = (String) JKQK_LIST.get(i).get("ATTR_VALUE_NAME");
                // Rows 0 to 3 map in order to the left, mid, right and right1 rings; any further
                // rows are read but shown nowhere.
                if(i==0){ 
                  left.setProgress(percent); 
                  
                  // A zero count shows the fixed text "0.00%"; otherwise the double's own text is
                  // used, so 25.0 shows as "25.0%" with a single decimal place.
                  if(data_count==0){
                    left.setmTxtHint2("0.00%");      
                  }else{
                    left.setmTxtHint2(percent+"%"); 
                  }
                  left.setmTxtHint1(data_count+""); 
                  left.setColor(color);
                  left_text.setText(name);
                } 
                 if(i==1){
                   mid.setProgress(percent); 
                   if(data_count==0){
                     mid.setmTxtHint2("0.00%");
                   }else{
                     mid.setmTxtHint2(percent+"%");
                   }              
                   mid.setmTxtHint1(data_count+"");
                   mid.setColor(color);
                   mid_text.setText(name);
                }
                if(i==2){
                  right.setProgress(percent); 
                  if(data_count==0){
                    right.setmTxtHint2("0.00%");
                  }else{
                    right.setmTxtHint2(percent+"%");
                  }              
                  right.setmTxtHint1(data_count+"");
                  right.setColor(color);
                  right_text.setText(name);
               }
                if(i==3){
                  right1.setProgress(percent); 
                  if(data_count==0){
                    right1.setmTxtHint2("0.00%");
                  }else{
                    right1.setmTxtHint2(percent+"%");
                  }              
                  right1.setmTxtHint1(data_count+"");
                  right1.setColor(color);
                  right_text1.setText(name);
               }
              } 
             
            }
            
            
          }
          break;

      }
    }
  };

  /**
   * The views bound here must exist before search_data runs, because the handler writes to text,
   * barchart and mPiechart.
   */
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(com.android.jxfp.ui.R.layout.new_count_pkhsx);
    
    mMidview = findViewById(com.android.jxfp.ui.R.id.title_view);
    title_tv = (TextView) mMidview.findViewById(com.android.jxfp.ui.R.id.title_text);
    title_tv.setText("贫困户基本信息统计");
    back = (Button) mMidview.findViewById(com.android.jxfp.ui.R.id.btn_back);
    back.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        finish();
      }
    });
    
    text = (TextView) findViewById(com.android.jxfp.ui.R.id.total_num);
    barchart = (BarChart) findViewById(com.android.jxfp.ui.R.id.chart1);
    mPiechart = (PieChart) findViewById(com.android.jxfp.ui.R.id.piechart);
    
    this.search_data();
  }

  public void search_data() {
    // Each call creates a new dialog and replaces the field, so the handler dismisses the latest
    // one.
    Dialog = CustomProgressDialog.createDialog(this);
    Dialog.show();
    Map<String, Object> resMap = new HashMap<String, Object>();
    // sqlType "proc" selects a stored procedure call and sqlKey names it; the final 0 is the
    // message code handled in handleMessage.
    resMap.put("sqlType", "proc");// 存储过程
    resMap.put("sqlKey", "FP_POOR_CLIENT_COUNT.poor_data_pksx_count");
    new PubCommonServiceImpl().loadData(resMap, handler, 0);
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key closes the screen at once and consumes the event; other keys fall through to
    // the default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

}
