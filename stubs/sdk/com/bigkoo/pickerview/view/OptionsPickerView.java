/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, JCenter only): one to three linked
 * wheels (options1..options3 inside optionspicker, ids taken from the app's resources by name).
 * The second and third wheels show the sub-lists of the items chosen to their left; confirm
 * calls onOptionsSelect with the three indices.
 */
package com.bigkoo.pickerview.view;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final WheelView wvOption1;
    private final WheelView wvOption2;
    private final WheelView wvOption3;
    private List<T> mOptions1Items;
    private List<List<T>> mOptions2Items;
    private List<List<List<T>>> mOptions3Items;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        LinearLayout optionsPicker = new LinearLayout(context);
        optionsPicker.setOrientation(LinearLayout.HORIZONTAL);
        optionsPicker.setBackgroundColor(Color.WHITE);
        optionsPicker.setId(appId("optionspicker"));
        wvOption1 = createWheel(pickerOptions.cyclic1);
        wvOption2 = createWheel(pickerOptions.cyclic2);
        wvOption3 = createWheel(pickerOptions.cyclic3);
        wvOption1.setId(appId("options1"));
        wvOption2.setId(appId("options2"));
        wvOption3.setId(appId("options3"));
        optionsPicker.addView(wvOption1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        optionsPicker.addView(wvOption2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        optionsPicker.addView(wvOption3, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        contentContainer.addView(optionsPicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        wvOption1.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateOption2(wvOption2.getCurrentItem());
                updateOption3(wvOption3.getCurrentItem());
            }
        });
        wvOption2.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateOption3(wvOption3.getCurrentItem());
            }
        });
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        mOptions1Items = options1Items;
        mOptions2Items = options2Items;
        mOptions3Items = options3Items;
        wvOption1.setItems(mOptions1Items);
        wvOption1.setCurrentItem(mPickerOptions.option1);
        wvOption2.setVisibility(mOptions2Items == null ? View.GONE : View.VISIBLE);
        wvOption3.setVisibility(mOptions3Items == null ? View.GONE : View.VISIBLE);
        updateOption2(mPickerOptions.option2);
        updateOption3(mPickerOptions.option3);
    }

    private void updateOption2(int select) {
        if (mOptions2Items == null) {
            return;
        }
        int option1 = wvOption1.getCurrentItem();
        wvOption2.setItems(option1 < mOptions2Items.size() ? mOptions2Items.get(option1) : null);
        wvOption2.setCurrentItem(select);
    }

    private void updateOption3(int select) {
        if (mOptions3Items == null) {
            return;
        }
        int option1 = wvOption1.getCurrentItem();
        int option2 = wvOption2.getCurrentItem();
        List<List<T>> items = option1 < mOptions3Items.size() ? mOptions3Items.get(option1) : null;
        wvOption3.setItems(items != null && option2 < items.size() ? items.get(option2) : null);
        wvOption3.setCurrentItem(select);
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            // The view argument is always null here, whereas the library passes the view that was
            // clicked to confirm.
            mPickerOptions.optionsSelectListener.onOptionsSelect(wvOption1.getCurrentItem(),
                    wvOption2.getCurrentItem(), wvOption3.getCurrentItem(), null);
        }
    }
}
