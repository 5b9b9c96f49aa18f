/*
 * Builds a membership panel made of a title line, three mutually exclusive choice views and a
 * container with one icon-and-label row per privilege. The constructor inflates view_member_seb
 * straight into this LinearLayout. It then wires the three choices to onClick, selects the first,
 * formats the title and fills the container from the fixed list made by getIcon. The chosen option
 * lives only in the views' selected state.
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

public class MemberSebiroView extends LinearLayout implements View.OnClickListener {
    /**
     * Because inflate is called with this as root, the returned view is this layout itself, so
     * lookups through it search the whole panel.
     */
    private final View inflate;
    private final Context mContext;

    public MemberSebiroView(Context context) {
        super(context);
        this.mContext = context;
        inflate = LayoutInflater.from(context).inflate(R.layout.view_member_seb, this);
        LinearLayout ll_container= inflate.findViewById(R.id.ll_container);
        inflate.findViewById(R.id.xufei1).setOnClickListener(this);
        inflate.findViewById(R.id.xufei2).setOnClickListener(this);
        inflate.findViewById(R.id.xufei3).setOnClickListener(this);
       // The first choice is preselected, so one option is marked before any click.
       inflate.findViewById(R.id.xufei1).setSelected(true);
        TextView tv= inflate.findViewById(R.id.tv_title1);
        // privilege_tips is a format string, and "15" fills its placeholder.
        tv.setText(mContext.getString(R.string.privilege_tips,"15"));
        setContent(ll_container);
    }
    private void setContent(LinearLayout ll_container) {
        // Clearing first keeps a repeated call from doubling the rows.
        ll_container.removeAllViews();
        List<MineIconBean> icon = getIcon();
        if (icon==null||icon.size()==0){
            return;
        }

        for (int i=0;i<icon.size();i++){
            // attachToRoot is false so the row takes its layout params from ll_container without
            // being attached yet; addView below attaches it once.
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_member_privi, ll_container, false);

            ImageView iv= inflate.findViewById(R.id.iv);
            TextView tv= inflate.findViewById(R.id.tv);
            // url holds a drawable resource id, not a web address, and it is set as the icon's
            // background.
            iv.setBackgroundResource(icon.get(i).url);
            tv.setText(icon.get(i).name);
            ll_container.addView(inflate);
        }
    }
    private List<MineIconBean>getIcon(){
        // Fifteen fixed entries reusing three drawables; the order of this list is the display
        // order.
        List<MineIconBean>mlist=new ArrayList<>();
        mlist.add(new MineIconBean(R.mipmap.vip_list_icon01,"身份标识"));
        mlist.add(new MineIconBean(R.mipmap.vip_list_icon02,"谁看过我 "));
        mlist.add(new MineIconBean(R.mipmap.vip_list_icon03,"谁关注我"));
        mlist.add(new MineIconBean(R.mipmap.vip_list_icon01,"高级筛选"));
        mlist.add(new MineIconBean(R.mipmap.vip_list_icon02,"任意畅聊"));
        mlist.add(new MineIconBean(R.mipmap.vip_list_icon03,"置顶聊天"));
        mlist.add(new MineIconBean(R.mipmap.vip_list_icon03,"任加好友"));
        mlist.add(new MineIconBean(R.mipmap.vip_list_icon03,"专属客服"));
        mlist.add(new MineIconBean(R.mipmap.vip_list_icon03,"个性主页"));
        mlist.add(new MineIconBean(R.mipmap.vip_list_icon03,"创建活动"));
        mlist.add(new MineIconBean(R.mipmap.vip_list_icon03,"费用减免"));
        mlist.add(new MineIconBean(R.mipmap.vip_list_icon03,"重点推荐"));
        mlist.add(new MineIconBean(R.mipmap.vip_list_icon03,"免除广告"));
        mlist.add(new MineIconBean(R.mipmap.vip_list_icon03,"系统邀约"));
        mlist.add(new MineIconBean(R.mipmap.vip_list_icon03,"高端人脉"));

        return mlist;
    }

    @Override
    public void onClick(View v) {
        // Acts like a radio group: the clicked choice is selected and the other two are cleared,
        // while clicks from any other id change nothing.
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
