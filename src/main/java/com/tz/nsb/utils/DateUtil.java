/*
 * Static helpers that format epoch times as strings and produce start and end timestamps for the
 * current week, the current month and the last three months. The range helpers return HashMaps
 * keyed "firstDay" and "lastDay", formatted by the shared df pattern yyyy-MM-dd HH:mm:ss in the
 * default time zone, and each keeps the current time of day.
 */
package com.tz.nsb.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 时间工具类
 *
 */
public class DateUtil {

    /**
     * 时间转化
     *
     * @param str 要转化的秒时间
     * @return 格式为 yyyy-MM-dd HH:mm 的时间字符串
     */
    public static String getDateStr(String str){
        // The input is whole seconds as text, and a non-numeric string throws
        // NumberFormatException. "90" becomes 90000 ms, which is 1970-01-01 00:01 in UTC.
        Long temp=Long.parseLong(str)*1000;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date= new Date(temp);
        String timestr = formatter.format(date);
        return timestr;
    }



    /**
     * 计算时间差
     *
     * @param date
     * @return
     */
    public static long nowDiffMin(Date date) {
        // A null date counts as no difference.
        if (date == null) {
            return 0;
        }
        long diff;
        long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
        long nh = 1000 * 60 * 60;// 一小时的毫秒数
        long nm = 1000 * 60;// 一分钟的毫秒数
        long ns = 1000;// 一秒钟的毫秒数
        long day;// 计算差多少天
        long hour;// 计算差多少小时
        long min;// 计算差多少分钟
        long sec;// 计算差多少秒
        // 获得两个时间的毫秒时间差异
        diff = new Date().getTime() - date.getTime();
        day = diff / nd;// 计算差多少天
        hour = diff % nd / nh + day * 24;// 计算差多少小时
        min = diff % nd % nh / nm + day * 24 * 60;// 计算差多少分钟
        sec = diff % nd % nh % nm / ns;// 计算差多少秒
        return min;
    }

    /**
     * 获取本周第一天以及最后一天
     *
     * @return
     */
    public static HashMap<String, String> getWeekfFLtDay() {
        HashMap<String, String> datas = new HashMap<String, String>();
        // Calendar numbers Sunday 1 to Saturday 7, so (day + 5) % 7 is the count of days back to
        // Monday: Wednesday (4) gives 2, Monday (2) gives 0 and Sunday (1) gives 6, which treats
        // Sunday as the week's last day.
        Calendar cal = Calendar.getInstance();
        // Moving by whole days keeps the current time of day, so both values carry the present
        // hour, minute and second.
        cal.add(Calendar.DAY_OF_MONTH, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        datas.put("firstDay", df.format(cal.getTime()));
        cal.add(Calendar.DAY_OF_MONTH, -1);
        // Stepping back one day from Monday reaches the previous Sunday, so one week is
        // added to reach the Sunday after that Monday.
        cal.add(Calendar.WEEK_OF_YEAR, +1);
        datas.put("lastDay", df.format(cal.getTime()));
        return datas;
    }

    /**
     * 获取当月的第一天以及最后一天
     *
     * @return
     */
    public static HashMap<String, String> getThisMonthFLDay() {
        HashMap<String, String> datas = new HashMap<String, String>();
        Calendar calendar = Calendar.getInstance();
        // Jumping to getActualMaximum first gives the month's true last day, such as 29 in a
        // leap-year February, before moving back to day 1.
        calendar.set(Calendar.DAY_OF_MONTH,
                calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        datas.put("lastDay", df.format(calendar.getTime()));
        Log.d("tag", "---month---lastDay=" + df.format(calendar.getTime()));
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        datas.put("firstDay", df.format(calendar.getTime()));
        Log.d("tag", "---month---firstday=" + df.format(calendar.getTime()));
        return datas;
    }

    /**
     * 获取当前时间和三个月前的时间
     *
     * @return
     */

    public static HashMap<String, String> getThreeMonthFLDay() {
        Calendar cal = Calendar.getInstance(); // 当前日期
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("lastDay", df.format(cal.getTime()));
        Log.d("tag", "------last==" + df.format(cal.getTime()));
        // Calendar.add clamps to the target month's length, so May 31 becomes the last day of
        // February.
        cal.add(Calendar.MONTH, -3);// 月份减3
        datas.put("firstDay", df.format(cal.getTime()));
        Log.d("tag", "------fist==" + df.format(cal.getTime()));
        return datas;
    }

    /**
     * Shared by every method here; it is declared after its users but initialized with the class
     * before any method runs.
     */
    private static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式

    //年月日
    private static SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat newFormatS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    //long转String时间字符串
    public static String longToDateS(long str){
        // Formatting with df and parsing back cuts the time to whole seconds before newFormatS
        // writes it in the same pattern. On a ParseException the method returns null.
        Date date = new Date(str);
        String date_ = df.format(date);
        Date date1 = null;
        String date__ = null;
        try {
            date1 = df.parse(date_);
            date__ = newFormatS.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date__;
    }
    //long转String时间字符串
    public static String longToDate(long str){
        // Same round trip as longToDateS, but the result keeps only the date, as yyyy-MM-dd.
        Date date = new Date(str);
        String date_ = df.format(date);
        Date date1 = null;
        String date__ = null;
        try {
            date1 = df.parse(date_);
            date__ = newFormat.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date__;
    }


}
