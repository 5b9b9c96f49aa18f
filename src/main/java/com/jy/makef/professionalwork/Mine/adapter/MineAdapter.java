/*
 * Drives the fixed four-row "mine" page: a profile header, a row of feature entries, a row of
 * setting entries, and a four-column grid of service icons. Rows are chosen purely by position,
 * because getItemViewType returns the position and getItemCount always returns 4, so the list
 * handed to the constructor does not decide what is shown. Nearly every tappable view is wired to
 * this adapter's own onClick, which switches on the view id and opens the matching activity
 * through launchWay, gating two entries on VIP state. Header counters and the completeness hint
 * come from fields that setInfro updates before triggering a rebind.
 */
package com.jy.makef.professionalwork.Mine.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.bean.User;
import com.jy.makef.professionalwork.Mine.bean.MineIconBean;
import com.jy.makef.professionalwork.Mine.view.CareMeActivity;
import com.jy.makef.professionalwork.Mine.view.FriendInviteActivity;
import com.jy.makef.professionalwork.Mine.view.HelpActivity;
import com.jy.makef.professionalwork.Mine.view.MemberActivity;
import com.jy.makef.professionalwork.Mine.view.MineActActivity;
import com.jy.makef.professionalwork.Mine.view.MineAlbumActivity;
import com.jy.makef.professionalwork.Mine.view.MineAttentionActivity;
import com.jy.makef.professionalwork.Mine.view.MineBonusActivity;
import com.jy.makef.professionalwork.Mine.view.MineCertifyActivity;
import com.jy.makef.professionalwork.Mine.view.MineDynamicActivity;
import com.jy.makef.professionalwork.Mine.view.MinePackageActivity;
import com.jy.makef.professionalwork.Mine.view.MinePropActivity;
import com.jy.makef.professionalwork.Mine.view.OnLineActivity;
import com.jy.makef.professionalwork.Mine.view.QualityPromoterActivity;
import com.jy.makef.professionalwork.Mine.view.SeeMeActivity;
import com.jy.makef.professionalwork.Mine.view.SettingActivity;
import com.jy.makef.professionalwork.Mine.view.WXSettingActivity;
import com.jy.makef.professionalwork.Near.view.PersonDataActivity;
import com.jy.makef.professionalwork.login.view.MeetRequireActivity;
import com.jy.makef.professionalwork.login.view.SocialPurposeActivity;
import com.jy.makef.utils.DialogUtils;
import com.jy.makef.utils.Session;
import com.jy.makef.utils.glide.ImageUtil;
import com.jy.makef.view.dialog.OpennAccountDialog;

import java.util.ArrayList;
import java.util.List;

