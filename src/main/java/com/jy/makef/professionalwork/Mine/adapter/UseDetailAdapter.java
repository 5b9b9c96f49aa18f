/*
 * Lists PackageDetailBean records, one row each, showing the type title, the charge time and a
 * signed, formatted amount.
 */
package com.jy.makef.professionalwork.Mine.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.professionalwork.Mine.bean.PackageDetailBean;
import com.jy.makef.utils.NumericalUtils;
import com.jy.makef.utils.TimeUtil;

import java.util.List;

public class UseDetailAdapter extends BaseAdapter<PackageDetailBean> {

    public UseDetailAdapter(List data, Context context) {
        super(data, context);
    }

    @Override
    protected void myBindViewHolder(BaseViewHolder holder, List<PackageDetailBean> list, PackageDetailBean bean, int showPosition, int position, int itemViewType) {
        // Types outside 1 to 8 give an empty title.
        holder.setText(R.id.tv_title,PackageDetailBean.dealType(bean.type));
        holder.setText(R.id.tv_time,TimeUtil.formatSQLDate(bean.chargeTime));
        // The sign comes from PackageDetailBean.add: type 2 with chargeMoney 30 shows "-" before
        // the formatted 30, while type 1, 3 or any unlisted type gets "+".
        holder.setText(R.id.tv_money,PackageDetailBean.add(bean.type)+NumericalUtils.doubleRetain2(bean.chargeMoney));

    }

    @Override
    protected int getItemViewType(int showPosition, PackageDetailBean bean) {
        return 0;
    }

    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        return R.layout.adapter_use_detail;
    }
}
