/*
 * Abstract filter window that edits a SearchBean owned by the caller. Option taps go into four
 * working fields first, and the ages and nickname sit in the text boxes. Nothing reaches the bean
 * until confirm, which checks the ages, copies everything across and then calls the subclass's
 * OnSubmitClick. Reset instead overwrites the bean with a fresh SearchBean's values and calls
 * resetSearch. Both paths close the window, hiding the soft keyboard on the way.
 */
package com.jy.makef.view.popupwindow;

import static android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.jy.makef.R;
import com.jy.makef.base.popupwindow.BasePopWindow;
import com.jy.makef.professionalwork.Purpose.bean.SearchBean;
import com.jy.makef.utils.XToast;

/**
 * 找人筛选：直接修改调用方传入的 SearchBean。
 * 性别 sex：1 男、2 女、3 不限；年龄 ageMin~ageMax（留空为 0~100）；
 * onlineState / realHeadImg / vipState：1 不限，2 仅看在线 / 真实头像 / 会员；nickname 留空为 null。
 * 确定写回 bean 后调用 OnSubmitClick；重置把 bean 恢复为 SearchBean 默认值后调用 resetSearch。
 */
public abstract class NearPeeopleFiltPopupWindow extends BasePopWindow implements View.OnClickListener {

    private static final int STATE_ALL = 1;  //不限
    private static final int STATE_ONLY = 2; //仅看

    /**
     * Shared with the caller by reference. Confirm and reset write into it directly, so the caller
     * sees the new values without any return value.
     */
    private final SearchBean mBean;
    /**
     * Working copies of the tap-selected options. They differ from mBean only until confirm or the
     * next showBean.
     */
    private int mSex;
    private int mOnlineState;
    private int mRealHeadImg;
    private int mVipState;

    public NearPeeopleFiltPopupWindow(Context context, SearchBean searchBean) {
        super(context);
        isOpenShade = true;
        setAnimationStyle(R.style.pop_animation);
        // 输入年龄、昵称时键盘顶起弹窗
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE);
        this.mBean = searchBean;
        // Every option and both action buttons go to this window's onClick.
        int[] ids = {R.id.tv_sex_all, R.id.tv_sex_boy, R.id.tv_sex_girl, R.id.tv_online_all, R.id.tv_online,
                R.id.tv_real_all, R.id.tv_real, R.id.tv_vip_all, R.id.tv_vip, R.id.tv_reset, R.id.tv_confirm};
        for (int id : ids) {
            findView(id).setOnClickListener(this);
        }
        // The views are also filled at construction, so they are correct even before the first
        // showAtLocation.
        showBean();
    }

    /**
     * 按 bean 当前的值刷新界面，丢掉上次未确定的修改。
     */
    private void showBean() {
        mSex = mBean.sex;
        mOnlineState = mBean.onlineState;
        mRealHeadImg = mBean.realHeadImg;
        mVipState = mBean.vipState;
        ((EditText) findView(R.id.et_age_min)).setText(String.valueOf(mBean.ageMin));
        ((EditText) findView(R.id.et_age_max)).setText(String.valueOf(mBean.ageMax));
        ((EditText) findView(R.id.et_nickname)).setText(mBean.nickname == null ? "" : mBean.nickname);
        showSelect();
    }

    private void showSelect() {
        findView(R.id.tv_sex_boy).setSelected(mSex == 1);
        findView(R.id.tv_sex_girl).setSelected(mSex == 2);
        // Any sex value other than 1 or 2, such as 3, highlights the unrestricted option. The
        // other three groups likewise treat every value except 2 as unrestricted.
        findView(R.id.tv_sex_all).setSelected(mSex != 1 && mSex != 2);
        findView(R.id.tv_online).setSelected(mOnlineState == STATE_ONLY);
        findView(R.id.tv_online_all).setSelected(mOnlineState != STATE_ONLY);
        findView(R.id.tv_real).setSelected(mRealHeadImg == STATE_ONLY);
        findView(R.id.tv_real_all).setSelected(mRealHeadImg != STATE_ONLY);
        findView(R.id.tv_vip).setSelected(mVipState == STATE_ONLY);
        findView(R.id.tv_vip_all).setSelected(mVipState != STATE_ONLY);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Called on every show, not only in the constructor, so each opening reflects the bean's
        // current values.
        showBean();
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sex_all:
                mSex = 3;
                break;
            case R.id.tv_sex_boy:
                mSex = 1;
                break;
            case R.id.tv_sex_girl:
                mSex = 2;
                break;
            case R.id.tv_online_all:
                mOnlineState = STATE_ALL;
                break;
            case R.id.tv_online:
                mOnlineState = STATE_ONLY;
                break;
            case R.id.tv_real_all:
                mRealHeadImg = STATE_ALL;
                break;
            case R.id.tv_real:
                mRealHeadImg = STATE_ONLY;
                break;
            case R.id.tv_vip_all:
                mVipState = STATE_ALL;
                break;
            case R.id.tv_vip:
                mVipState = STATE_ONLY;
                break;
            case R.id.tv_reset: {
                // A fresh SearchBean supplies the defaults, so the reset values follow its field
                // initialisers. The working fields are not touched, because the window closes.
                SearchBean def = new SearchBean();
                mBean.nickname = def.nickname;
                mBean.ageMin = def.ageMin;
                mBean.ageMax = def.ageMax;
                mBean.sex = def.sex;
                mBean.onlineState = def.onlineState;
                mBean.realHeadImg = def.realHeadImg;
                mBean.vipState = def.vipState;
                resetSearch();
                dismiss();
                // return skips showSelect, which is needed only after the option taps.
                return;
            }
            case R.id.tv_confirm: {
                SearchBean def = new SearchBean();
                String min = ((EditText) findView(R.id.et_age_min)).getText().toString().trim();
                String max = ((EditText) findView(R.id.et_age_max)).getText().toString().trim();
                // 留空取默认范围，例如只填最小 20 得到 20~100
                int ageMin = TextUtils.isEmpty(min) ? def.ageMin : Integer.parseInt(min);
                int ageMax = TextUtils.isEmpty(max) ? def.ageMax : Integer.parseInt(max);
                // Equal bounds pass, for example 25 and 25. A pair like 30 and 20 is rejected with
                // a toast, and the window stays open with nothing written to the bean.
                if (ageMin > ageMax) {
                    XToast.showShort("最小年龄不能大于最大年龄");
                    return;
                }
                String nickname = ((EditText) findView(R.id.et_nickname)).getText().toString().trim();
                mBean.ageMin = ageMin;
                mBean.ageMax = ageMax;
                // A blank nickname is stored as null rather than as an empty string.
                mBean.nickname = TextUtils.isEmpty(nickname) ? null : nickname;
                mBean.sex = mSex;
                mBean.onlineState = mOnlineState;
                mBean.realHeadImg = mRealHeadImg;
                mBean.vipState = mVipState;
                // The callback runs after the bean holds all the new values and before dismiss.
                OnSubmitClick();
                dismiss();
                return;
            }
        }
        // Reached only after an option tap, to move the highlight to the new choice.
        showSelect();
    }

    @Override
    public void dismiss() {
        // 关闭前收起键盘（此时窗口还在，token 有效）
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        super.dismiss();
    }

    /**
     * Implemented by the caller's subclass to act on the updated bean.
     */
    protected abstract void OnSubmitClick();

    /**
     * Called after the bean has been set back to its defaults.
     */
    protected abstract void resetSearch();

    @Override
    public View getLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.popup_near_filt, null);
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
