/*
 * Builds an achartengine bar chart view from caller data. initData stores the x labels, title,
 * series maps and y ceiling, and getBarChartView turns them into a renderer and a dataset. Each
 * series map supplies a "title" string, a "data" double array and a "color" Integer; renderer and
 * dataset walk the same list in the same order, so the i-th colour goes with the i-th series.
 * initData must run before getBarChartView, which reads the stored fields without checks.
 */
package com.android.zhfp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class BarChartView {
	private Context mContext;
	private String mTitle;
	private List<String> option;
	private List<Map<String,Object>> map;
	/**
	 * Used as the fixed top of the y axis, with 0 as its bottom.
	 */
	private int max_Y;
	private XYMultipleSeriesRenderer renderer;
	private int[] margins; 
	public BarChartView(Context context) {
		mContext = context;
    	renderer = new XYMultipleSeriesRenderer();
	}
	
	public void initData(List<String> option,String title,List<Map<String,Object>> map,int max_Y){
		mTitle = title;
		this.option = option;
		this.map = map;
		this.max_Y = max_Y;
	}
	
	public View getBarChartView(){
		buildBarRenderer();
	       //ChartFactory：用于创建图表类型 LineChart(线图)、TimeChart(时刻图)、BarChart(柱状图)、PieChart(饼状图)  
		int length = map.size()+4;
		if(length>10){
			length = 10;
		}
        // setChartSettings calls setXLabels(0), so the only x labels are the option strings added
        // below.
        setChartSettings(renderer,mTitle, "", "", 0,length, 0, max_Y, Color.BLACK, Color.LTGRAY);
        // Runs after buildBarRenderer, so it reaches the series renderers added there.
        for(int i=0;i<renderer.getSeriesRendererCount();i++){
        	//设置是否显示柱上的数值
        	renderer.getSeriesRendererAt(i).setDisplayChartValues(true);
        }
        int size = option.size();
        // The margins array holds a fixed four entries (top, left, bottom, right), and every entry is 60.
        margins = new int[] {60, 60, 60, 60};
        // Each option string becomes the label at x value i.
        for(int i=0;i<size;i++){
        	renderer.addXTextLabel(i, option.get(i));
        }
    	renderer.setMargins(margins);
        renderer.setMarginsColor(0x00ffffff);  
        // Panning is allowed only along x, so a wide chart scrolls sideways while zoom stays off.
        renderer.setPanEnabled(true,false);//是否能移动  
        renderer.setZoomEnabled(false,false);  
        renderer.setZoomRate(1.0f);  
        renderer.setInScroll(true);  
        renderer.setBackgroundColor(0x00ffffff);
        renderer.setApplyBackgroundColor(false);  
        // The one shared renderer styles every series in the dataset.
        View view = ChartFactory.getBarChartView(mContext, buildBarDataset(map), renderer, BarChart.Type.DEFAULT);
        view.setBackgroundColor(0x00ffffff);
        return view;
	}
	
	

	/** 
     * 创建柱状图的Dataset
     */  
    private XYMultipleSeriesDataset buildBarDataset(List<Map<String,Object>> map) {
        //实例化一个多个序列的集成对象。
    	XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        // 为每一项数据初始化一个柱状图序列。
    	int length = map.size();
        // Each category series holds one map entry's values, and toXYSeries turns it into the XY
        // form the dataset takes; a null "data" array makes the loop throw.
        for (int i = 0; i < length; i++) {  
            //实例化序列的数据源。
            CategorySeries series = new CategorySeries((String) map.get(i).get("title"));
            // 在序列中添加数值。
            double[] data = (double[]) map.get(i).get("data");
            
            for (double d : data) {
				series.add(d);
			}
            
           
            // 将序列添加进集成对象
            dataset.addSeries(series.toXYSeries());  
        }

        return dataset;  
    }  
    /**
     * 设置图表的基本属性
     * @param renderer
     */
    protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle,
            String yTitle,double xMin,double xMax,double yMin,double yMax,int axesColor,int labelsColor) {  
        // 设置图标标题
		renderer.setChartTitle(title);
		// 设置x轴展示文字
		renderer.setXTitle(xTitle);
		// 设置y轴展示文字
		renderer.setYTitle(yTitle);
		//以下设置请看API文档
		// X轴最小值
		renderer.setXAxisMin(xMin);
		//X轴最大值
		renderer.setXAxisMax(xMax);
		//Y轴最小值
		renderer.setYAxisMin(yMin);
		//Y轴最大值
		renderer.setYAxisMax(yMax);
		//坐标轴颜色
		renderer.setAxesColor(axesColor);
		//标签颜色
		renderer.setLabelsColor(labelsColor);
		//X轴刻度个数
		renderer.setXLabels(0);
		//Y轴刻度个数
		renderer.setYLabels(5);
		//标签文字大小
		renderer.setLabelsTextSize(25f);
		//坐标刻度数字的对齐方式
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		

	}  
    
    /**
     * Sets bar and text sizes, then adds one series renderer per map entry; "color" must hold an
     * Integer, since a missing one unboxes null and throws.
     */
    protected void buildBarRenderer()  
    {  
    	if(renderer==null){
    		return;
    	}
        renderer.setBarWidth(23);  
        renderer.setBarSpacing(10);
        renderer.setAxisTitleTextSize(16);  
        renderer.setChartTitleTextSize(34);  
        renderer.setLabelsTextSize(20);  
        renderer.setLegendTextSize(25); 
        int length = map.size();
          
        /* 
         * 注意：SimpleSeriesRenderer 应与  CategorySeries 相对应 
         */  
        for (int i = 0; i < length ; i++) {  
            /*实例化一个SimpleSeriesRenderer实例*/  
            final SimpleSeriesRenderer ssr = new SimpleSeriesRenderer();  
            ssr.setChartValuesTextAlign(Paint.Align.RIGHT);
            ssr.setChartValuesTextSize(18);  //字体大小
            ssr.setDisplayChartValues(true);
            /*设置柱形图的颜色*/  
           ssr.setColor((Integer) map.get(i).get("color"));
            /*增加一个SimpleSeriesRenderer实例*/  
            renderer.addSeriesRenderer(ssr);  
        }  
    }  
}
