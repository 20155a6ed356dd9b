/*
 * Converts between minute counts, HH:mm clock strings and millisecond durations. getCountTime
 * turns a minute count into an HH:mm offset, which getSubTime and getAddTime then subtract from or
 * add to a clock time. Both parse with SimpleDateFormat in the default time zone, so their results
 * wrap around midnight. getHMStime formats a duration on its own and shares nothing with the
 * others.
 */
package com.teldavio.utils;

import android.annotation.SuppressLint;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HourMinuteUtil {
    /**
     * 分钟数（可带“分钟”后缀）转换为时间
     *
     * @param time
     * @return 返回的是xx:xx的时间形式
     */
    public static String getCountTime(String time) {
        // Accepts "90" or "90分钟"; parseInt throws NumberFormatException for anything else, such as
        // "0.5小时". 90 gives hour 1 and minute 30, so "01:30". 1500 gives "25:00" because hours are
        // not wrapped here.
        int total = 0;
        if (time.contains("分钟")) {
            int tt = Integer.parseInt(time.replace("分钟", ""));
            total = tt;
        } else {
            int ttt = Integer.parseInt(time);
            total = ttt;
        }
        int hour = total / 60;
        int minute = total - (hour * 60);
        String t = "";
        if (hour == 0 && minute != 0) {//只有分钟
            String m = "";
            if (String.valueOf(minute).length() == 1) {
                m = "0" + minute;
            } else {
                m = String.valueOf(minute);
            }
            t = "00:" + m;
        } else if (minute == 0 && hour != 0) {//只有小时
            String h = "";
            if (String.valueOf(hour).length() == 1) {
                h = "0" + hour;
            } else {
                h = String.valueOf(hour);
            }
            t = h + ":00";
        } else {//既有小时又有分钟
            String h = "";
            if (String.valueOf(hour).length() == 1) {
                h = "0" + hour;
            } else {
                h = String.valueOf(hour);
            }
            String m = "";
            if (String.valueOf(minute).length() == 1) {
                m = "0" + minute;
            } else {
                m = String.valueOf(minute);
            }
            t = h + ":" + m;
        }
        return t;
    }

    /**
     * beginTime 减去 endTime，返回HH:mm形式
     *
     * @param beginTime
     * @param endTime
     */
    @SuppressLint("SimpleDateFormat")
    public static String getSubTime(String beginTime, String endTime) {
        // Both HH:mm values parse to that clock time on 1970-01-01 in the default zone, so their
        // difference is the bare interval. Adding the parsed local midnight of 1970 puts the zone
        // offset back before formatting. For example, 09:00 minus 00:30 gives 08:30, and 00:10
        // minus 00:30 wraps to 23:40.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        long rs = 0;
        try {
            Date date1 = simpleDateFormat.parse(beginTime);
            Date date2 = simpleDateFormat.parse(endTime);
            Date yearTime = sdf.parse("1970");
            long sj1 = date1.getTime() - date2.getTime() + yearTime.getTime();
            rs = sj1;
        } catch (ParseException e) {
            // The ParseException is rethrown unchecked, so callers need no try block; unparsable
            // input surfaces as IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
        Date dd = new Date(rs);
        String s = simpleDateFormat.format(dd);
        return s;
    }

    /**
     * beginTime 加上 endTime，返回HH:mm形式；endTime 为00:00时直接返回beginTime
     *
     * @param beginTime
     * @param endTime
     */
    @SuppressLint("SimpleDateFormat")
    public static String getAddTime(String beginTime, String endTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        long rs = 0;
        try {
            // An offset of 00:00 returns beginTime parsed and formatted again, so "9:5" comes back
            // as "09:05".
            if ("00:00".equals(endTime)) {
                Date date1 = simpleDateFormat.parse(beginTime);
                rs = date1.getTime();
            } else {
                Date date1 = simpleDateFormat.parse(beginTime);
                Date date2 = simpleDateFormat.parse(endTime);
                Date yearTime = sdf.parse("1970");
                // Each parsed value carries the local offset of 1970-01-01 midnight, so one parsed
                // midnight is subtracted to leave a single offset. For example, 09:00 plus 01:30
                // gives 10:30, and 23:00 plus 02:00 wraps to 01:00.
                rs = date1.getTime() + date2.getTime() - yearTime.getTime();
            }
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        Date dd = new Date(rs);
        String s = simpleDateFormat.format(dd);
        return s;
    }

    /**
     * 描述：毫秒数转“XX:XX:XX” 形式
     *
     * @param milliseconds
     * @return
     */
    public static String getHMStime(long milliseconds) {
        StringBuilder sb = new StringBuilder();
        // Hours are taken modulo 24, so whole days are dropped: 3,725,000 ms gives 01:02:05, and
        // 25 hours gives 01:00:00. DecimalFormat "00" pads each part to two digits.
        long mss = milliseconds / 1000;
        long hour = mss % (24 * 3600) / 3600;
        long minute = mss % 3600 / 60;
        long second = mss % 60;
        DecimalFormat format = new DecimalFormat("00");
        sb.append(format.format(hour)).append(":").append(format.format(minute)).append(":").append(format.format(second));
        return sb.toString();
    }
}
