/*
 * Renders MineIconBean entries with one layout. Each tap goes, with the bean and the tapped view,
 * to a subclass through the abstract OnItemClick.
 */
package com.jy.makef.professionalwork.Mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.professionalwork.Mine.bean.MineIconBean;

import java.util.List;

public abstract class ServiceAdapter extends BaseAdapter<MineIconBean> {
    public ServiceAdapter(List data, Context context) {
        super(data, context);
    }

    @Override
    protected void myBindViewHolder(BaseViewHolder holder, List<MineIconBean> list, MineIconBean bean, int showPosition, int position, int itemViewType) {
        // The icon comes from the int url as an image resource; beans built with the path
        // constructor leave url at 0.
        holder.setImageResource(R.id.iv_icon,bean.url);
        holder.setText(R.id.tv_icon,bean.name);
        // Setting the item view's id to bean.id lets OnItemClick tell entries apart by view id as
        // well as by bean.
        holder.itemView.setId(bean.id);
        holder.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnItemClick(bean,v);
            }
        });

    }

    protected abstract void OnItemClick(MineIconBean bean, View view);

    @Override
    protected int getItemViewType(int showPosition, MineIconBean bean) {
        return 0;
    }

    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        return R.layout.adapter_service;
    }
}
