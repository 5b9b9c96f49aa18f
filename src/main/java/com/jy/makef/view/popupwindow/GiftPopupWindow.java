/*
 * Lets the user choose one gift from a four-column grid, set a quantity and send it to the user
 * named by targetId. The constructor fixes the list, the target and member pricing. initView then
 * wires the buttons, restores any gift already flagged selected and binds the grid. selectGift and
 * the minus/add buttons change the selection and count, and showCount refreshes the total. Sending
 * posts through BaseService.giveGift via XHttp; the window closes on success and hands over to
 * BalancePopupWindow when the server reports too little balance.
 */
package com.jy.makef.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.jy.makef.R;
import com.jy.makef.base.popupwindow.BasePopWindow;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.bean.BaseData;
import com.jy.makef.bean.User;
import com.jy.makef.http.HttpListener;
import com.jy.makef.http.XHttp;
import com.jy.makef.http.XService;
import com.jy.makef.net.BaseService;
import com.jy.makef.professionalwork.Mine.bean.GiftBean;
import com.jy.makef.utils.Session;
import com.jy.makef.utils.TimeUtil;
import com.jy.makef.utils.XToast;
import com.jy.makef.utils.glide.ImageUtil;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Observable;

/**
 * 送礼物：从全部礼物中选一个、选数量，赠送给 targetId 对应的用户（sendGift.do）。
 * 请求体 {giftId: 礼物的 id, giftCounts: 数量, accUserId: 收礼用户 id}。
 * 余额不足（code 2，msg 含“余额不足”）时关闭本窗口并弹出充值提示 BalancePopupWindow。
 * context 须是 Activity（XHttp.request 用它绑定生命周期，弹窗挂在它的 decorView 上）。
 */
public class GiftPopupWindow extends BasePopWindow implements View.OnClickListener {

    /**
     * Held by reference. selectGift writes the selected flags into these beans, so the caller's
     * objects change.
     */
    private final List<GiftBean> mList;
    private final String mTargetId;
    private GiftBean mSelectGift;
    /**
     * Starts at 1 for each new window, and the minus button never takes it below 1.
     */
    private int mCount = 1;
    private final boolean mVip;
    private BaseAdapter<GiftBean> mAdapter;

    public GiftPopupWindow(Context context, List<GiftBean> list, String targetId) {
        super(context);
        isOpenShade = true;
        setAnimationStyle(R.style.pop_animation);
        this.mList = list;
        this.mTargetId = targetId;
        // Computed once, before initView, because the adapter and showCount price every gift
        // through unitPrice, which reads mVip. A membership that expires while the window is open
        // keeps member prices.
        this.mVip = isVip();
        initView();
    }

