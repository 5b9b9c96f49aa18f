/*
 * Builds the plain-membership version of the privilege panel. It inflates view_member_ordinary
 * into itself and makes three choice views act as a single selection, with the first chosen at
 * start. It then formats the title with "8" and lists six privileges, each drawn with the same
 * icon. All setup runs in the constructor in that order, and onClick afterwards only flips the
 * selected states.
 */
package com.jy.makef.professionalwork.Mine.LayoutView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.makef.R;
import com.jy.makef.professionalwork.Mine.bean.MineIconBean;

import java.util.ArrayList;
import java.util.List;

public class MenberOrdinaryView extends LinearLayout implements View.OnClickListener {
    /**
     * This is the same object as this layout, since it comes from inflating with this as the root.
     */
    private final View inflate;
    private final Context mContext;

    public MenberOrdinaryView(Context context) {
        super(context);
        this.mContext = context;
        inflate = LayoutInflater.from(context).inflate(R.layout.view_member_ordinary, this);
        LinearLayout ll_container = inflate.findViewById(R.id.ll_container);
        inflate.findViewById(R.id.xufei1).setOnClickListener(this);
        inflate.findViewById(R.id.xufei2).setOnClickListener(this);
        inflate.findViewById(R.id.xufei3).setOnClickListener(this);
        inflate.findViewById(R.id.xufei1).setSelected(true);
        TextView tv=inflate.findViewById(R.id.tv_title1);
        tv.setText(mContext.getString(R.string.privilege_tips,"8"));
        setContent(ll_container);
    }

    private void setContent(LinearLayout ll_container) {
        // Emptied before filling, so calling this again rebuilds the rows instead of adding to
        // them.
        ll_container.removeAllViews();
        List<MineIconBean> icon = getIcon();
        if (icon == null || icon.size() == 0) {
            return;
        }

        for (int i = 0; i < icon.size(); i++) {
            // Each row is inflated unattached so it takes ll_container's layout params, then it is
            // added explicitly below.
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_member_privi, ll_container, false);

            ImageView iv = inflate.findViewById(R.id.iv);
            TextView tv = inflate.findViewById(R.id.tv);
            // The drawable id from MineIconBean becomes the row icon's background.
            iv.setBackgroundResource(icon.get(i).url);
            tv.setText(icon.get(i).name);
            ll_container.addView(inflate);
        }
    }

    private List<MineIconBean> getIcon() {
        // Six entries, all using one drawable; only the labels differ.
        List<MineIconBean> mlist = new ArrayList<>();
        mlist.add(new MineIconBean(R.mipmap.vip_list_icon01_purpose, "身份标识"));
        mlist.add(new MineIconBean(R.mipmap.vip_list_icon01_purpose, "谁看过我 "));
        mlist.add(new MineIconBean(R.mipmap.vip_list_icon01_purpose, "谁关注我"));
        mlist.add(new MineIconBean(R.mipmap.vip_list_icon01_purpose, "定向筛选客户"));
        mlist.add(new MineIconBean(R.mipmap.vip_list_icon01_purpose, "特权6"));
        mlist.add(new MineIconBean(R.mipmap.vip_list_icon01_purpose, "特权7"));
        return mlist;
    }

    @Override
    public void onClick(View v) {
        // Exactly one of the three choices stays selected after a click on any of them; other ids
        // are ignored.
        switch (v.getId()) {
            case R.id.xufei1:
                inflate.findViewById(R.id.xufei1).setSelected(true);
                inflate.findViewById(R.id.xufei2).setSelected(false);
                inflate.findViewById(R.id.xufei3).setSelected(false);
                break;
            case R.id.xufei2:
                inflate.findViewById(R.id.xufei1).setSelected(false);
                inflate.findViewById(R.id.xufei2).setSelected(true);
                inflate.findViewById(R.id.xufei3).setSelected(false);
                break;
            case R.id.xufei3:
                inflate.findViewById(R.id.xufei1).setSelected(false);
                inflate.findViewById(R.id.xufei2).setSelected(false);
                inflate.findViewById(R.id.xufei3).setSelected(true);
                break;
        }
    }
}
