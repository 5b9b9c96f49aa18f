/*
 * Fills read-only rows of MoneyDetailBean: formatted creation time, applyMoney with a leading "-",
 * and a title made from the record type and audit state. The rows set no click handlers.
 */
package com.jy.makef.professionalwork.Mine.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.professionalwork.Mine.bean.MoneyDetailBean;
import com.jy.makef.utils.NumericalUtils;
import com.jy.makef.utils.TimeUtil;

import java.util.List;

/**
 * 金额明细列表
 */
public class MoneyDetailAdapter extends BaseAdapter<MoneyDetailBean> {

    public MoneyDetailAdapter(List list, Context context) {
        super(list, context);
    }

    @Override
    protected void myBindViewHolder(BaseViewHolder holder, List<MoneyDetailBean> list, MoneyDetailBean obj, int position, int type, int viewTypeItem) {

        holder.setText(R.id.tv_time, TimeUtil.formatSQLDate(obj.createTime));
        holder.setText(R.id.tv_money,"-" +NumericalUtils.doubleRetain2(obj.applyMoney));
        // Joins the dealType and dealStatus texts with "-", giving "type-status".
        holder.setText(R.id.tv_title,MoneyDetailBean.dealType(obj.type) + "-" + MoneyDetailBean.dealStatus(obj.auditState));

    }

    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        return R.layout.adapter_money_detail;
    }

    @Override
    protected int getItemViewType(int position, MoneyDetailBean s) {
        return 0;
    }
}
