/*
 * Renders one user's profile as a fixed five-row list: a header, the wx contact with social
 * purposes and introduction, recent dynamic images, personal data, and received gifts.
 * getItemCount fixes the count at five and getItemViewType returns the position, so each position
 * picks both its layout in getLayout and its binder in myBindViewHolder. Every binder reads the
 * shared mUser and falls back to defaults when it or its userInfo is null. Two rows start network
 * calls. lookWx pays to reveal the wx account, then updates mUser and rebinds the list. getAllGift
 * loads the gift catalogue into a send-gift popup.
 */
package com.jy.makef.professionalwork.Purpose.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.jy.makef.R;
import com.jy.makef.base.BaseActivity;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.bean.BaseData;
import com.jy.makef.bean.Image;
import com.jy.makef.bean.PageData;
import com.jy.makef.bean.User;
import com.jy.makef.http.HttpListener;
import com.jy.makef.http.XHttp;
import com.jy.makef.http.XService;
import com.jy.makef.net.BaseService;
import com.jy.makef.net.MineService;
import com.jy.makef.professionalwork.Mine.bean.FeatureBean;
import com.jy.makef.professionalwork.Mine.bean.GiftBean;
import com.jy.makef.professionalwork.Mine.bean.MineIconBean;
import com.jy.makef.professionalwork.Mine.view.HelpActivity;
import com.jy.makef.professionalwork.Purpose.view.HerDynamicActivity;
import com.jy.makef.utils.AddressUtils;
import com.jy.makef.utils.GsonUtils;
import com.jy.makef.utils.InfroConversionUtils;
import com.jy.makef.utils.LayoutUtils;
import com.jy.makef.utils.NumericalUtils;
import com.jy.makef.utils.Session;
import com.jy.makef.utils.XToast;
import com.jy.makef.view.popupwindow.BalancePopupWindow;
import com.jy.makef.view.popupwindow.GiftPopupWindow;
import com.jy.makef.view.popupwindow.PassWordPopupWindow;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class UserContentAdapter extends BaseAdapter {

    /**
     * These constants equal the row positions 0 to 4, because the view type is the position
     * itself.
     */
    private static final int STEP_TITLE = 0;
    private static final int STEP_PURPOSE = 1;
    private static final int STEP_DYNAMIC = 2;
    private static final int STEP_DATA = 3;
    private static final int STEP_GIFT = 4;


    /**
     * This is the profile being shown. Its mutable wxLookState is changed by lookWx and read again
     * on rebind.
     */
    private final User mUser;
    /**
     * This feature tree is passed to FeatureBean.DealFeature to build the social purpose rows.
     */
    private final FeatureBean socialFeature;

    public UserContentAdapter(List list, Context context, User user, FeatureBean socialFeature) {
        super(list, context);
        this.mUser = user;
        this.socialFeature = socialFeature;
    }

    @Override
    protected int getItemViewType(int position, Object o) {
        // Returning the position gives every row its own view type, so a holder is never reused
        // across sections.
        return position;
    }

    @Override
    protected int getLayout(ViewGroup parent, int viewType) {

        switch (viewType) {

            case STEP_TITLE:
                return R.layout.adapter_user_content_title;

            case STEP_PURPOSE:
                return R.layout.adapter_user_content_purpose;

            case STEP_DYNAMIC:
                return R.layout.adapter_user_content_dynamic;

            case STEP_DATA:
                return R.layout.adapter_user_content_data;

            case STEP_GIFT:
                return R.layout.adapter_user_content_gift;
        }

        // With getItemCount fixed at 5, only the five cases above are reached.
        return 0;
    }

    @Override
    protected void myBindViewHolder(BaseViewHolder holder, List list, Object o, int position, int itemNum, int itemViewType) {
        switch (itemViewType) {

            case STEP_TITLE:
                initTitle(holder, list, o, position, itemNum, itemViewType);
                break;

            case STEP_PURPOSE:
                initPurpose(holder, list, o, position, itemNum, itemViewType);
                break;

            case STEP_DYNAMIC:
                initDynamic(holder, list, o, position, itemNum, itemViewType);
                break;

            case STEP_DATA:
                initData(holder, list, o, position, itemNum, itemViewType);
                break;

            case STEP_GIFT:
                initGift(holder, list, o, position, itemNum, itemViewType);
                break;
        }
    }


    private void initData(BaseViewHolder holder, List list, Object o, int position, int itemNum, int itemViewType) {
        // Each field falls back on its own when mUser or userInfo is null. Here a null user shows
        // the height prefix followed by 0, while the text-only fields below become empty.
        holder.setText(R.id.tv_height, "身高" + (mUser != null && mUser.userInfo != null ? mUser.userInfo.high : 0));
        holder.setText(R.id.tv_star, mUser != null && mUser.userInfo != null ? mUser.userInfo.starSign : "");
        // Both income bounds go through NumericalUtils.doubleRetain2 and are joined with a dash
        // into a min-max range.
        holder.setText(R.id.tv_money, "月收入" + (mUser != null && mUser.userInfo != null ? NumericalUtils.doubleRetain2(mUser.userInfo.monthIncameMin) + "-" + NumericalUtils.doubleRetain2(mUser.userInfo.monthIncameMax) : ""));
        holder.setText(R.id.tv_cer, mUser != null && mUser.userInfo != null ? mUser.userInfo.career : "");
        holder.setText(R.id.tv_marry, mUser != null && mUser.userInfo != null ? InfroConversionUtils.getMarryStr(mUser.userInfo.marryState) : "");
        holder.setText(R.id.tv_school, mUser != null && mUser.userInfo != null ? mUser.userInfo.education : "");
        holder.setText(R.id.tv_location, mUser != null && mUser.userInfo != null ? AddressUtils.getAddress(mUser.userInfo.workPlace) : "");

    }

    private void initTitle(BaseViewHolder holder, List list, Object o, int position, int itemNum, int itemViewType) {
        holder.setText(R.id.tv_name, mUser != null && mUser.userInfo != null ? mUser.userInfo.nickname : "");

        // The sex view is selected only when sex equals 1. Any other value, or missing data,
        // leaves it unselected.
        holder.setSelect(R.id.ll_sex, mUser != null && mUser.userInfo != null && mUser.userInfo.sex == 1);
        holder.setText(R.id.tv_age, mUser != null && mUser.userInfo != null ? mUser.userInfo.age + "" : "0");

        // The VIP tag appears only for vipState 2. Its number comes from vipInfo.vipLevel when
        // vipInfo exists, and otherwise from vipState, which gives "VIP2".
        if (mUser != null && mUser.userVip != null && mUser.userVip.vipState == 2) {
            holder.setVisibility(R.id.tv_vip, View.VISIBLE);
            holder.setText(R.id.tv_vip, "VIP" + (mUser.vipInfo != null ? mUser.vipInfo.vipLevel : mUser.userVip.vipState));
        } else {
            holder.setVisibility(R.id.tv_vip, View.GONE);
        }

        // The real-name badge shows if any one of the three validation states equals 1.
        holder.setVisibility(R.id.tv_realname, mUser != null && mUser.userInfo != null && (mUser.userInfo.wxValidState == 1 || mUser.userInfo.idValidState == 1 || mUser.userInfo.alipayValidState == 1) ? View.VISIBLE : View.GONE);
        holder.setVisibility(R.id.tv_online, mUser != null && mUser.onlineState == 1 ? View.VISIBLE : View.GONE);
        holder.setText(R.id.tv_detail,User.dealDetail(mUser));

    }

    private void initPurpose(BaseViewHolder holder, List list, Object o, int position, int itemNum, int itemViewType) {

        // There are three states. With no account, both buttons are hidden. With an account and
        // wxLookState true, the account is shown with the copy button. With an account but
        // wxLookState false, placeholder text is shown with the look button.
        if (mUser != null && mUser.userInfo != null && !TextUtils.isEmpty(mUser.userInfo.wxAccount)) {
            if (mUser.wxLookState) {
                holder.setText(R.id.tv_wx, mContext.getResources().getString(R.string.he_wx_conten, mUser.userInfo.wxAccount));
                holder.setVisibility(R.id.tv_look, View.GONE);
                holder.setVisibility(R.id.tv_copy, View.VISIBLE);
            } else {
                holder.setText(R.id.tv_wx, mContext.getResources().getString(R.string.he_wx));
                holder.setVisibility(R.id.tv_look, View.VISIBLE);
                holder.setVisibility(R.id.tv_copy, View.GONE);
            }
        } else {
            holder.setText(R.id.tv_wx, mContext.getResources().getString(R.string.no_wx));
            holder.setVisibility(R.id.tv_look, View.GONE);
            holder.setVisibility(R.id.tv_copy, View.GONE);
        }
        LinearLayout purposeView = holder.getView(R.id.ll_purpose);
        setSocialPurpose(purposeView, mUser, socialFeature);

        // A missing or empty introduction shows the default text instead.
        holder.setText(R.id.tv_infro, mUser != null && mUser.userInfo != null && !TextUtils.isEmpty(mUser.userInfo.introduce) ? mUser.userInfo.introduce : "暂无自我介绍");


        holder.setOnClick(R.id.tv_look, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUser != null && mUser.userInfo != null) {
                    // The popup is given the view fee and collects the pay password. payBypsw
                    // hands both to lookWx along with the target user id.
                    new PassWordPopupWindow(mContext, mUser.userInfo.wxFee, "查看微信") {
                        @Override
                        protected void payBypsw(String psw, PassWordPopupWindow pop) {
                            lookWx(mUser.userInfo.wxFee, psw, mUser.userInfo.id, pop);
                        }
                    }.showAtLocation(((BaseActivity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
            }
        });

        holder.setOnClick(R.id.tv_copy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copy button is visible only in the revealed state, where userInfo and a
                // non-empty wxAccount were already checked.
                copy(mUser.userInfo.wxAccount);
            }
        });
        holder.setOnClick(R.id.ll_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchWay(HelpActivity.class, HelpActivity.COMM_WX);
            }
        });

    }


    /**
     * Posts the fee, the target user id and the pay password. On success the whole adapter is
     * rebound, so the purpose section switches to its revealed state with the copy button.
     */
    private void lookWx(double wxFee, String psw, String userId, PassWordPopupWindow pop) {
        MineService mineService = XService.getInstance().getService(MineService.class);
        // The request body carries the price, the target user id and the pay password as JSON.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("price", wxFee);
        jsonObject.put("userId", userId);
        jsonObject.put("payPass", psw);
        Observable<BaseData<Object>> observable = mineService.lookWx(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString()));
        XHttp.getInstance().requestNo2(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object o) {
                BaseData data = GsonUtils.getInstants().GsonToBean(o, BaseData.class);
                if (data != null) {
                    try {
                        // Code 1 sets wxLookState before notifyDataSetChanged, so the rebind takes
                        // the revealed branch of initPurpose.
                        if (data.code== 1) {
                            mUser.wxLookState = true;
                            pop.dismiss();
                            UserContentAdapter.this.notifyDataSetChanged();
                        } else if (data.code == 2 && !TextUtils.isEmpty(data.msg) && data.msg.contains("余额不足")) {
                            // not enough balance: offer to top up
                            pop.dismiss();
                            new BalancePopupWindow(mContext).showAtLocation(((BaseActivity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                        } else {
                            XToast.showShort(data.msg);
                        }
                    } catch (Exception e) {

                    }
                }

            }
        });
    }

    private void setSocialPurpose(LinearLayout container, User user, FeatureBean socialFeature) {
        // The container is cleared first because holders are rebound, for example after lookWx,
        // and the rows would otherwise pile up.
        container.removeAllViews();
        if (user != null) {
            // When the user has no social list, the container stays empty.
            if (user.socialList == null || user.socialList.size() == 0) {
            } else {
                // Rows come from FeatureBean.DealFeature applied to socialFeature and the user's
                // list. Null entries are skipped.
                List<FeatureBean> userDealFeature = FeatureBean.DealFeature(socialFeature, user.socialList);
                for (int i = 0; i < userDealFeature.size(); i++) {
                    FeatureBean featureBean = userDealFeature.get(i);
                    if (featureBean == null) {
                        continue;
                    }

                    // Each feature inflates its own item_social row, giving a name plus a line of
                    // child names.
                    View item = LayoutInflater.from(mContext).inflate(R.layout.item_social, null);
                    TextView name = item.findViewById(R.id.tv_name);
                    name.setText(featureBean.featureName);
                    TextView content = item.findViewById(R.id.tv_content);
                    // A feature with no children shows the placeholder text.
                    if (featureBean.childList == null || featureBean.childList.size() == 0) {
                        content.setText("暂无");
                    } else {
                        // Children with a null entry or an empty name are skipped. Each remaining
                        // name is followed by the separator.
                        StringBuffer childName = new StringBuffer();
                        for (int k = 0; k < featureBean.childList.size(); k++) {

                            FeatureBean childFeature = featureBean.childList.get(k);
                            if (childFeature == null || TextUtils.isEmpty(childFeature.featureName)) {
                                continue;
                            }
                            childName.append(childFeature.featureName);
                            childName.append("、");
                        }
                        String finalStr = childName.toString();
                        // If every child was skipped, the joined text is empty and the placeholder
                        // is shown.
                        if (TextUtils.isEmpty(finalStr)) {
                            content.setText("暂无");
                        } else {
                            // The trailing separator is removed, so children A, null and B build
                            // "A、B、" and end as "A、B".
                            if (finalStr.endsWith("、")) {
                                finalStr = finalStr.substring(0, finalStr.length() - 1);

                            }
                            content.setText(finalStr);

                        }
                    }
                    container.addView(item);

                }

            }
        }


    }

    private void initGift(BaseViewHolder holder, List list, Object o, int position, int itemNum, int itemViewType) {
        RecyclerView recyclerView = holder.getView(R.id.listview);
        // A new 4-column grid and adapter are set on every bind. With a null user, a null list is
        // passed on.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView.setAdapter(new UserGiftAdapter(mUser != null ? mUser.giftInfoList : null, mContext));
        // Only a non-empty gift list shows the grid. Otherwise the empty view replaces it.
        if (mUser != null && mUser.giftInfoList != null && mUser.giftInfoList.size() > 0) {
            holder.setVisibility(R.id.ll_empty, View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            holder.setVisibility(R.id.ll_empty, View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        holder.setOnClick(R.id.tv_send_gift, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The userInfo check guards getAllGift, which reads mUser.userInfo.id.
                if (mUser != null && mUser.userInfo != null) {
                    getAllGift();
                }
            }
        });
    }


    /**
     * This method is public, but it needs mUser and mUser.userInfo to be non-null by the time the
     * response arrives.
     */
    public void getAllGift() {
        BaseService baseService = XService.getInstance().getService(BaseService.class);
        JSONObject jsonObject = new JSONObject();
        // Page 0 with Integer.MAX_VALUE as the size asks for the whole gift catalogue in one page.
        jsonObject.put("pageIndex", 0);
        jsonObject.put("pageSize", Integer.MAX_VALUE);
        Observable<BaseData<PageData<List<GiftBean>>>> observable = baseService.getAllGift(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString()));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object o) {
                PageData<List<GiftBean>> pageData = GsonUtils.getInstants().GsonToBean(o, PageData.class);
                if (pageData != null) {
                    // The page's data is converted again with a TypeToken because PageData.class
                    // alone carries no element type.
                    List<GiftBean> list = GsonUtils.getInstants().GsonObjectToList2(pageData.data, new TypeToken<List<GiftBean>>() {
                    }.getType());
                    // The popup gets the gift list and the target user's id, so sending happens
                    // from there.
                    GiftPopupWindow giftPopupWindow = new GiftPopupWindow(mContext, list, mUser.userInfo.id);
                    giftPopupWindow.showAtLocation(((BaseActivity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    private void initDynamic(BaseViewHolder holder, List list, Object o, int position, int itemNum, int itemViewType) {
        User selfUser = Session.getInstance().getUser(mContext);
        // With no user this row returns early, leaving visibility and click handlers as the layout
        // or a previous bind left them.
        if (mUser == null) {
            return;
        }
        if (mUser != null && mUser.releaseNewsImgList != null && mUser.releaseNewsImgList.size() > 0) {
            holder.setVisibility(R.id.ll_container, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.ll_container, View.GONE);
        }
        LinearLayout linearLayout = holder.getView(R.id.ll_container);
        try {
            // The third argument is true only when the logged-in user's id equals the shown user's
            // id. The news state defaults to 1 when releaseNews is null. getPicList also resizes
            // the container as a side effect.
            LayoutUtils.createImgWithTag(mContext, linearLayout, selfUser != null && selfUser.userInfo != null && mUser.userInfo != null && selfUser.userInfo.id.equals(mUser.userInfo.id), mUser.hasLook, mUser.releaseNews != null ? mUser.releaseNews.state : 1, getPicList(linearLayout));
        } catch (Exception e) {
            // Failures while building images are only logged, so the row still gets its click
            // handler below.
            Log.d("ss", e.toString());
        }
        holder.setOnClick(R.id.rl_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click needs userInfo to pass the user id to HerDynamicActivity.
                if (mUser.userInfo != null) {
                    launchWay(HerDynamicActivity.class, mUser.userInfo.id);
                }
            }
        });
    }

    private List<MineIconBean> getPicList(LinearLayout linearLayout) {
        List<MineIconBean> list = new ArrayList<>();
        if (mUser != null && mUser.releaseNewsImgList != null && mUser.releaseNewsImgList.size() > 0) {
            for (Image image : mUser.releaseNewsImgList) {
                // Only the first three images are taken. The loop still runs through the rest
                // without adding them.
                if (list.size() < 3) {
                    list.add(new MineIconBean(0, image.filePath, image.fileName, false));
                }
            }
        }
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        // With width 0, the weight sets the container's share of its parent. For example, two
        // images give weight 2, and no images give weight 0.
        linearParams.width = 0;
        linearParams.weight = list.size();
        linearLayout.setLayoutParams(linearParams);
        return list;
    }

    @Override
    public int getItemCount() {
        // The count is always 5, one row per STEP constant, whatever list was passed to the
        // constructor.
        return 5;
    }
}
