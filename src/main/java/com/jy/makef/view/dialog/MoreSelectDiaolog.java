/*
 * Presents a titled list of choices as one tappable row per CommBean, built in code rather than
 * through an adapter. Builder.create sets the title, copies the list and listener into the dialog,
 * and then builds the rows with initList. A tap on a row reports its index and bean and closes the
 * dialog; tv_cancel only closes it.
 */
package com.jy.makef.view.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jy.makef.R;
import com.jy.makef.base.dialog.FatherDialog;
import com.jy.makef.bean.CommBean;
import com.jy.makef.utils.DensityUtil;

import java.util.List;

/**
 * 多项选择弹窗：标题 + 每个 CommBean 一行（显示 Name），点中一行回调 OnItemClick 并关闭。
 */
public class MoreSelectDiaolog extends FatherDialog {

    /**
     * Read both when the rows are built and when a row is tapped. The tap looks the bean up by
     * index at that moment.
     */
    private List<CommBean> mList;
    private OnItemClickListener mListener;

    public MoreSelectDiaolog(Context context) {
        super(context);
        registerOnClickListener(R.id.tv_cancel);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_more_select;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancel) {
            dismiss();
        }
    }

    private void initList() {
        LinearLayout llBody = findView(R.id.ll_container);
        // Clearing first keeps a rebuild from stacking rows. A null or empty list therefore leaves
        // the container empty.
        llBody.removeAllViews();
        if (mList == null || mList.size() == 0)
            return;
        for (int i = 0; i < mList.size(); i++) {
            addItemView(i, llBody);
        }
    }

    /**
     * index is final so the click listener can capture it. With three items, the rows get indexes
     * 0, 1 and 2 in list order.
     */
    private void addItemView(final int index, LinearLayout llBody) {
        TextView tvOne = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tvOne.setLayoutParams(params);
        tvOne.setText(mList.get(index).Name);
        tvOne.setTextColor(ContextCompat.getColor(getContext(), R.color.black_1b1b1b));
        tvOne.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // A vertical padding of 14 through DensityUtil.dp sets the row height around the 16sp
        // text.
        tvOne.setPadding(0, DensityUtil.dp(getContext(), 14), 0, DensityUtil.dp(getContext(), 14));
        tvOne.setGravity(Gravity.CENTER);
        tvOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The listener runs before dismiss, while the dialog is still showing.
                    mListener.OnItemClick(index, mList.get(index));
                }
                dismiss();
            }
        });
        llBody.addView(tvOne);
    }

    public interface OnItemClickListener {
        void OnItemClick(int position, CommBean bean);
    }

    public static class Builder {
        private Context mContext;
        private String mTitle;
        private List<CommBean> mList;
        private OnItemClickListener mListener;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setContent(List<CommBean> list) {
            this.mList = list;
            return this;
        }

        public Builder setListener(OnItemClickListener listener) {
            this.mListener = listener;
            return this;
        }

        public MoreSelectDiaolog create() {
            MoreSelectDiaolog dialog = new MoreSelectDiaolog(mContext);
            ((TextView) dialog.findView(R.id.tv_title)).setText(mTitle);
            // The list and listener must be in place before initList, which reads mList to build
            // the rows.
            dialog.mList = mList;
            dialog.mListener = mListener;
            dialog.initList();
            return dialog;
        }
    }
}
