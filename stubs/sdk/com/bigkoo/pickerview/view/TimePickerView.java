/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, JCenter only): year / month / day /
 * hour / minute / second wheels (shown as setType says), starting at setDate (else now); the
 * day wheel follows the chosen year and month. Confirm calls onTimeSelect with the chosen date.
 */
package com.bigkoo.pickerview.view;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final WheelView wvYear;
    private final WheelView wvMonth;
    private final WheelView wvDay;
    private final WheelView wvHours;
    private final WheelView wvMinutes;
    private final WheelView wvSeconds;

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        LinearLayout timePicker = new LinearLayout(context);
        timePicker.setOrientation(LinearLayout.HORIZONTAL);
        timePicker.setBackgroundColor(Color.WHITE);
        boolean[] type = pickerOptions.type;
        wvYear = addWheel(timePicker, "年", numbers(START_YEAR, END_YEAR), type[0]);
        wvMonth = addWheel(timePicker, "月", numbers(1, 12), type[1]);
        wvDay = addWheel(timePicker, "日", numbers(1, 31), type[2]);
        wvHours = addWheel(timePicker, "时", numbers(0, 23), type[3]);
        wvMinutes = addWheel(timePicker, "分", numbers(0, 59), type[4]);
        wvSeconds = addWheel(timePicker, "秒", numbers(0, 59), type[5]);
        contentContainer.addView(timePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Calendar date = pickerOptions.date != null ? pickerOptions.date : Calendar.getInstance();
        wvYear.setCurrentItem(date.get(Calendar.YEAR) - START_YEAR);
        wvMonth.setCurrentItem(date.get(Calendar.MONTH));
        updateDays();
        wvDay.setCurrentItem(date.get(Calendar.DAY_OF_MONTH) - 1);
        wvHours.setCurrentItem(date.get(Calendar.HOUR_OF_DAY));
        wvMinutes.setCurrentItem(date.get(Calendar.MINUTE));
        wvSeconds.setCurrentItem(date.get(Calendar.SECOND));

        WheelView.OnItemSelectedListener daysListener = new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDays();
            }
        };
        wvYear.setOnItemSelectedListener(daysListener);
        wvMonth.setOnItemSelectedListener(daysListener);
    }

    private WheelView addWheel(LinearLayout parent, String label, List<String> items, boolean shown) {
        WheelView wheelView = createWheel(mPickerOptions.cyclic);
        wheelView.setLabel(label);
        wheelView.setItems(items);
        wheelView.setVisibility(shown ? View.VISIBLE : View.GONE);
        parent.addView(wheelView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheelView;
    }

    private static List<String> numbers(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    /** 按选中的年、月设置日的范围 */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
        wvDay.setItems(numbers(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), wvDay.getCurrentItem() + 1,
                    wvHours.getCurrentItem(), wvMinutes.getCurrentItem(), wvSeconds.getCurrentItem());
            // The view argument is always null here, whereas the library passes the view that was
            // clicked to confirm.
            mPickerOptions.timeSelectListener.onTimeSelect(calendar.getTime(), null);
        }
    }
}
