/*
 * Binds each TopicBean to one row that shows a circular topic image, the topic name and its
 * discussion count. A tap on a row hands that row's bean to the subclass through OnItemSelected.
 * Every item reports view type 0, so all rows share one layout.
 */
package com.jy.makef.professionalwork.Near.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.professionalwork.Near.bean.TopicBean;
import com.jy.makef.utils.glide.ImageUtil;

import java.util.List;

public abstract class AddTopicAdapter extends BaseAdapter<TopicBean> {

    public AddTopicAdapter(List list, Context context) {
        super(list, context);
    }

    @Override
    protected int getItemViewType(int position, TopicBean topicBean) {
        return 0;
    }

    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        return R.layout.adapter_add_topic;
    }

    @Override
    protected void myBindViewHolder(BaseViewHolder holder, List mDatas, TopicBean bean, int position, int count, int itemType) {

        ImageUtil.setCircleHeaderImage(mContext,bean.topicImg,holder.getView(R.id.iv_head));

        // The name is prefixed with "# ", so a topicName of "travel" shows as "# travel".
        holder.setText(R.id.tv_title,"# "+bean.topicName);
        holder.setText(R.id.tv_number,bean.num+"人讨论");
        holder.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnItemSelected(bean);
            }
        });

    }

    /**
     * Runs on each row tap with that row's bean; the subclass decides what selecting a topic does.
     */
    protected abstract void OnItemSelected(TopicBean bean);
}
