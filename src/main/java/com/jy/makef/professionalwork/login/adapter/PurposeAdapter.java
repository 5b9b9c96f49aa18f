/*
 * Shows feature groups, each as a title over a wrapping row of tag views built from that group's
 * childList. Tapping a tag flips its selected flag, rebuilds that group's tags so the new state
 * shows, and hands the tag and its group to the subclass through OnItemClick. dealItem works the
 * other way, clearing a child's selection from outside and redrawing the list.
 */
package com.jy.makef.professionalwork.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.professionalwork.Mine.bean.FeatureBean;

import java.util.List;

public abstract  class PurposeAdapter extends BaseAdapter<FeatureBean> {
    public PurposeAdapter(List<FeatureBean> list, Context context) {
        super(list, context);
    }

    @Override
    protected void myBindViewHolder(BaseViewHolder holder, List<FeatureBean> data, FeatureBean commBean, int position, int itemType,int viewType) {
        holder.setText(R.id.tv_title,commBean.featureName);
        setFlexChild(holder.getView(R.id.flex_container),commBean.childList,commBean);
    }

    protected void setFlexChild(FlexboxLayout flex, List<FeatureBean> list, FeatureBean flexCommBean){
        // A recycled holder may still hold tags from another group, so old views are cleared
        // before an empty or null list returns early.
        if(flex.getChildCount()>0)
            flex.removeAllViews();
        if (list == null||list.size()==0)
            return;
        for (FeatureBean item:list) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_flex_comm, flex, false);
            // The view's selected state mirrors the bean's flag, which lets the tag layout style
            // chosen and unchosen tags differently.
            view.setSelected(item.selected);
            TextView tv = view.findViewById(R.id.tv);
            tv.setText(item.featureName);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag lives on the bean itself, so the change survives this rebuild and
                    // any later bind of the same data.
                    item.selected=!item.selected;
                    setFlexChild(flex,list,flexCommBean);
                    //点击切换选中状态后回调
                    OnItemClick(item,flexCommBean);
                }
            });
            flex.addView(view);
        }
    }

    protected abstract void OnItemClick(FeatureBean bean,FeatureBean parentBean);

    /**
     * Finds the group whose id equals bean.parentid, then its child with the same id, clears that
     * child's selection and redraws once. The search stops at the first matching child, and a null
     * group entry ends it early with no redraw.
     */
    public void dealItem(FeatureBean bean){
        if(mList!=null&&mList.size()!=0&&bean!=null){
            for(int i=0;i< mList.size();i++){
                FeatureBean parent = mList.get(i);
                if(parent==null)return;
                if(bean.parentid.equals(parent.id)){
                   List<FeatureBean> list=parent.childList;
                    if(list!=null&&list.size()>0){
                        for(int j=0;j<list.size();j++){
                            FeatureBean child=list.get(j);
                            if(bean.id.equals(child.id)){
                                child.selected=false;
                                notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected int getLayout(ViewGroup viewGroup, int viewType) {
        return R.layout.adapter_purpose;
    }

    @Override
    protected int getItemViewType(int itemType,FeatureBean bean) {
        return 0;
    }
}
