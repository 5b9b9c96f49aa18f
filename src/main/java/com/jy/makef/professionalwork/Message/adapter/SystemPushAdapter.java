/*
 * Lists system push messages as adapter_system_push rows with a formatted time, a title, a dot and
 * HTML-rendered content. Tapping a row opens Html2Activity with the row's bean.
 */
package com.jy.makef.professionalwork.Message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jy.makef.R;
import com.jy.makef.base.BaseActivity;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.professionalwork.Message.bean.SysPushBean;
import com.jy.makef.professionalwork.Message.view.Html2Activity;
import com.jy.makef.utils.HtmlFromUtils;
import com.jy.makef.utils.TimeUtil;

import java.util.List;

public class SystemPushAdapter extends BaseAdapter<SysPushBean> {
    public SystemPushAdapter(List mList, Context context) {
        super(mList, context);
    }

    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        return R.layout.adapter_system_push;
    }

    @Override
    protected int getItemViewType(int position, SysPushBean item) {
        return 0;
    }

    @Override
    protected void myBindViewHolder(BaseViewHolder holder, List<SysPushBean> datas, SysPushBean bean, int position, int layout, int viewType) {
        holder.setText(R.id.tv_time, TimeUtil.formatSQLDate(bean.createtime));
        holder.setText(R.id.tv_title, bean.title);
        // The dot shows only when readFlag equals 1 and is GONE otherwise, so recycled rows reset
        // it.
        holder.setVisibility(R.id.view_dot, bean.readFlag == 1 ? View.VISIBLE : View.GONE);
        // The cast requires mContext to be a BaseActivity; any other context throws
        // ClassCastException on the first bind.
        HtmlFromUtils.setTextFromHtml((BaseActivity) mContext, holder.getView(R.id.tv_content), bean.vcontent);
        holder.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole bean is handed to the detail screen rather than just an id.
                launchWay(Html2Activity.class, bean);
            }
        });
    }
}
