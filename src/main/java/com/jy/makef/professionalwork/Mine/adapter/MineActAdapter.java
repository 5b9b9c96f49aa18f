/*
 * Lists activities with their audit state. A row shows the cover image, title, description, member
 * limit and a stacked row of round images, and hides the recommend mark, tag row and join button.
 * Audit state 1 hides the status text. State 2 shows a reason link that opens a refusal dialog
 * with bean.reason. A row tap opens ActDetailActivity with the row's bean.
 */
package com.jy.makef.professionalwork.Mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.professionalwork.Mine.bean.ActionBean;
import com.jy.makef.professionalwork.Mine.view.ActDetailActivity;
import com.jy.makef.utils.DensityUtil;
import com.jy.makef.utils.DialogUtils;
import com.jy.makef.utils.glide.ImageUtil;
import com.jy.makef.view.dialog.RefusedDialog;

import java.util.List;

public class MineActAdapter extends BaseAdapter<ActionBean> {
    private final int mType;

    public MineActAdapter(final List mList, Context mContext, int type) {
        super(mList, mContext);
        mType = type;
    }

    @Override
    protected int getItemViewType(int position, ActionBean bean) {
        return 0;
    }

    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        return R.layout.adapter_mine_act;
    }

    @Override
    protected void myBindViewHolder(BaseViewHolder holder, List<ActionBean> list, final ActionBean bean, int viewType, int position, int itemCount) {
        ImageUtil.setCommonImage(mContext, bean.activeImg, holder.getView(R.id.iv_head), 4);
        holder.setVisibility(R.id.iv_recommend, View.GONE);
        holder.setVisibility(R.id.ll_tag, View.GONE);
        holder.setVisibility(R.id.tv_join, View.GONE);
        holder.setText(R.id.tv_title, bean.activeName);
        holder.setText(R.id.tv_status, ActionBean.getStatusStr(bean.auditState));
        // For example, auditState 2 shows both the status text from getStatusStr and the reason
        // link, auditState 1 shows neither, and any other value shows the status only.
        holder.setVisibility(R.id.tv_status, bean.auditState == 1 ? View.GONE : View.VISIBLE);
        holder.setVisibility(R.id.tv_reason, bean.auditState == 2 ? View.VISIBLE : View.GONE);
        holder.setText(R.id.tv_intro, bean.activeContent);
        // A members value of 0 shows the fixed label 不限; any other value is put into the
        // act_number string resource.
        holder.setText(R.id.tv_number, bean.members == 0 ? "不限" :
                mContext.getResources().getString(R.string.act_number, bean.members));
        createRl(holder.getView(R.id.rl_pic), bean.imgList);
        holder.setOnClick(R.id.tv_reason, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog's button callback is empty, so a press does nothing beyond whatever
                // RefusedDialog does on its own.
                DialogUtils.getRefusedDialog(mContext, bean.reason, new RefusedDialog.OnBtnClickLister() {
                    @Override
                    public void onItemClick() {

                    }
                }).show();
            }
        });
        holder.setOnClick(R.id.tv_join, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchWay(ActDetailActivity.class, bean);
            }
        });
        holder.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchWay(ActDetailActivity.class, bean);
            }
        });
    }

    /**
     * Clearing first is needed because the RelativeLayout is reused across rows and would
     * otherwise keep the last row's images. A null or empty list leaves it empty.
     */
    private void createRl(RelativeLayout rl, List<String> list) {
        rl.removeAllViews();
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            // With a null root, the attach flag has no effect and the layout's own params are not
            // applied, so params are set explicitly below.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_act_img, null, true);
            ImageView iv = view.findViewById(R.id.iv);
            ImageUtil.setCircleHeaderImage(mContext, list.get(i), iv);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Each image starts 14dp further along than the one before (0, 14, 28dp for i = 0, 1,
            // 2), so they overlap. Later ones are added on top.
            params.setMarginStart(DensityUtil.dp(mContext, 14)*i);
            rl.addView(view, i, params);
        }
    }

}
