/*
 * Shows CommBean options as a single-choice list. A selected item is marked as selected and shows
 * the iv_select icon. A tap marks only that item as selected and redraws all rows.
 */
package com.jy.makef.professionalwork.Mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.bean.CommBean;

import java.util.List;

public class MinePackageAdapter extends BaseAdapter<CommBean> {

    public MinePackageAdapter(List list, Context context) {
        super(list, context);
    }

    @Override
    protected void myBindViewHolder(final BaseViewHolder holder, List<CommBean> list, CommBean obj, final int position, int type, int viewTypeItem) {

        holder.itemView.setSelected(obj.selected);
        holder.setVisibility(R.id.iv_select,obj.selected ? View.VISIBLE : View.GONE);

        holder.setText(R.id.tv_num,obj.Name);
        // tv_desc fills the sale_price string with the same Name value shown in tv_num.
        holder.setText(R.id.tv_desc,mContext.getResources().getString(R.string.sale_price,obj.Name));

        holder.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every other item, so at most one stays selected. Example: tapping
                // position 2 of 4 leaves only index 2 true. position is the value captured when
                // the row was bound.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).selected = i == position ? true : false;
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        return R.layout.adapter_mine_package;
    }

    @Override
    protected int getItemViewType(int position, CommBean s) {
        return 0;
    }
}
