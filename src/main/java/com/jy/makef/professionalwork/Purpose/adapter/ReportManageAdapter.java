/*
 * Binds each report option to a title row whose selected state toggles on tap and is kept in the
 * item's `selected` field.
 */
package com.jy.makef.professionalwork.Purpose.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.bean.CommBean;

import java.util.List;

public class ReportManageAdapter extends BaseAdapter<CommBean> {
    public ReportManageAdapter(List<CommBean> list, Context context) {
        super(list, context);
    }

    @Override
    protected int getItemViewType(int position, CommBean commBean) {
        // Every row uses the same single layout, so the view type is always 0.
        return 0;
    }

    @Override
    protected int getLayout(ViewGroup parent, int itemViewType) {
        return R.layout.adapter_report_manage;
    }

    @Override
    protected void myBindViewHolder(BaseViewHolder holder, List<CommBean> list, CommBean commBean, int i, int itemNum, int itemViewType) {
        holder.setText(R.id.tv_title,commBean.Name);
        // Restoring the stored flag on bind keeps a recycled row from showing another item's
        // selection.
        holder.getContentView().setSelected(commBean.selected);

        holder.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.getContentView().setSelected(!holder.getContentView().isSelected());

                // The new view state is written back to the bean so the choice survives rebinding
                // and can be read from the list later.
                commBean.selected= holder.getContentView().isSelected();
            }
        });
    }
}
