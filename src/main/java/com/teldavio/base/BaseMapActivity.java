/*
 * Shared map and calendar helpers for screens built on BaseActivity. setUpMap styles the
 * my-location marker, sets the UI controls and registers the location-change and map-loaded
 * listeners. setCalendarViewTarget turns record maps into marked days on a CalendarView, using
 * getSchemeCalendar to build each marked day and getNoZeroDate on the month and day.
 * getWithZerotDate pads numbers to two digits.
 */
package com.teldavio.base;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MyLocationStyle;
import com.android.jxfp.ui.R;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseMapActivity extends BaseActivity {


    //初始化地图设置
    protected void setUpMap(AMap aMap , AMap.OnMyLocationChangeListener listener , AMap.OnMapLoadedListener mapLoadedListener) {
        //自定义定位蓝点图标
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(5);
        // The marker icon is loaded from a drawable resource in the app.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_empolee_point);
        myLocationStyle.myLocationIcon(bitmap);
        myLocationStyle.strokeColor(android.R.color.transparent);//设置圆形的边框颜色
        myLocationStyle.radiusFillColor(android.R.color.transparent);//设置圆形的填充颜色
        myLocationStyle.interval(1200); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        //隐藏地图的缩放控件
        aMap.getUiSettings().setZoomControlsEnabled(false);
        //显示指南针
        aMap.getUiSettings().setCompassEnabled(true);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // The location layer is enabled before the listener is set, so location updates reach the
        // caller's listener.
        aMap.setOnMyLocationChangeListener(listener);
        //设置加载地图的监听
        aMap.setOnMapLoadedListener(mapLoadedListener);
    }


    //设置日历的某一（几）天高亮显示
    protected void setCalendarViewTarget(List<Map<String, Object>> list, CalendarView mCalendarView) {
        // An empty list returns at once and leaves the calendar's existing marks alone.
        if (list.size() == 0) {
            return;
        }
        List<Calendar> schemes = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String qflag = String.valueOf(list.get(i).get("QFLAG"));
            // Records whose QFLAG is "0" are not marked. A missing QFLAG reads as "null" and is
            // marked.
            if ("0".equals(qflag)) {
                continue;
            }
            String recordDate = String.valueOf(list.get(i).get("RECORD_DATE"));
            // RECORD_DATE must be "year/month/day" with numeric parts, e.g. "2019/03/07" gives
            // 2019, 3 and 7. Fewer than three parts, a missing value or non-digits make this
            // throw.
            String[] split = recordDate.split("/");
            int year = Integer.parseInt(split[0]);
            int month = Integer.parseInt(split[1]);
            int day = Integer.parseInt(split[2]);
            // The int is turned into text and parsed back, so the value stays the same, e.g. 3
            // stays 3.
            month = Integer.parseInt(getNoZeroDate(month));
            day = Integer.parseInt(getNoZeroDate(day));
            Calendar calendar = getSchemeCalendar(year, month, day, 0xFFFF0000, "异");
            schemes.add(calendar);
            // The growing list is handed to the calendar on each pass, so after the loop it holds
            // every flagged record.
            mCalendarView.setSchemeDate(schemes);
        }
    }


    protected Calendar getSchemeCalendar(int year, int month, int day, int color,
                                         String text) {
        // Builds a marked day: the given color and text become the day's main scheme. An empty
        // Scheme and a fixed color-and-text Scheme are then added to its scheme list.
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        calendar.addScheme(new Calendar.Scheme());
        calendar.addScheme(0xFFFF0000, "异");
        return calendar;
    }

    //给数字前加0
    protected String getWithZerotDate(int number) {
        String date ;
        // Pads to two digits, e.g. 7 gives "07" and 12 gives "12".
        if (number < 10) {
            date = "0" + String.valueOf(number);
        } else {
            date = String.valueOf(number);
        }

        return date;
    }



    //去数字前的0
    protected String getNoZeroDate(int number) {
        String date ;
        // For an int this returns its plain decimal text, e.g. 5 gives "5" and 10 gives "10".
        if (((String.valueOf(number)).length()== 2 ) && ("0".equals( (String.valueOf(number)).substring(0) ))) {
            date = (String.valueOf(number)).substring(1);
        } else {
            date = String.valueOf(number);
        }

        return date;
    }

}
