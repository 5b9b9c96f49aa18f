/*
 * Shows a flat list of chosen features as removable rows, each with a name and a delete icon.
 * Selection changes made elsewhere arrive through dealItem, which adds or drops the matching entry
 * in mList and then redraws. A tap on a row's delete icon removes that row and reports it to the
 * subclass through OnItemDelete.
 */
package com.jy.makef.professionalwork.login.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.professionalwork.Mine.bean.FeatureBean;

import java.util.ArrayList;
import java.util.List;

public abstract  class DragAdapter extends BaseAdapter<FeatureBean> {
    public DragAdapter(List<FeatureBean> list, Context context) {
        super(list, context);
    }

    @Override
    protected void myBindViewHolder(BaseViewHolder holder, List<FeatureBean> data, FeatureBean commBean, int position, int itemType,int viewType) {
        holder.setText(R.id.tv_content,commBean.featureName);
        holder.setOnClick(R.id.iv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry leaves mList before the callback runs, so the subclass sees the list
                // without it; the full refresh follows so the row disappears.
                mList.remove(commBean);
                OnItemDelete(commBean);
                notifyDataSetChanged();
            }
        });
    }

    protected abstract void OnItemDelete(FeatureBean bean);

    /**
     * Two entries count as the same feature only when both parentid and id match, so one id under
     * two parents is kept twice. A selected bean is appended only if no match exists, and a null
     * or empty mList is replaced by a new list holding just that bean.
     */
    public void dealItem(FeatureBean bean,String type){
        if(bean==null)return;
        if(bean.selected){
            if(mList!=null&&mList.size()!=0){
                boolean isAdd=true;
                for(FeatureBean item:mList){
                    if(item.parentid.equals(bean.parentid)&&item.id.equals(bean.id)){
                        isAdd=false;
                        break;
                    }
                }
                if(isAdd){
                    mList.add(bean);
                }
            }else{
                mList=new ArrayList<>();
                mList.add(bean);
            }
        }else{
            if(mList!=null&&mList.size()>0){
                for(FeatureBean item:mList){
                    if(item.parentid.equals(bean.parentid)&&item.id.equals(bean.id)){
                        mList.remove(bean);
                        break;
                    }
                }
            }
        }
        // The refresh runs on every non-null call, even when nothing was added or removed.
        notifyDataSetChanged();
    }

    @Override
    protected int getLayout(ViewGroup viewGroup, int viewType) {
        return R.layout.adapter_drag;
    }

    @Override
    protected int getItemViewType(int itemType,FeatureBean bean) {
        return 0;
    }
}
