/*
 * Fills MPAndroidChart bar, pie, line and radar charts from prepared maps and gives each chart a
 * fixed look. Each method reads fixed keys from its map and casts the values to exact types, so a
 * caller must supply those keys with those types, or a cast or unboxing throws. Series values
 * become entries indexed by position, and the value at index j lines up with entry j of the label
 * list given to the chart data.
 */
package com.android.zhfp.ui;

import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.utils.PercentFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BarChartInit {

	/**
	 * Expects "xVals" as an ArrayList of labels and "yVals" as a list of series maps with "ydata",
	 * "title", "colors" and "titles". Each float[] in "ydata" is one stacked bar at x index j: {3,
	 * 5} draws segments 3 and 5 with a total of 8, coloured and named by "colors" and "titles" in
	 * order. Legend_Position 1 moves the legend right of the chart; any other value keeps the
	 * default.
	 */
	public void init_bar(BarChart mChart,Map<String,Object> map,int Legend_Position){
		
		mChart.setDescription("");//设置描述
		mChart.setPinchZoom(false);
		mChart.setDrawBarShadow(false);
		mChart.setDrawGridBackground(false);//去掉背景栅格
		XAxis xAxis = mChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置x轴显示位置在底部       默认顶部
		xAxis.setSpaceBetweenLabels(0);//设置标签之间的空间
		xAxis.setDrawGridLines(false);//去掉x轴背景栅格
		xAxis.setTextSize(8.5f);//x轴字体大小
		
		mChart.getRendererRightYAxis();
		if(Legend_Position==1){
			Legend l = mChart.getLegend();
			l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);//图例显示在图表右侧
		}
		
		YAxis right = mChart.getAxisRight();
		right.setEnabled(false);
		
		mChart.setDrawValueAboveBar(true);  //数值显示在柱子上方
		mChart.setScaleMinima(1f, 1f);      //设置x、y轴最小放大默认 1f
		
		ArrayList<String> xVals = new ArrayList<String>();
		
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		
		xVals = (ArrayList<String>)map.get("xVals");
		List<Map<String,Object>> YVals = (List<Map<String, Object>>) map.get("yVals");
		for(int i=0;i<YVals.size();i++){
			Map<String,Object> tmp = YVals.get(i);
			ArrayList<float[]> tmp_yVals = (ArrayList<float[]>) tmp.get("ydata");
			ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
			for(int j=0;j<tmp_yVals.size();j++){
				float[] val = tmp_yVals.get(j);
				yVals.add(new BarEntry(val, j));
			}
			BarDataSet set = new BarDataSet(yVals,(String)tmp.get("title"));
			set.setColors((int[])tmp.get("colors"));
			set.setStackLabels((String[])tmp.get("titles"));
			set.setBarSpacePercent(66f);
			set.setValueTextSize(8.5f);
			dataSets.add(set);
		}
		
		BarData data = new BarData(xVals, dataSets);
		data.setGroupSpace(60f);//各组柱之间的间隔
		
		mChart.setData(data);
		mChart.animateY(1500);//y轴方向动画
	}
	
	/**
	 * Expects "Vals" as a float[] with one slice per value, "titles" as slice labels in the same
	 * order, plus "colors" and "title". Percent mode with PercentFormatter shows shares, so {1, 3}
	 * appears as 25% and 75%.
	 */
	public void init_pieChar(PieChart chart,Map<String,Object> map){
		
        chart.setDescription("");
        // The translucent ring runs from the hole edge at 52 out to 57 percent of the pie radius.
        chart.setHoleRadius(52f);
        chart.setTransparentCircleRadius(57f);
        chart.setCenterText("乐安\n扶贫");
        chart.setCenterTextSize(18f);
        chart.setUsePercentValues(true);
        chart.setExtraLeftOffset(10f);
        chart.setDrawSliceText(false);// 是否绘制饼状图各分块文本
        

    	ArrayList<Entry> entries = new ArrayList<Entry>();
    	
    	float[] Vals = (float[]) map.get("Vals");
    	for(int i=0;i<Vals.length;i++) {
    		entries.add(new Entry(Vals[i], i));
    	}
        
        PieDataSet d = new PieDataSet(entries, (String)map.get("title"));
        d.setSliceSpace(2f);
        d.setColors((int[])map.get("colors"));
        
        
        
        PieData cd = new PieData((String[])map.get("titles"), d);
        cd.setValueFormatter(new PercentFormatter());
        cd.setValueTextSize(11f);
        cd.setValueTextColor(Color.WHITE);
        chart.setData(cd);
         
        Legend l = chart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
		
		chart.animateXY(900, 900);//x、y两个方向显示动画
		
	}
	
	/**
	 * Expects "Vals" as a list of series maps with a float[] under "data", a "title", and Integer
	 * colours under "HighLightColor", "Color" and "CircleColor", plus "titles" as a String[] of x
	 * labels. A missing colour fails when it is unboxed.
	 */
	public void init_LineChar(LineChart chart,Map<String,Object> map){
		chart.setDescription("");
		chart.setDrawGridBackground(false);//去掉背景栅格
		
		XAxis xAxis = chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(true);
		
		YAxis yAxis = chart.getAxisLeft();
		// Five labels on the left axis; the right axis is turned off below, so values are read
		// only from the left.
		yAxis.setLabelCount(5);
		
		YAxis right = chart.getAxisRight();
		right.setEnabled(false);
		
		List<Map<String,Object>> Vals = (List<Map<String, Object>>) map.get("Vals");
		ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
		for(int i=0;i<Vals.size();i++){
			ArrayList<Entry> e = new ArrayList<Entry>();
			float[] data = (float[]) Vals.get(i).get("data");
			for (int j = 0; j < data.length; j++) {
				e.add(new Entry(data[j], j));
			}
			LineDataSet d = new LineDataSet(e,(String)Vals.get(i).get("title"));
			d.setLineWidth(2.5f);
			d.setCircleSize(4.5f);//设置圆点的大小
			d.setHighLightColor((Integer)Vals.get(i).get("HighLightColor"));//设置高亮线的颜色
			d.setColor((Integer)Vals.get(i).get("Color"));//线的颜色
			d.setCircleColor((Integer)Vals.get(i).get("CircleColor"));//圆点颜色
			sets.add(d);
		}
		
		LineData cd = new LineData((String[])map.get("titles"), sets);
		
		chart.setData(cd);
		
		chart.animateX(750);//设置水平动画效果
	}
	
	/**
	 * Expects "Vals" like the line chart but with one Integer "color" per series, and "titles" as
	 * an ArrayList of spoke labels rather than an array. Each data index j is drawn on spoke j.
	 */
	public void init_RadarChart(RadarChart chart,Map<String,Object> map){
		chart.setDescription("");
		
		chart.setWebLineWidth(1.5f);//设置各个坐标轴的宽度
		chart.setWebLineWidthInner(0.75f);
		chart.setWebAlpha(100);//设置透明度
		
		XAxis xAxis = chart.getXAxis();
		xAxis.setTextSize(9f);//设置顶点字体大小
		
		YAxis yAxis = chart.getYAxis();
		yAxis.setLabelCount(5);
		yAxis.setTextSize(9f);//设置刻度字体大小
		yAxis.setStartAtZero(true);//是否从0开始
		
		Legend l = chart.getLegend();
		l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);//设置位置
		l.setXEntrySpace(7f);//设置标签之间的X间距
		l.setYEntrySpace(5f);//设置标签之间的Y间距
		
		List<Map<String,Object>> Vals = (List<Map<String, Object>>) map.get("Vals");
		ArrayList<RadarDataSet> sets = new ArrayList<RadarDataSet>();
		for(int i=0;i<Vals.size();i++){
			ArrayList<Entry> e = new ArrayList<Entry>();
			float[] data = (float[]) Vals.get(i).get("data");
			for (int j = 0; j < data.length; j++) {
				e.add(new Entry(data[j], j));
			}
			RadarDataSet set = new RadarDataSet(e,(String)Vals.get(i).get("title"));
			set.setColor((Integer)Vals.get(i).get("color"));//颜色
			set.setDrawFilled(true);//填充区域
			set.setLineWidth(2f);
			sets.add(set);
		}
		
		RadarData data = new RadarData((ArrayList<String>)map.get("titles"), sets);
		data.setValueTextSize(8f);
		
		chart.setData(data);
		// Unlike the other methods, this one starts no animation, so it asks the chart to redraw
		// directly.
		chart.invalidate();
		
	}

}
