/*
 * Shows ActionBean items as cards with a cover image, a title and a strip of up to four
 * overlapping thumbnails built while binding. myBindViewHolder fills the fixed views first, then
 * createRl rebuilds the thumbnail strip from scratch inside the row's RelativeLayout.
 */
package com.jy.makef.professionalwork.Near.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.professionalwork.Mine.bean.ActionBean;
import com.jy.makef.utils.DensityUtil;
import com.jy.makef.utils.glide.ImageUtil;

import java.util.List;

public class AutoRlAdapter extends BaseAdapter<ActionBean> {

    public AutoRlAdapter(List list, Context context) {
        super(list, context);
    }

    @Override
    protected int getItemViewType(int position, ActionBean actionBean) {
        return 0;
    }

    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        return R.layout.adapter_auto_rl;
    }

    @Override
    protected void myBindViewHolder(BaseViewHolder holder, List mDatas, ActionBean bean, int position, int count, int itemType) {

        // The trailing 4 is passed to ImageUtil along with the cover image URL and the target
        // view.
        ImageUtil.setCommonImage(mContext,bean.activeImg,holder.getView(R.id.iv_head),4);

        holder.setText(R.id.tv_title, bean.activeName);

        RelativeLayout layout = holder.getView(R.id.rl_pic);
        createRl(layout,bean.imgList);

    }

    private void createRl(RelativeLayout rl,List<String> list){

        // Rows are recycled, so thumbnails left from an earlier binding are removed before the new
        // ones are added, even when the new list is null or empty.
        rl.removeAllViews();

        if (list==null||list.size()==0) return;

        for (int i = 0; i < list.size(); i++) {
            // Only the first four entries produce views; any later entries are ignored.
            if (i<4){
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_act_img, null, true);
                LinearLayout layout = view.findViewById(R.id.layout);
                ImageView iv = view.findViewById(R.id.iv);

                // Each thumbnail gets the same bundled drawable as its background.
                iv.setBackgroundResource(R.mipmap.pic_img_girl);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each thumbnail starts 14dp further along than the previous one, so four entries
                // get start margins of 0, 14, 28 and 42dp and overlap.
                params.setMarginStart(DensityUtil.dp(mContext,14)*i);

                rl.addView(view,i,params);
            }

        }

    }
}
