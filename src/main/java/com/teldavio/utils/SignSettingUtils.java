/*
 * Flattens an attendance-group setup into the parameter map for the stored procedure
 * WK_KQ_V5.ADD_KQ_SETTINT. For each shift of each day, it turns a minute setting into HH:mm with
 * getCountTime, then applies it to the shift time with getSubTime or getAddTime, and appends the
 * result to per-field builders. A second loop joins the location entries. Inside a day values are
 * comma-separated and days are separated by "-", so every time field lists the same shifts in the
 * same order.
 */
package com.teldavio.utils;

import com.amap.api.services.core.LatLonPoint;
import com.teldavio.bean.TimeInOut;
import com.teldavio.db.AddShiftInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignSettingUtils {
    /**
     * data and cityData must be non-empty, because the trailing-separator deletions after each
     * loop would otherwise throw StringIndexOutOfBoundsException at index -1. Each data entry
     * needs "DAY" as a String and "DAY_DATA" as a List of TimeInOut with HH:mm times. Each
     * cityData entry needs LEFT_STRING, RIGHT_STRING and a LatLonPoint under LATLNG_POINT.
     */
    public static Map<String, Object> getParmsMap(AddShiftInfo addShiftInfo, List<Map<String, Object>> data, List<Map<String, Object>> cityData, String comid, String userid) {

        Map<String, Object> map = new HashMap<>();
        /*上班前*/
        String sb_tq_time = addShiftInfo.getSB_TQ_time();//1.1sb提前分钟
        /*上班后*/
        String sb_yh_time = addShiftInfo.getSB_YH_time();//1.2sb有效打卡的截至分钟
        // SB_CD_time and SB_YH_time are also summed with Integer.parseInt further down, so unlike
        // other getCountTime input they must be bare digits without the 分钟 suffix.
        String sb_cd_time = addShiftInfo.getSB_CD_time();//1.3sb迟到分钟
        String xb_dk_time = addShiftInfo.getXB_DK_time();//2.1xb 退后时间


        // The window builders store HHmmss values, made by applying a minute setting to the shift
        // time and appending "00" seconds. sb_beginTime and sb_endTime store the raw shift times
        // as HHmm.
        StringBuilder sb_beginTime = new StringBuilder();//上班签到时间
        StringBuilder sb_endTime = new StringBuilder();//下班签到时间
        StringBuilder STARTTIMES = new StringBuilder();//上班有效打卡开始时间
        StringBuilder ENDTIMES = new StringBuilder();//上班有效打卡结束时间
        StringBuilder XB_STARTTIMES = new StringBuilder();//下班有效打卡开始时间
        StringBuilder XB_ENDTIMES = new StringBuilder();//下班有效打卡结束时间
        StringBuilder CD_STARTTIMES = new StringBuilder();//迟到上班开始
        StringBuilder CD_ENDTIMES = new StringBuilder();//迟到上班结束
        StringBuilder DAY = new StringBuilder();
        for (int i = 0; i < data.size(); i++) {
            List<TimeInOut> day_data = (List<TimeInOut>) data.get(i).get("DAY_DATA");
            String day = (String) data.get(i).get("DAY");
            DAY.append(day + ",");
            for (int j = 0; j < day_data.size(); j++) {
                String inTime = day_data.get(j).getInTime();//上班时间
                String outTime = day_data.get(j).getOutTime();//下班时间

                sb_beginTime.append(inTime.replace(":", "") + ",");//上班签到时间
                sb_endTime.append(outTime.replace(":", "") + ",");//下班签到时间

                String s_xs_time = com.teldavio.utils.HourMinuteUtil.getCountTime(sb_tq_time);
                // The early window starts at inTime minus SB_TQ: an inTime of 09:00 with 30 gives
                // 08:30, written as 083000. The subtraction wraps past midnight, so 00:10 minus 30
                // gives 234000.
                String time1 = com.teldavio.utils.HourMinuteUtil.getSubTime(inTime, s_xs_time);
                // The valid window ends at inTime plus SB_YH; with 10 minutes, 09:00 gives 091000.
                String time2 = com.teldavio.utils.HourMinuteUtil.getAddTime(inTime, HourMinuteUtil.getCountTime(sb_yh_time));
                //统计出来的 用户填的分钟转换为小时和分钟
                //有效打卡开始时间 -
                String a = time1.replace(":", "") + "00";
                String b = time2.replace(":", "") + "00";
                STARTTIMES.append(a + ",");
                ENDTIMES.append(b + ",");

                // The off-duty window opens exactly at outTime with no offset, so 18:00 becomes
                // 180000.
                String c = outTime.replace(":", "") + "00";
                XB_STARTTIMES.append(c + ",");

                ///xb
                String ax_time = HourMinuteUtil.getCountTime(xb_dk_time);
                // The off-duty window closes XB_DK minutes after outTime: 18:00 plus 60 gives
                // 190000.
                String d = HourMinuteUtil.getAddTime(outTime, ax_time);
                String d_2 = d.replace(":", "") + "00";
                XB_ENDTIMES.append(d_2 + ",");

                //迟到提醒时间处理
                String add_time_1 = HourMinuteUtil.getCountTime(sb_yh_time);
                // The late-reminder window starts where the valid window ends, at inTime plus
                // SB_YH, and ends at inTime plus SB_YH plus SB_CD. With 10 and 20, a 09:00 shift
                // gives 091000 to 093000.
                String inTime2 = HourMinuteUtil.getAddTime(inTime, add_time_1);
                String sss = inTime2.replace(":", "") + "00";
                CD_STARTTIMES.append(sss + ",");
                String time_yh_cd = HourMinuteUtil.getCountTime(String.valueOf(Integer.parseInt(sb_cd_time) + Integer.parseInt(sb_yh_time)));
                String aaa = HourMinuteUtil.getAddTime(inTime, time_yh_cd);
                String f_2 = aaa.replace(":", "") + "00";
                CD_ENDTIMES.append(f_2 + ",");

                // On a day's last shift, each builder's trailing comma becomes "-", and the final
                // "-" is removed after the loop. Two days with one 09:00 shift each yield
                // 0900-0900, and one day with shifts at 09:00 and 14:00 yields 0900,1400. A day
                // whose DAY_DATA is empty never reaches this step, so it adds nothing to the time
                // fields while its DAY is still listed in DATAS.
                if (j == day_data.size() - 1) {
                    STARTTIMES.deleteCharAt(STARTTIMES.toString().length() - 1);//shanc
                    STARTTIMES.append("-");
                    ENDTIMES.deleteCharAt(ENDTIMES.toString().length() - 1);
                    ENDTIMES.append("-");
                    XB_STARTTIMES.deleteCharAt(XB_STARTTIMES.toString().length() - 1);
                    XB_STARTTIMES.append("-");
                    XB_ENDTIMES.deleteCharAt(XB_ENDTIMES.toString().length() - 1);
                    XB_ENDTIMES.append("-");
                    CD_STARTTIMES.deleteCharAt(CD_STARTTIMES.toString().length() - 1);
                    CD_STARTTIMES.append("-");
                    CD_ENDTIMES.deleteCharAt(CD_ENDTIMES.toString().length() - 1);
                    CD_ENDTIMES.append("-");
                    //上班签到时间
                    sb_beginTime.deleteCharAt(sb_beginTime.toString().length() - 1);//shanc
                    sb_beginTime.append("-");
                    //下班签到时间
                    sb_endTime.deleteCharAt(sb_endTime.toString().length() - 1);//shanc
                    sb_endTime.append("-");
                }
            }
        }
        //有效打卡上班开始时间 YXSBKS
        String YXSBKS = STARTTIMES.deleteCharAt(STARTTIMES.toString().length() - 1).toString();
        //有效打卡上班结束时间 YXSBJS
        String YXSBJS = ENDTIMES.deleteCharAt(ENDTIMES.toString().length() - 1).toString();
        //有效打卡下班开始时间 YXXBKS
        String YXXBKS = XB_STARTTIMES.deleteCharAt(XB_STARTTIMES.toString().length() - 1).toString();
        //有效打卡下班结束时间 YXXBJS
        String YXXBJS = XB_ENDTIMES.deleteCharAt(XB_ENDTIMES.toString().length() - 1).toString();
        //迟到提醒开始时间
        String CDSBKS = CD_STARTTIMES.deleteCharAt(CD_STARTTIMES.toString().length() - 1).toString();
        //迟到提醒结束时间
        String CDSBJS = CD_ENDTIMES.deleteCharAt(CD_ENDTIMES.toString().length() - 1).toString();
        //上班考勤时间
        String beginTime = sb_beginTime.deleteCharAt(sb_beginTime.toString().length() - 1).toString();
        //下班考勤时间
        String endTime = sb_endTime.deleteCharAt(sb_endTime.toString().length() - 1).toString();

        StringBuilder sb_1 = new StringBuilder();
        StringBuilder sb_2 = new StringBuilder();
        StringBuilder sb_3 = new StringBuilder();
        StringBuilder sb_4 = new StringBuilder();
        // Location entries are joined in input order, so the Nth name, radius, latitude and
        // longitude belong together.
        for (int i = 0; i < cityData.size(); i++) {
            String city_Name = (String) cityData.get(i).get("LEFT_STRING");
            String miter = (String) cityData.get(i).get("RIGHT_STRING");
            LatLonPoint latlng_point = (LatLonPoint) cityData.get(i).get("LATLNG_POINT");

            sb_1.append(city_Name + ",");
            sb_2.append(miter + ",");

            sb_3.append(latlng_point.getLatitude() + ",");
            sb_4.append(latlng_point.getLongitude() + ",");
        }
        // sb_4 holds the longitudes sent as JDS, and sb_3 holds the latitudes sent as WDS.
        String jd = sb_4.deleteCharAt(sb_4.length() - 1).toString().trim();
        String wd = sb_3.deleteCharAt(sb_3.length() - 1).toString().trim();
        String cityName = sb_1.deleteCharAt(sb_1.length() - 1).toString().trim();
        String bj = sb_2.deleteCharAt(sb_2.length() - 1).toString().trim();

        // Radius labels carry the 米 unit suffix, which is stripped here so BJS holds bare numbers
        // such as 500,300.
        map.put("BJS", bj.replace("米", ""));
        map.put("CDSBJS", CDSBJS);
        map.put("CDSBKS", CDSBKS);
        // The raw minute settings (CDSJ, SBTQFZ, TXSJ, XBDKTHSJ) are sent unconverted alongside
        // the derived windows.
        map.put("CDSJ", sb_cd_time);
        map.put("COM_ID", comid);
        // DATAS gets the comma-joined DAY values, and the value stored is the StringBuilder object
        // itself rather than a String.
        map.put("DATAS", DAY.deleteCharAt(DAY.toString().length() - 1));
        map.put("DEPTS", addShiftInfo.getDEPTS());
        map.put("ENDTIMES", endTime);
        map.put("DZNAMES", cityName.trim());
        map.put("JDS", jd);
        map.put("KQGLYS", addShiftInfo.getKQGLYS());
        map.put("KQZMC", addShiftInfo.getKQZMC());
        map.put("QIS_HOLIDAY", addShiftInfo.getQIS_HOLIDAY());
        map.put("SBTQFZ", sb_tq_time);
        map.put("STARTTIMES", beginTime);
        map.put("TXSJ", sb_yh_time);
        map.put("USER_ID", userid);
        map.put("WDS", wd);
        map.put("XBBDK", addShiftInfo.getXBBDK());
        map.put("XBDKTHSJ", xb_dk_time);


        map.put("YXSBJS", YXSBJS);
        map.put("YXSBKS", YXSBKS);
        map.put("YXXBJS", YXXBJS);
        map.put("YXXBKS", YXXBKS);

        // These two entries mark the map as a procedure call (sqlType proc) and name
        // WK_KQ_V5.ADD_KQ_SETTINT; the other keys are its arguments.
        map.put("sqlType", "proc");
        map.put("sqlKey", "WK_KQ_V5.ADD_KQ_SETTINT");

        return map;
    }
}
