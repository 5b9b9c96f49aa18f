/*
 * Lists phone contacts by name as adapter_phone_friends rows and passes a tapped contact to the
 * abstract OnItemInvi hook. Only the name is bound, so a row shows no other contact detail.
 */
package com.jy.makef.professionalwork.Message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.professionalwork.Message.bean.PhoneDto;

import java.util.List;

public abstract class PhoneFriendsAdapter extends BaseAdapter<PhoneDto> {
    public PhoneFriendsAdapter(List mList, Context context) {
        super(mList, context);
    }

    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        return R.layout.adapter_phone_friends;
    }

    @Override
    protected int getItemViewType(int position, PhoneDto item) {
        return 0;
    }

    @Override
    protected void myBindViewHolder(BaseViewHolder holder, List<PhoneDto> datas, PhoneDto bean, int position, int layout, int viewType) {
        holder.setText(R.id.tv_name, bean.name);
        // The whole row is the tap target here, rather than a separate button as in the other
        // friend adapters.
        holder.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnItemInvi(bean);
            }
        });
    }


    /**
     * The subclass receives the tapped PhoneDto and decides what to do with it.
     */
    protected abstract void OnItemInvi(PhoneDto bean);
}