public class MineAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Each constant is both a view type and a row position, since getItemViewType returns the
     * position unchanged: row 0 is MINE_HEAD and row 3 is MINE_SERVICE.
     */
    private final int MINE_HEAD = 0;
    private final int MINE_FUN = 1;
    private final int MINE_SETTING = 2;
    private final int MINE_SERVICE = 3;
    /**
     * Header state written only by setInfro; until it is called the hint stays visible (false) and
     * all three counters show 0.
     */
    private boolean hasFinished;
    private int careNum;
    private int beCareNum;
    private int seeNum;

    public MineAdapter(List list, Context context) {
        super(list, context);
    }

    @Override
    protected void myBindViewHolder(BaseViewHolder holder, List list, Object data, int pos, int layoutRes, int viewType) {
        // Type values outside 0 to 3 fall through without binding; with a count of 4 they do not
        // arise.
        switch (viewType) {
            case MINE_HEAD:
                initHead(holder, pos, viewType);
                break;
            case MINE_FUN:
                initFun(holder, pos, viewType);
                break;
            case MINE_SETTING:
                initSetting(holder, pos, viewType);
                break;
            case MINE_SERVICE:
                initService(holder, pos, viewType);
                break;
        }
    }

    /**
     * Only registers click handling; the destinations for these ids live in onClick.
     */
    private void initSetting(BaseViewHolder holder, int pos, int viewType) {
        holder.setOnClick(R.id.ll_goal, this);
        holder.setOnClick(R.id.ll_meet, this);
        holder.setOnClick(R.id.ll_personal_data, this);
        holder.setOnClick(R.id.ll_qualiity_promoter, this);
    }

    private void initFun(BaseViewHolder holder, int pos, int viewType) {
        holder.setOnClick(R.id.ll_certify, this);
        holder.setOnClick(R.id.ll_package, this);
        holder.setOnClick(R.id.ll_dynamic, this);
        holder.setOnClick(R.id.ll_act, this);
    }


    private void initService(BaseViewHolder holder, int pos, int viewType) {
        RecyclerView rl = holder.getView(R.id.listview);
        List<MineIconBean> icon = getMineIcon();
        // Four columns, so the eight icons from getMineIcon lay out as two rows of four.
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        rl.setLayoutManager(manager);
        // The decoration only calls the default getItemOffsets and adds no spacing of its own.
        rl.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

            }
        });
        // Grid taps are forwarded to this adapter's onClick with the tapped view, so the
        // destination depends on that view's id matching one of the R.id.my_icon cases there.
        rl.setAdapter(new ServiceAdapter(icon, mContext) {
            @Override
            protected void OnItemClick(MineIconBean item, View view) {
                MineAdapter.this.onClick(view);
            }
        });
    }

    private void initHead(BaseViewHolder holder, int pos, int viewType) {
        // The user is read from Session on every bind; if it is null the header is left unbound
        // and none of its listeners are set.
        User user = Session.getInstance().getUser(mContext);
        if (user != null) {
            // Each userInfo field falls back when userInfo is null: no image URL, empty name, age
            // "0" and sex not selected; sex 1 selects ll_sex.
            ImageUtil.setCircleHeaderImage(mContext, (user.userInfo == null ? null : user.userInfo.headImg),
                    holder.getView(R.id.iv_head));
            holder.setText(R.id.tv_name, user.userInfo == null ? "" : user.userInfo.nickname);
            holder.setText(R.id.tv_age, user.userInfo == null ? "0" : "" + user.userInfo.age);
            holder.setSelect(R.id.ll_sex, user.userInfo == null ? false : user.userInfo.sex == 1);
            holder.setText(R.id.tv_infro, mContext.getString(R.string.infro_integrity));
            holder.setVisibility(R.id.tv_infro, hasFinished ? View.GONE:View.VISIBLE);
            holder.setText(R.id.tv_attens, "" + careNum);
            holder.setText(R.id.tv_beattened, "" + beCareNum);
            holder.setText(R.id.tv_seeme, "" + seeNum);
            // vipState 2 is treated as an active membership both here and in onClick, choosing the
            // member wording instead of the open-membership prompt.
            holder.setText(R.id.tv_title, mContext.getResources().getString(user.userVip != null && user.userVip.vipState == 2 ? R.string.dis_sen_mem : R.string.open_membership));
            holder.setText(R.id.go_member, mContext.getResources().getString(user.userVip != null && user.userVip.vipState == 2 ? R.string.sen_vip : R.string.imm_opend));
            holder.setOnClick(R.id.ll_attention, this);
            holder.setOnClick(R.id.ll_care, this);
            holder.setOnClick(R.id.ll_see, this);
            holder.setOnClick(R.id.go_member, this);
            // A long press on the following counter offers the open-account dialog, whose item
            // opens the member page with type 1, unlike the type 2 used by go_member.
            holder.getView(R.id.ll_attention).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DialogUtils.getAccountOpenDialog(mContext, new OpennAccountDialog.OnItemClickListener() {
                        @Override
                        public void OnItemClick() {
                            goMember(1);
                        }
                    }).show();
                    // Returning false leaves the long press unconsumed, so Android can still
                    // deliver the normal click to onClick when the finger lifts.
                    return false;
                }
            });
            // ll_head gets its own listener instead of this adapter, opening the same profile page
            // as ll_personal_data.
            holder.setOnClick(R.id.ll_head, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchWay(PersonDataActivity.class);
                }
            });
        }

    }

    /**
     * The order here is the order of the service grid. Each bean pairs a click id with its icon
     * and label, and that id is the value onClick switches on.
     */
    public List<MineIconBean> getMineIcon() {
        List<MineIconBean> icons = new ArrayList<MineIconBean>();
        icons.add(new MineIconBean(R.id.my_icon19, R.mipmap.my_icon19, mContext.getString(R.string.wx_set)));
        icons.add(new MineIconBean(R.id.my_icon08, R.mipmap.my_icon08, mContext.getString(R.string.mine_photo)));
        icons.add(new MineIconBean(R.id.my_icon09, R.mipmap.my_icon09, mContext.getString(R.string.mine_prop)));
        icons.add(new MineIconBean(R.id.my_icon10, R.mipmap.my_icon10, mContext.getString(R.string.invite_friends)));
        icons.add(new MineIconBean(R.id.my_icon14, R.mipmap.my_icon14, mContext.getString(R.string.mine_bonus)));
        icons.add(new MineIconBean(R.id.my_icon11, R.mipmap.my_icon11, mContext.getString(R.string.help_center)));
        icons.add(new MineIconBean(R.id.my_icon12, R.mipmap.my_icon12, mContext.getString(R.string.online_cs)));
        icons.add(new MineIconBean(R.id.my_icon13, R.mipmap.my_icon13, mContext.getString(R.string.setting)));
        return icons;
    }


    @Override
    protected int getItemViewType(int pos, Object o) {
        // Position doubles as view type, which is what ties row 0 to the header layout, row 1 to
        // the feature layout and so on.
        return pos;
    }

    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        switch (viewType) {
            case MINE_HEAD:
                return R.layout.adapter_mine_head;
            case MINE_FUN:
                return R.layout.adapter_mine_fun;
            case MINE_SETTING:
                return R.layout.adapter_mine_setting;
            case MINE_SERVICE:
                return R.layout.adapter_mine_service;
            default:
                // Returned for any type outside the four rows.
                return 0;
        }

    }

    @Override
    public int getItemCount() {
        // Fixed at four regardless of the list passed to the constructor, one per row type.
        return 4;
    }

    @Override
    public void onClick(View v) {
        // Fetched per click so the VIP checks below see the current session user.
        User user = Session.getInstance().getUser(mContext);
        switch (v.getId()) {
            // The my_icon ids reach here through the service grid; the ll_ ids and go_member come
            // from the rows bound in initHead, initFun and initSetting.
            case R.id.my_icon19://微信设置
                launchWay(WXSettingActivity.class);
                break;
            case R.id.my_icon08://我的相册
                launchWay(MineAlbumActivity.class);
                break;
            case R.id.my_icon09://我的道具
                launchWay(MinePropActivity.class);
                break;
            case R.id.my_icon10://邀请朋友
                launchWay(FriendInviteActivity.class);
                break;
            case R.id.my_icon14:
                launchWay(MineBonusActivity.class);
                break;
            case R.id.my_icon12://在线客服
                launchWay(OnLineActivity.class);
                break;
            case R.id.my_icon11://帮助中心
                launchWay(HelpActivity.class);
                break;
            case R.id.my_icon13://设置
                launchWay(SettingActivity.class);
                break;
            case R.id.ll_attention:
                launchWay(MineAttentionActivity.class);
                break;
            case R.id.ll_care:
                // Only vipState 2 opens CareMeActivity; a missing user, missing VIP record or any
                // other state shows the VIP dialog instead.
                if (user != null && user.userVip != null && user.userVip.vipState == 2) {
                    launchWay(CareMeActivity.class);
                } else
                    DialogUtils.getVipDialog(mContext).show();
                break;
            case R.id.ll_see:
                // Same VIP gate as ll_care, here for SeeMeActivity.
                if (user != null && user.userVip != null && user.userVip.vipState == 2) {
                    launchWay(SeeMeActivity.class);
                } else
                    DialogUtils.getVipDialog(mContext).show();
                break;
            case R.id.go_member:
                goMember(2);
                break;
            case R.id.ll_certify:
                launchWay(MineCertifyActivity.class);
                break;
            case R.id.ll_package:
                launchWay(MinePackageActivity.class);
                break;
            case R.id.ll_dynamic:
                launchWay(MineDynamicActivity.class);
                break;
            case R.id.ll_act:
                launchWay(MineActActivity.class);
                break;
            case R.id.ll_goal:
                launchWay(SocialPurposeActivity.class);
                break;
            case R.id.ll_meet:
                launchWay(MeetRequireActivity.class);
                break;
            case R.id.ll_personal_data:
                launchWay(PersonDataActivity.class);
                break;
            case R.id.ll_qualiity_promoter:
                launchWay(QualityPromoterActivity.class);
                break;
        }
    }

    /**
     * type is passed with MemberActivity to launchWay; it is 1 from the long-press dialog and 2
     * from the go_member button.
     */
    private void goMember(int type) {
        launchWay(MemberActivity.class, type);
    }

    /**
     * hasFinished hides the completeness hint in the head row, and the counts fill the head's three
     * counters. All rows are rebound afterwards.
     */
    public void setInfro(boolean hasFinished, int careNum, int beCareNum, int seeNum) {
        this.hasFinished = hasFinished;
        this.careNum = careNum;
        this.beCareNum = beCareNum;
        this.seeNum = seeNum;
        notifyDataSetChanged();
    }
}