    private void initView() {
        findView(R.id.tv_close).setOnClickListener(this);
        findView(R.id.tv_minus).setOnClickListener(this);
        findView(R.id.tv_add).setOnClickListener(this);
        findView(R.id.tv_send).setOnClickListener(this);

        // 复用同一列表时保留上次的选中项
        if (mList != null) {
            // Only the first bean flagged selected is taken. If none is flagged, nothing is
            // selected and the total line stays empty.
            for (GiftBean bean : mList) {
                if (bean.selected) {
                    mSelectGift = bean;
                    break;
                }
            }
        }
        // A null or empty list shows tv_empty and hides the grid.
        boolean empty = mList == null || mList.size() == 0;
        findView(R.id.tv_empty).setVisibility(empty ? View.VISIBLE : View.GONE);
        RecyclerView listView = findView(R.id.listview);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        listView.setLayoutManager(new GridLayoutManager(mContext, 4));
        mAdapter = new BaseAdapter<GiftBean>(mList, mContext) {
            @Override
            protected int getLayout(ViewGroup parent, int viewType) {
                return R.layout.item_gift;
            }

            @Override
            protected int getItemViewType(int pos, GiftBean obj) {
                return TYPE_COMM;
            }

            @Override
            protected void myBindViewHolder(BaseViewHolder holder, List<GiftBean> data, final GiftBean bean, int position, int pos, int type) {
                ImageUtil.setGif(mContext, bean.giftImg, holder.getView(R.id.iv_gift));
                holder.setText(R.id.tv_name, bean.giftName);
                holder.setText(R.id.tv_price, formatMoney(unitPrice(bean)) + "元");
                // The highlight comes from the bean's flag on each bind, so notifyDataSetChanged
                // in selectGift redraws it.
                holder.setSelect(R.id.ll_gift, bean.selected);
                holder.setOnClick(R.id.ll_gift, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectGift(bean);
                    }
                });
            }
        };
        listView.setAdapter(mAdapter);
        showCount();
    }

    private void selectGift(GiftBean gift) {
        // Exactly one bean ends up selected: every flag is rewritten, and only the tapped bean,
        // compared by identity, gets true.
        for (GiftBean bean : mList) {
            bean.selected = bean == gift;
        }
        mSelectGift = gift;
        mAdapter.notifyDataSetChanged();
        showCount();
    }

    /**
     * 会员：vipState 为 2 且未过期，打开弹窗时读一次。
     */
    private boolean isVip() {
        User user = Session.getInstance().getUser(mContext);
        // Membership needs all three: a session user with userVip, vipState equal to 2, and an end
        // date later than now. If any part is missing, regular prices apply.
        return user != null && user.userVip != null && user.userVip.vipState == 2
                && TimeUtil.getTimeLong1(TimeUtil.formatSQLDate(user.userVip.vipEndDate)) > System.currentTimeMillis();
    }

    /**
     * 会员按 vipPrice 计价，其他用户按 giftPrice。
     */
    private double unitPrice(GiftBean gift) {
        return mVip ? gift.vipPrice : gift.giftPrice;
    }

    /**
     * 显示数量和合计，例如单价 5.0、数量 2 显示“合计10元”。
     */
    private void showCount() {
        ((TextView) findView(R.id.tv_count)).setText(String.valueOf(mCount));
        ((TextView) findView(R.id.tv_total)).setText(mSelectGift == null ? "" : "合计" + formatMoney(unitPrice(mSelectGift) * mCount) + "元");
    }

    /**
     * 整数金额不带小数，例如 5.0 显示 5，2.5 显示 2.5。
     */
    private String formatMoney(double money) {
        // A double equal to its long cast has no fraction, so 10.0 shows as "10". Otherwise Java's
        // double text is used, so 7.5 shows as "7.5".
        return money == (long) money ? String.valueOf((long) money) : String.valueOf(money);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                dismiss();
                break;
            case R.id.tv_minus:
                if (mCount > 1) {
                    mCount--;
                    showCount();
                }
                break;
            case R.id.tv_add:
                mCount++;
                showCount();
                break;
            case R.id.tv_send:
                // Without a selection nothing is sent, and the count is kept.
                if (mSelectGift == null) {
                    XToast.showShort("请选择礼物");
                    return;
                }
                // Sends the selected gift's id with the current count. For 3 of a gift priced 5,
                // the total line showed "合计15元", but the request carries only giftCounts 3 and no
                // price.
                giveGift(mSelectGift.id, mCount, mTargetId);
                break;
        }
    }

    private void giveGift(String giftId, int count, String targetId) {
        BaseService baseService = XService.getInstance().getService(BaseService.class);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("giftId", giftId);
        jsonObject.put("giftCounts", count);
        jsonObject.put("accUserId", targetId);
        Observable<BaseData<Object>> observable = baseService.giveGift(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString()));
        XHttp.getInstance().request(observable, mContext, new HttpListener() {
            @Override
            public void onNextSuccess(Object o) {
                XToast.showShort("赠送成功");
                dismiss();
            }

            @Override
            public void onNextError(int code, String error, Context context) {
                // Both conditions are needed. Code 2 alone, or a balance message under another
                // code, falls through to the default error handling.
                if (code == 2 && !TextUtils.isEmpty(error) && error.contains("余额不足")) {
                    // 余额不足：提示去充值
                    dismiss();
                    // mContext is cast to Activity to anchor the top-up window at the bottom of
                    // its decor view. This window is dismissed first.
                    new BalancePopupWindow(mContext).showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                } else {
                    super.onNextError(code, error, context);
                }
            }
        });
    }

    @Override
    public View getLayout() {
        // Inflated without a parent, so the root's own layout params are not applied; getHeight
        // and getWeight supply the window size.
        return LayoutInflater.from(mContext).inflate(R.layout.popup_gift, null);
    }

    @Override
    public int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getWeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }
}
