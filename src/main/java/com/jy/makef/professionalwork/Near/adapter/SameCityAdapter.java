/*
 * Binds each ActionBean into a card showing the event's image, badges, a location tag, a time and
 * headcount tag, the member limit and up to four overlapping participant pictures. All cards share
 * a single layout. Tapping the card or its join button opens ActDetailActivity with the bean, and
 * tapping the reason text shows the bean's reason in a refusal dialog.
 */
package com.jy.makef.professionalwork.Near.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.professionalwork.Mine.bean.ActionBean;
import com.jy.makef.professionalwork.Mine.view.ActDetailActivity;
import com.jy.makef.utils.DensityUtil;
import com.jy.makef.utils.DialogUtils;
import com.jy.makef.utils.TimeUtil;
import com.jy.makef.utils.glide.ImageUtil;
import com.jy.makef.view.dialog.RefusedDialog;

import java.util.ArrayList;
import java.util.List;

public class SameCityAdapter extends BaseAdapter<ActionBean> {
    public SameCityAdapter(List list, Context context) {
        super(list, context);
    }

    @Override
    protected int getItemViewType(int position, ActionBean o) {
        // Every item uses the same view type, so getLayout ignores viewType.
        return 0;
    }

    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        return R.layout.adapter_same_city;
    }

    @Override
    protected void myBindViewHolder(BaseViewHolder holder, List list, final ActionBean bean, int position, int viewType, int type) {
        ImageUtil.setCircleImage(mContext, bean.activeImg, holder.getView(R.id.iv_head), 4);
        // The recommend badge shows only when vvipSate is exactly 2, and the reason link only when
        // auditState is exactly 2.
        holder.setVisibility(R.id.iv_recommend, bean.vvipSate == 2 ? View.VISIBLE : View.GONE);
        holder.setText(R.id.tv_title, bean.activeName);
        holder.setVisibility(R.id.tv_reason, bean.auditState == 2 ? View.VISIBLE : View.GONE);
        createItem(holder.getView(R.id.ll_tag), bean);
        createItem2(holder.getView(R.id.ll_tag2), bean);
        holder.setText(R.id.tv_intro, bean.activeContent);
        // A members value of 0 means no limit and shows the "不限" text; any other value is
        // formatted into the act_number string.
        holder.setText(R.id.tv_number, bean.members == 0 ? "不限" : mContext.getResources().getString(R.string.act_number, bean.members));
        // The join button is hidden once the user has joined, but the card itself still opens the
        // detail screen.
        holder.setVisibility(R.id.tv_join, bean.hasJoin ? View.GONE : View.VISIBLE);
        createRl(holder.getView(R.id.rl_pic), bean.imgList);
        holder.setOnClick(R.id.tv_reason, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's button callback does nothing, so the dialog only displays the
                // reason.
                DialogUtils.getRefusedDialog(mContext, bean.reason, new RefusedDialog.OnBtnClickLister() {
                    @Override
                    public void onItemClick() {

                    }
                }).show();
            }
        });

        holder.setOnClick(R.id.tv_join, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchWay(ActDetailActivity.class, bean);
            }
        });

        holder.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchWay(ActDetailActivity.class, bean);
            }
        });
    }

    /**
     * Views are cleared first because cards are recycled; a null or empty list leaves the area
     * empty.
     */
    private void createRl(RelativeLayout relativeLayout, List<String> list) {
        relativeLayout.removeAllViews();
        if (list == null || list.size() == 0) {
            return;
        }

        // Draws at most four pictures, each shifted 14dp further than the last: starts at 0, 14,
        // 28 and 42dp, so they overlap.
        for (int i = 0; i < (list.size() >= 4 ? 4 : list.size()); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_act_img, null, true);
            LinearLayout linearLayout = view.findViewById(R.id.layout);
            ImageView imageView = view.findViewById(R.id.iv);
            ImageUtil.setCircleHeaderImage(mContext, list.get(i), imageView);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMarginStart(DensityUtil.dp(mContext, 14) * i);
            relativeLayout.addView(view, i, layoutParams);
        }
        // A "more" view is added only when there are five or more pictures, placed after the
        // fourth at 56dp; exactly four pictures shows no "more" view.
        if (list.size() >= 5) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_more_img, null, true);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMarginStart(DensityUtil.dp(mContext, 14) * 4);
            relativeLayout.addView(view, 4, layoutParams);
        }
    }

    /**
     * Produces at most one location tag: province followed by city, or activeAdress when province
     * is empty; if the trimmed result is empty, no tag is added.
     */
    protected void createItem(LinearLayout linearLayout, ActionBean actionBean) {
        linearLayout.removeAllViews();
        if (actionBean == null) {
            return;
        }
        List<String> list = new ArrayList<>();
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(actionBean.province)) {
            buffer.append(actionBean.province);
            // The city is appended only when it is non-empty and is neither of the two excluded
            // values, so a province with city "县" shows the province alone.
            if (!TextUtils.isEmpty(actionBean.city)
                    && !actionBean.city.equals("市辖区")
                    && !actionBean.city.equals("县")) {
                buffer.append(actionBean.city);
            }
        } else if (actionBean.activeAdress != null) {
            buffer.append(actionBean.activeAdress);
        }
        String s = buffer.toString().trim();
        if (!TextUtils.isEmpty(s)) {
            list.add(s);
        }
        for (int i = 0; i < list.size(); i++) {
            // Inflating against the parent with attachToRoot false keeps the item's layout
            // parameters before it is added by hand.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_comm, linearLayout, false);
            TextView tv = view.findViewById(R.id.tv);
            tv.setText(list.get(i));
            linearLayout.addView(view);
        }
    }

    protected void createItem2(LinearLayout linearLayout, ActionBean actionBean) {
        linearLayout.removeAllViews();
        if (actionBean == null) {
            return;
        }
        List<String> list = new ArrayList<>();
        // With both times set, the tag reads start "至" end; with only one set, that one is shown
        // alone, and with neither there is no date tag.
        if (!TextUtils.isEmpty(actionBean.activeEtime) && !TextUtils.isEmpty(actionBean.activeStime)) {
            list.add(TimeUtil.formatSQLDate(actionBean.activeStime) + "至" + TimeUtil.formatSQLDate(actionBean.activeEtime));
        } else if (!TextUtils.isEmpty(actionBean.activeEtime)) {
            list.add(TimeUtil.formatSQLDate(actionBean.activeEtime));
        } else if (!TextUtils.isEmpty(actionBean.activeStime)) {
            list.add(TimeUtil.formatSQLDate(actionBean.activeStime));
        }
        // The headcount tag appears only for a positive joinNum, so a card can carry zero, one or
        // two tags here.
        if (actionBean.joinNum > 0) {
            list.add(mContext.getResources().getString(R.string.limit_person, actionBean.joinNum));
        }

        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_comm, linearLayout, false);
            TextView tv = view.findViewById(R.id.tv);
            tv.setText(list.get(i));
            linearLayout.addView(view);
        }
    }
}
