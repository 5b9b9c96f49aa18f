/*
 * Binds rows of adapter_message that use no field of their list item. Each row's only behavior is
 * opening ChatActivity when tapped, and both the datas list and the bean are ignored during
 * binding.
 */
package com.jy.makef.professionalwork.Message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.professionalwork.Message.view.ChatActivity;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
    public MessageAdapter(List mList, Context context) {
        super(mList, context);
    }

    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        return R.layout.adapter_message;
    }

    @Override
    public int getItemCount() {
        return 10;
    }

    @Override
    protected int getItemViewType(int position, Object item) {
        return 0;
    }

    @Override
    protected void myBindViewHolder(BaseViewHolder holder, List datas, Object bean, int position, int layout, int viewType) {
            // setOnItemClick makes the whole row the tap target. launchWay is given only the
            // activity class, so nothing from the row is passed to the chat screen.
            holder.setOnItemClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchWay(ChatActivity.class);
                }
            });
    }
}
