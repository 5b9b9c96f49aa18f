/*
 * Abstract shaded popup that lists one centered, tappable TextView row per CommBean, built in list
 * order into ll_container. Tapping a row passes its index and bean to OnItemClick and dismisses;
 * the cancel view only dismisses. It uses the pop_animation_up style and a getWeight of
 * MATCH_PARENT.
 */
package com.jy.makef.view.popupwindow;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.jy.makef.R;
import com.jy.makef.base.popupwindow.BasePopWindow;
import com.jy.makef.bean.CommBean;
import com.jy.makef.utils.DensityUtil;

import java.util.List;

public abstract class CommSelectPopupWindow extends BasePopWindow implements View.OnClickListener {


    /**
     * Held by reference and read both when the rows are built and later on each row tap, so each
     * row maps to a position in this list.
     */
    private final List<CommBean> mList;

    public CommSelectPopupWindow(@NonNull Context context, List<CommBean> list) {
        super(context);

        isOpenShade = true;
        setAnimationStyle(R.style.pop_animation_up);
        this.mList = list;
        initView();
        findView(R.id.cancel).setOnClickListener(this);

    }

    private void initView() {
        LinearLayout llBody = findView(R.id.ll_container);
        // The container is cleared first so it holds only the rows built here; a null or empty
        // list leaves it empty, with only cancel active.
        llBody.removeAllViews();

        if (mList == null || mList.size() == 0)
            return;

        for (int i = 0; i < mList.size(); i++) {
            addItemView(i, llBody);
        }


    }

    private void addItemView(int index, LinearLayout llBody) {
        TextView tvOne = new TextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Each row shows the bean's Name field at 17sp, with 16dp top and bottom padding obtained
        // through DensityUtil.dp.
        tvOne.setText(mList.get(index).Name);
        tvOne.setTextColor(ContextCompat.getColor(mContext, R.color.black_1b1b1b));
        tvOne.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvOne.setPadding(0, DensityUtil.dp(mContext, 16), 0, DensityUtil.dp(mContext, 16));

        tvOne.setGravity(Gravity.CENTER);
        tvOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // index is captured per row, so each row reports its own index before the popup
                // closes.
                OnItemClick(index, mList.get(index));
                dismiss();

            }
        });
        llBody.addView(tvOne);
    }

    protected abstract void OnItemClick(int index, CommBean bean);

    @Override
    public View getLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.popup_comm_select, null);
    }


    @Override
    public int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getWeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onClick(View v) {
        // Row taps use their own listeners, so only the cancel view reaches this handler.
        if (v.getId() == R.id.cancel) {
            dismiss();
        }
    }

}
