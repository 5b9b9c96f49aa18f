/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, JCenter only): the part shared by the
 * option and time pickers, built in code: a title bar (cancel, title, confirm) above the wheels.
 * Shown over the bottom of the decor view (the builder's setDecorView, else the activity's
 * content) behind a dimmed background, or in a Dialog when isDialog(true). Confirm hands the
 * chosen values to the listener and closes the picker; cancel only closes it.
 */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

public abstract class BasePickerView {

    protected final PickerOptions mPickerOptions;
    protected final Context context;
    /** 标题栏与滚轮的容器 */
    protected final LinearLayout contentContainer;
    private FrameLayout rootView;
    private Dialog mDialog;

    public BasePickerView(PickerOptions pickerOptions) {
        mPickerOptions = pickerOptions;
        context = pickerOptions.context;

        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        contentContainer.setClickable(true);

        RelativeLayout topBar = new RelativeLayout(context);
        topBar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = createBarText(pickerOptions.textContentCancel, pickerOptions.textColorCancel,
                pickerOptions.textSizeSubmitCancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        topBar.addView(cancel, cancelParams);

        TextView title = createBarText(pickerOptions.textContentTitle, pickerOptions.textColorTitle,
                pickerOptions.textSizeTitle);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        topBar.addView(title, titleParams);

        TextView submit = createBarText(pickerOptions.textContentConfirm, pickerOptions.textColorConfirm,
                pickerOptions.textSizeSubmitCancel);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData();
                dismiss();
            }
        });
        RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        submitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        topBar.addView(submit, submitParams);

        contentContainer.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
    }

    private TextView createBarText(String text, int color, int size) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(dp(16), 0, dp(16), 0);
        return textView;
    }

    /**
     * 按设置生成一列滚轮。
     */
    protected WheelView createWheel(boolean cyclic) {
        WheelView wheelView = new WheelView(context);
        wheelView.setTextSize(mPickerOptions.textSizeContent);
        wheelView.setTextColorCenter(mPickerOptions.textColorCenter);
        wheelView.setTextColorOut(mPickerOptions.textColorOut);
        wheelView.setDividerColor(mPickerOptions.dividerColor);
        wheelView.setLineSpacingMultiplier(mPickerOptions.lineSpacingMultiplier);
        wheelView.isCenterLabel(mPickerOptions.isCenterLabel);
        wheelView.setCyclic(cyclic);
        return wheelView;
    }

    /**
     * 应用资源里同名 id（options1、optionspicker 等）的值，没有时为 View.NO_ID。
     */
    protected int appId(String name) {
        // Ids are looked up by name in the app's own resources rather than the library's, so a
        // name the app does not define yields View.NO_ID and findViewById cannot reach that view,
        // whereas in the library those ids always exist.
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id == 0 ? View.NO_ID : id;
    }

    protected int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * 确认时把选中的值交给监听器。
     */
    protected abstract void returnData();

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        if (mPickerOptions.isDialog) {
            if (mDialog == null) {
                mDialog = new Dialog(context);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(contentContainer);
                mDialog.setCanceledOnTouchOutside(mPickerOptions.cancelable);
            }
            mDialog.show();
            mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return;
        }
        // The overlay appears at once here, whereas the library slides the picker in from the
        // bottom in this mode.
        if (rootView == null) {
            rootView = new FrameLayout(context);
            rootView.setBackgroundColor(0x60000000);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPickerOptions.cancelable) {
                        dismiss();
                    }
                }
            });
            rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        // With no decor view set, this stub attaches to the activity's content view, whereas the
        // library falls back to the window's decor view.
        ViewGroup decorView = mPickerOptions.decorView != null ? mPickerOptions.decorView
                : (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Removes the overlay immediately, whereas the library first plays an exit animation and only
     * then detaches it.
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        } else if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    public boolean isShowing() {
        if (mDialog != null) {
            return mDialog.isShowing();
        }
        return rootView != null && rootView.getParent() != null;
    }
}
