/*
 * Builds PowerMenu popup lists for picking a span of minutes or hours, a time kind, or
 * caller-supplied admin entries. Every builder applies the same look: fade animation, radius 10,
 * shadow 1, black text from R.color.wq_black on white, and a selected row drawn in
 * R.color.colorPrimary with white text. Each menu is bound to the given LifecycleOwner and reports
 * clicks to the given listener. The menus are returned built but not shown, so the caller decides
 * where and when to display them.
 */
package com.teldavio.utils;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.graphics.Color;

import com.android.jxfp.ui.R;
import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;

import java.util.List;

public class PowerMenuUtils {
    /**
     * Ten minute choices from 0 to 240. Titles use the N分钟 form that HourMinuteUtil.getCountTime
     * parses directly, so a clicked item's title can be converted without further stripping. Every
     * item starts unselected (the false argument), and the listener's position index follows the
     * order the items are added.
     */
    public static PowerMenu getTimeLimitView(Context context, LifecycleOwner lifecycleOwner, OnMenuItemClickListener onMenuItemClickListener) {
        // This styling chain is repeated in every builder of this class, so a change of look has
        // to be made in each of them.
        return new PowerMenu.Builder(context)
                .addItem(new PowerMenuItem("0分钟", false)) // add an item.
                .addItem(new PowerMenuItem("5分钟", false)) // add an item.
                .addItem(new PowerMenuItem("10分钟", false))
                .addItem(new PowerMenuItem("15分钟", false))
                .addItem(new PowerMenuItem("20分钟", false))
                .addItem(new PowerMenuItem("30分钟", false))
                .addItem(new PowerMenuItem("60分钟", false))
                .addItem(new PowerMenuItem("120分钟", false))
                .addItem(new PowerMenuItem("180分钟", false))
                .addItem(new PowerMenuItem("240分钟", false))
                .setLifecycleOwner(lifecycleOwner)
                .setAnimation(MenuAnimation.FADE)
                .setMenuRadius(10f) // sets the corner radius.
                .setMenuShadow(1f) // sets the shadow.
                .setSelectedEffect(true)
                .setTextColor(context.getResources().getColor(R.color.wq_black))
                .setSelectedTextColor(Color.WHITE)
                .setMenuColor(Color.WHITE)

                .setSelectedMenuColor(context.getResources().getColor(R.color.colorPrimary))

                .setOnMenuItemClickListener(onMenuItemClickListener)
                .build();
    }

    /**
     * Same as getTimeLimitView but capped at 60 minutes, with seven items from 0 to 60. Positions
     * 0 to 6 mean the same minutes in both menus, and only getTimeLimitView has positions 7 to 9.
     */
    public static PowerMenu getTimeRange(Context context, LifecycleOwner lifecycleOwner, OnMenuItemClickListener onMenuItemClickListener) {
        return new PowerMenu.Builder(context)
                .addItem(new PowerMenuItem("0分钟", false)) // add an item.
                .addItem(new PowerMenuItem("5分钟", false)) // add an item.
                .addItem(new PowerMenuItem("10分钟", false))
                .addItem(new PowerMenuItem("15分钟", false))
                .addItem(new PowerMenuItem("20分钟", false))
                .addItem(new PowerMenuItem("30分钟", false))
                .addItem(new PowerMenuItem("60分钟", false))
                .setLifecycleOwner(lifecycleOwner)
                .setAnimation(MenuAnimation.FADE)
                .setMenuRadius(10f) // sets the corner radius.
                .setMenuShadow(1f) // sets the shadow.
                .setSelectedEffect(true)
                .setTextColor(context.getResources().getColor(R.color.wq_black))
                .setSelectedTextColor(Color.WHITE)
                .setMenuColor(Color.WHITE)
                .setSelectedMenuColor(context.getResources().getColor(R.color.colorPrimary))
                .setOnMenuItemClickListener(onMenuItemClickListener)
                .build();
    }

    /**
     * Hour labels, including the fractional "0.5小时". They are not minute counts, so callers turn
     * them into minutes before getCountTime.
     */
    public static PowerMenu getHourTime(Context context, LifecycleOwner lifecycleOwner, OnMenuItemClickListener onMenuItemClickListener) {
        // Eight hour choices from 0.5 to 7 hours. Position 0 is the half hour, and position n for
        // n of 1 or more is n hours.
        return new PowerMenu.Builder(context)
                .addItem(new PowerMenuItem("0.5小时", false)) // add an item.
                .addItem(new PowerMenuItem("1小时", false)) // add an item.
                .addItem(new PowerMenuItem("2小时", false))
                .addItem(new PowerMenuItem("3小时", false))
                .addItem(new PowerMenuItem("4小时", false))
                .addItem(new PowerMenuItem("5小时", false))
                .addItem(new PowerMenuItem("6小时", false))
                .addItem(new PowerMenuItem("7小时", false))

                .setLifecycleOwner(lifecycleOwner)
                .setAnimation(MenuAnimation.FADE)
                .setMenuRadius(10f) // sets the corner radius.
                .setMenuShadow(1f) // sets the shadow.
                .setSelectedEffect(true)
                .setTextColor(context.getResources().getColor(R.color.wq_black))
                .setSelectedTextColor(Color.WHITE)
                .setMenuColor(Color.WHITE)
                .setSelectedMenuColor(context.getResources().getColor(R.color.colorPrimary))
                .setOnMenuItemClickListener(onMenuItemClickListener)
                .build();
    }

    /**
     * Uses the caller's PowerMenuItem list in its given order, so the caller controls the titles
     * and any preselected state. Only the styling and the listener are fixed here.
     */
    public static PowerMenu getAdminView(Context context, LifecycleOwner lifecycleOwner, List<PowerMenuItem> list, OnMenuItemClickListener onMenuItemClickListener) {
        return new PowerMenu.Builder(context)
                .addItemList(list)
                .setLifecycleOwner(lifecycleOwner)
                .setAnimation(MenuAnimation.FADE)
                .setMenuRadius(10f) // sets the corner radius.
                .setMenuShadow(1f) // sets the shadow.
                .setSelectedEffect(true)
                .setTextColor(context.getResources().getColor(R.color.wq_black))
                .setSelectedTextColor(Color.WHITE)
                .setMenuColor(Color.WHITE)
                .setSelectedMenuColor(context.getResources().getColor(R.color.colorPrimary))
                .setOnMenuItemClickListener(onMenuItemClickListener)
                .build();
    }

    /**
     * Two choices: position 0 is 按月 (by month) and position 1 is 按日 (by day). A listener that
     * switches on position relies on this order.
     */
    public static PowerMenu getTimeKind(Context context, LifecycleOwner lifecycleOwner, OnMenuItemClickListener onMenuItemClickListener) {
        return new PowerMenu.Builder(context)
                .addItem(new PowerMenuItem("按月", false)) // add an item.
                .addItem(new PowerMenuItem("按日", false)) // add an item.
                .setLifecycleOwner(lifecycleOwner)
                .setAnimation(MenuAnimation.FADE)
                .setMenuRadius(10f) // sets the corner radius.
                .setMenuShadow(1f) // sets the shadow.
                .setSelectedEffect(true)
                .setTextColor(context.getResources().getColor(R.color.wq_black))
                .setSelectedTextColor(Color.WHITE)
                .setMenuColor(Color.WHITE)
                .setSelectedMenuColor(context.getResources().getColor(R.color.colorPrimary))
                .setOnMenuItemClickListener(onMenuItemClickListener)
                .build();
    }

}
