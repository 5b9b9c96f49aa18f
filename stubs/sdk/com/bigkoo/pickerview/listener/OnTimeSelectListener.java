/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, JCenter only): called when the time
 * picker is confirmed, with the chosen date.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
