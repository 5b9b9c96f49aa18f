/*
 * Lists the pictures picked for a post. An entry whose id is "-1" is a fixed add tile that shows
 * add_photo_btn and calls the subclass hook addPhoto when tapped. Every other entry shows its
 * filepath image with a close button, which removes that entry from mList and redraws the whole
 * list.
 */
package com.jy.makef.professionalwork.Mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.bean.Image;
import com.jy.makef.utils.glide.ImageUtil;

import java.util.List;

public abstract class DynaPicAdapter extends BaseAdapter<Image> {
    public DynaPicAdapter(List mList, Context mContext) {
        super(mList, mContext);
    }

    @Override
    protected int getItemViewType(int position, Image bean) {
        return 0;
    }

    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        return R.layout.adapter_dynamic_pic;
    }

    @Override
    protected void myBindViewHolder(BaseViewHolder holder, List<Image> list, final Image bean, int viewType, int position, int itemCount) {
        // An empty or null id counts as a normal picture, so only the exact id "-1" becomes the
        // add tile.
        if (!TextUtils.isEmpty(bean.id) && bean.id.equals("-1")) {
            holder.setVisibility(R.id.close, View.GONE);
            ImageUtil.setCommonImage(mContext, R.mipmap.add_photo_btn, holder.getView(R.id.iv));
        } else {
            holder.setVisibility(R.id.close, View.VISIBLE);
            ImageUtil.setCommonImage(mContext, bean.filepath, holder.getView(R.id.iv));
        }

        // Tapping a normal picture does nothing; only the add tile reacts.
        holder.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(bean.id) && bean.id.equals("-1")) {
                    addPhoto();
                }
            }
        });
        holder.setOnClick(R.id.close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // List.remove(Object) drops only the first entry equal to bean.
                mList.remove(bean);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Subclasses supply what happens when the add tile is tapped.
     */
    protected abstract void addPhoto();

}
