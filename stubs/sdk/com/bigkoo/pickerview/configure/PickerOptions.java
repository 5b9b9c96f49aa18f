/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, JCenter only): the settings the builders
 * collect and the picker views read.
 */
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {

    public final Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;

    /** 为 null 时挂在 Activity 的内容区上 */
    public ViewGroup decorView;
    /** true：以对话框显示；false：从 decorView 底部显示 */
    public boolean isDialog;
    public boolean cancelable = true;

    public String textContentConfirm = "确定";
    public String textContentCancel = "取消";
    public String textContentTitle = "";
    public int textColorConfirm = 0xFF057DFF;
    public int textColorCancel = 0xFF057DFF;
    public int textColorTitle = 0xFF000000;
    /** 以下字号单位均为 sp */
    public int textSizeSubmitCancel = 17;
    public int textSizeTitle = 18;
    public int textSizeContent = 18;

    public int textColorCenter = 0xFF2A2A2A;
    public int textColorOut = 0xFFA8A8A8;
    public int dividerColor = 0xFFD5D5D5;
    public float lineSpacingMultiplier = 1.6f;
    public boolean isCenterLabel = true;

    public boolean cyclic1;
    public boolean cyclic2;
    public boolean cyclic3;
    public int option1;
    public int option2;
    public int option3;

    /** 年、月、日、时、分、秒 各列是否显示 */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public Calendar date;
    public boolean cyclic;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
