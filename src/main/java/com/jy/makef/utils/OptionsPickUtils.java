/*
 * Builds and shows wheel pickers from the Android-PickerView library: one-column option pickers
 * fed by CommBean names or plain strings, a three-level linked picker, and a date/time picker that
 * hands the chosen Date to a small callback. Each method is static and builds a fresh picker on
 * every call. Each picker is attached to the given decor view group and shown at once, so nothing
 * is kept between calls. The option pickers report choices through the caller's
 * OnOptionsSelectListener, whose first index matches the position in the list passed in.
 */
package com.jy.makef.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;
import com.jy.makef.R;
import com.jy.makef.bean.CommBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OptionsPickUtils {
     /**
      * Shows a single-wheel picker of each item's Name. normal and center are color resource ids,
      * resolved through ContextCompat for the confirm button and the highlighted row. A null or
      * empty list returns without showing anything. The names are copied in list order, so the
      * listener's first index can go straight into items.get; for example, picking the third row
      * gives 2.
      */
     public static void setOptionsPick(Context context, ViewGroup viewGroup, List<CommBean> items, String title, int normal, int center, OnOptionsSelectListener onOptionsSelectListener) {
          if (items == null || items.size() == 0)
               return;
          OptionsPickerView pickerView;
          List<String> mData = new ArrayList<>();
          for (CommBean commBean : items) {
               mData.add(commBean.Name);
          }
          // Cyclic scrolling is off on all three wheels, the selection starts at row 0, and
          // tapping outside the panel cancels it.
          pickerView = new OptionsPickerBuilder(context, onOptionsSelectListener)
                  .setSubmitText(context.getResources().getString(R.string.confirm))
                  .setSubmitColor(ContextCompat.getColor(context, normal))
                  .setSubCalSize(14)
                  .setCancelText(context.getResources().getString(R.string.cancel))
                  .setCancelColor(ContextCompat.getColor(context, R.color.gray_d1d1d1))
                  .setTitleText(title)
                  .setTitleColor(ContextCompat.getColor(context, R.color.black_2a2a2a))
                  .setTitleSize(16)
                  .setContentTextSize(13)
                  .setDecorView(viewGroup)
                  .isCenterLabel(false)
                  .setLineSpacingMultiplier(3f)
                  .isDialog(false)
                  .setDividerColor(ContextCompat.getColor(context, R.color.gray_d1d1d1))
                  .setTextColorCenter(ContextCompat.getColor(context, center))
                  .setTextColorOut(ContextCompat.getColor(context, R.color.gray_bbbbbb))
                  .setCyclic(false, false, false)
                  .setOutSideCancelable(true)
                  .setSelectOptions(0)
                  .build();
          // This is the single-list form of setPicker, so only the first wheel carries data.
          pickerView.setPicker(mData);
          pickerView.show();
     }

     /**
      * Same picker as setOptionsPick, except that it opens in dialog mode.
      */
     public static void setOptionsPick2(Context context, ViewGroup viewGroup, List<CommBean> items, String title, int normal, int center, OnOptionsSelectListener onOptionsSelectListener) {
          if (items == null || items.size() == 0)
               return;
          OptionsPickerView pickerView;
          List<String> mData = new ArrayList<>();
          for (CommBean commBean : items) {
               mData.add(commBean.Name);
          }
          // The builder keeps the last value set, so the isDialog(true) near the end overrides the
          // isDialog(false) earlier in the chain and the picker opens as a dialog.
          pickerView = new OptionsPickerBuilder(context, onOptionsSelectListener)
                  .setSubmitText(context.getResources().getString(R.string.confirm))
                  .setSubmitColor(ContextCompat.getColor(context, normal))
                  .setSubCalSize(14)
                  .setCancelText(context.getResources().getString(R.string.cancel))
                  .setCancelColor(ContextCompat.getColor(context, R.color.gray_d1d1d1))
                  .setTitleText(title)
                  .setTitleColor(ContextCompat.getColor(context, R.color.black_2a2a2a))
                  .setTitleSize(16)
                  .setContentTextSize(13)
                  .setDecorView(viewGroup)
                  .isCenterLabel(false)
                  .setLineSpacingMultiplier(3f)
                  .isDialog(false)
                  .setDividerColor(ContextCompat.getColor(context, R.color.gray_d1d1d1))
                  .setTextColorCenter(ContextCompat.getColor(context, center))
                  .setTextColorOut(ContextCompat.getColor(context, R.color.gray_bbbbbb))
                  .setCyclic(false, false, false)
                  .setOutSideCancelable(true)
                  .setSelectOptions(0)
                  .isDialog(true)
                  .build();
          pickerView.setPicker(mData);
          pickerView.show();
     }

     /**
      * Takes the strings to display directly and makes the wheel area half the screen tall. The
      * listener's first index is the position in items.
      */
     public static void setOptionsPick22(Context context, ViewGroup viewGroup, List<String> items, String title, int normal, int center, OnOptionsSelectListener onOptionsSelectListener) {
          if (items == null || items.size() == 0)
               return;
          OptionsPickerView pickerView;
          pickerView = new OptionsPickerBuilder(context, onOptionsSelectListener)
                  .setSubmitText(context.getResources().getString(R.string.confirm))
                  .setSubmitColor(ContextCompat.getColor(context, normal))
                  .setSubCalSize(14)
                  .setCancelText(context.getResources().getString(R.string.cancel))
                  .setCancelColor(ContextCompat.getColor(context, R.color.gray_d1d1d1))
                  .setTitleText(title)
                  .setTitleColor(ContextCompat.getColor(context, R.color.black_2a2a2a))
                  .setTitleSize(16)
                  .setContentTextSize(13)
                  .setDecorView(viewGroup)
                  .isCenterLabel(false)
                  .setLineSpacingMultiplier(3f)
                  .isDialog(false)
                  .setDividerColor(ContextCompat.getColor(context, R.color.gray_d1d1d1))
                  .setTextColorCenter(ContextCompat.getColor(context, center))
                  .setTextColorOut(ContextCompat.getColor(context, R.color.gray_bbbbbb))
                  .setCyclic(false, false, false)
                  .setOutSideCancelable(true)
                  .setSelectOptions(0)
                  .build();
          pickerView.setPicker(items);
          // The optionspicker view exists only once build has inflated the picker, so its height
          // is changed after build and before show. On a 1920-pixel-tall screen it becomes 960.
          ViewGroup.LayoutParams params = pickerView.findViewById(R.id.optionspicker).getLayoutParams();
          params.height = DensityUtil.getScreenHeight(context) / 2;
          pickerView.findViewById(R.id.optionspicker).setLayoutParams(params);
          pickerView.show();
     }


     /**
      * Shows a three-level linked picker with a fixed title. options2Items.get(i) holds the
      * second-wheel entries under first-wheel entry i, and options3Items.get(i).get(j) holds the
      * third-wheel entries under that pair. Unlike the single-list pickers, this method makes no
      * empty check.
      */
     public static void setThridOption(Context context, ViewGroup decor, List<String> options1Items, List<List<String>> options2Items, List<List<List<String>>> options3Items, OnOptionsSelectListener optionsSelectListener) {
          // setSelectOptions(9, 5) starts on the tenth entry of the first wheel and the sixth
          // entry of the second.
          OptionsPickerView      pvOptions = new OptionsPickerBuilder(context, optionsSelectListener)
                  .setTitleText("城市选择")
                  .setDividerColor(Color.BLACK)
                  .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                  .setContentTextSize(20)
                  .setDecorView(decor)
                  .setSelectOptions(9, 5)
                  .build();
          pvOptions.setPicker(options1Items, options2Items, options3Items);
          // The cast assumes the library's optionspicker container is a LinearLayout. The
          // container is resized to half the screen height and its children are centered.
          LinearLayout linearLayout = (LinearLayout) pvOptions.findViewById(R.id.optionspicker);
          ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
          params.height = DensityUtil.getScreenHeight(context) / 2;
          linearLayout.setGravity(Gravity.CENTER);
          linearLayout.setLayoutParams(params);
          WheelView wheelview1 = linearLayout.findViewById(R.id.options1);
          WheelView wheelview2 = linearLayout.findViewById(R.id.options2);
          WheelView wheelview3 = linearLayout.findViewById(R.id.options3);
          LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) wheelview1.getLayoutParams();
          LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) wheelview2.getLayoutParams();
          LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) wheelview3.getLayoutParams();
          // The first wheel fills the container height, while the other two are given the same
          // half-screen height explicitly, matching the container set above.
          params1.height = ViewGroup.LayoutParams.MATCH_PARENT;
          params2.height = DensityUtil.getScreenHeight(context) / 2;
          params3.height = DensityUtil.getScreenHeight(context) / 2;
          wheelview1.setLayoutParams(params1);
          wheelview2.setLayoutParams(params2);
          wheelview3.setLayoutParams(params3);

          // Sets each wheel's text gravity to center.
          wheelview1.setGravity(Gravity.CENTER);
          wheelview2.setGravity(Gravity.CENTER);
          wheelview3.setGravity(Gravity.CENTER);
          pvOptions.show();


     }
     /**
      * Callback for setTimeSelect; it receives the Date the user confirmed.
      */
     public interface OnTimePickListenr{
          public void onConfirm(Date data);
     }
     /**
      * Shows a date/time picker that starts at the current moment. type is passed to setType and
      * holds the library's per-wheel visibility flags (year, month, day, hour, minute, second).
      * Outside taps do not dismiss the picker, and with a null listener confirming does nothing.
      */
     public static final void setTimeSelect(Context context, ViewGroup decorVIew, boolean[] type,String title,
                                            OnTimePickListenr listenr) {
          //时间选择器
          Calendar startDate = Calendar.getInstance();
          startDate.set(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH),
                  Calendar.getInstance().get(Calendar.DAY_OF_MONTH), Calendar.getInstance().get(Calendar.HOUR),
                  Calendar.getInstance().get(Calendar.MINUTE));

          // setSubCalSize appears twice in the chain; the builder keeps the later value, 15.
          TimePickerView mTimePickerView = new TimePickerBuilder(context, new OnTimeSelectListener() {
               @Override
               public void onTimeSelect(Date date, View v) {
                    if(listenr!=null)
                         listenr.onConfirm(date);
               }
          })
                  .setSubmitText(context.getResources().getString(R.string.confirm))
                  .setSubmitColor(ContextCompat.getColor(context, R.color.purpos_5d49ff))
                  .setSubCalSize(16)
                  .setCancelText(context.getResources().getString(R.string.cancel))
                  .setCancelColor(ContextCompat.getColor(context, R.color.gray_8c8c8c))
                  .setTitleText(title)
                  .setTitleSize(16)
                  .setTitleColor(ContextCompat.getColor(context, R.color.black_1b1b1b))
                  .setType(type)
                  .setOutSideCancelable(false)
                  .setContentTextSize(16)
                  .setSubCalSize(15)
                  .setTextColorCenter(ContextCompat.getColor(context, R.color.gray_d1d1d1))//设置选中文本的颜色值
                  .setTextColorOut(ContextCompat.getColor(context, R.color.gray_f6f5ff))//设置没有被选中文本的颜色值
                  .isDialog(false)
                  .isCenterLabel(true)
                  .isCyclic(false)
                  .setDecorView(decorVIew)
                  .setDate(Calendar.getInstance())
                  .setLunarCalendar(false)
                  .build();
          mTimePickerView.show();
     }
}
