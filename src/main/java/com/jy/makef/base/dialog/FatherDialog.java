package com.jy.makef.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.jy.makef.R;
import com.jy.makef.utils.DensityUtil;

/*
 * FatherDialog
 * 统一的基类Dialog
 */
public abstract class FatherDialog extends Dialog implements View.OnClickListener {
    protected Context context;
    protected OnConfirmClickListener mOnConfirmClickListener;//弹窗上确认按钮的回调事件
    protected android.view.WindowManager.LayoutParams attributes;
    private final float DEFAULT_WIDTH_RADIO = 0.7f;//默认的宽度比例

    public OnConfirmClickListener getOnConfirmClickListener() {
        return mOnConfirmClickListener;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.mOnConfirmClickListener = onConfirmClickListener;
    }

    /**
     * Runs getContentViewId and getWidthRatio from the base constructor, before any subclass field
     * is set, so overrides must not read subclass instance fields.
     */
    public FatherDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        setContentView(getContentViewId());
        attributes = getWindow().getAttributes();
        // Width is the ratio times the screen width, e.g. 0.7 × 1080 px = 756 px. Override
        // getWidthRatio to change it.
        attributes.width = (int) (getWidthRatio() * DensityUtil.getScreenWidth(getContext()));
    }

    protected abstract int getContentViewId();

    @Override
    public void onClick(View view) {

    }

    /**
     * 注册点击监听
     *
     * @param id   需要添加点击监听的控件ID
     * @param <VT> 控件对应的类型。（自动预测）
     * @return 返回声明好的控件对象
     */
    protected <VT extends View> VT registerOnClickListener(int id) {
        // Unchecked: choosing the wrong VT fails with ClassCastException where the caller
        // assigns the result, not here.
        VT vt = findViewById(id);
        registerOnClickListener(vt);
        return vt;
    }

    /**
     * 注册点击监听
     *
     * @param v v
     */
    protected void registerOnClickListener(View v) {
        // A null view, e.g. from an id missing in the layout, is skipped instead of throwing.
        if (v != null) v.setOnClickListener(this);
    }

    /**
     * 查找view
     *
     * @param id   需要查找的控件ID
     * @param <VT> 控件对应的类型。（自动预测）
     * @return 返回声明好的控件对象
     */
    public <VT extends View> VT findView(int id) {
        return findViewById(id);
    }

    /**
     * 查找view
     *
     * @param id   需要查找的控件ID
     * @param <VT> 控件对应的类型。（自动预测）
     * @return 返回声明好的控件对象
     */
    public <VT extends View> VT findView(View v, int id) {
        return v.findViewById(id);
    }

    /**
     * T is whatever the subclass passes back when confirm is clicked.
     */
    public interface OnConfirmClickListener<T> {
        void OnConfirmClick(T t);
    }


    /**
     * 设置宽度比例。
     * 在构造方法中调用
     *
     * @return float.比例
     */
    protected float getWidthRatio() {
        return DEFAULT_WIDTH_RADIO;
    }


}
