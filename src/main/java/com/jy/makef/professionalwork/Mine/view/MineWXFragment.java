/*
 * Edits the WeChat account and its viewing fee, filling the fields from the session user. initData
 * requests price info, and index 1 shows wxMoney in tv_money. Tapping the money field opens a
 * picker over mPricelist. When that list is missing, getDyPrice is requested first, and its index
 * 6 response stores the list and opens the picker. Confirm validates both fields, writes them into
 * the session user's userInfo and calls updateUserInfro; the index 0 success response writes the
 * field values again and saves the user to the session.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.google.gson.reflect.TypeToken;
import com.jy.makef.R;
import com.jy.makef.base.BaseFragment;
import com.jy.makef.bean.User;
import com.jy.makef.professionalwork.Mine.bean.PriceBean;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.utils.GsonUtils;
import com.jy.makef.utils.NumericalUtils;
import com.jy.makef.utils.OptionsPickUtils;
import com.jy.makef.utils.Session;
import com.jy.makef.utils.XToast;

import java.util.List;

/**
 * 微信 收益
 */
public class MineWXFragment extends BaseFragment<MinePresenter> {


    /**
     * Stays null until the index 6 response arrives. After that it is reused, so later taps open
     * the picker without a request.
     */
    private List<String> mPricelist;

    @Override
    protected void initView() {
        registClick(R.id.tv_confirm);
        registClick(R.id.et_money);

        User user = Session.getInstance().getUser(mActivity);
        if (user != null && user.userInfo != null) {
            if (!TextUtils.isEmpty(user.userInfo.wxAccount)) {
                setText(R.id.et_number, user.userInfo.wxAccount);
            }
            // Only a positive fee fills the field, so 0 leaves it empty.
            if (user.userInfo.wxFee > 0) {
                setText(R.id.et_money, NumericalUtils.doubleRetain2(user.userInfo.wxFee));
            }
        }
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter.getUserPiceInfro();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.et_money: {
                //选择金额
                if (mPricelist == null || mPricelist.size() == 0) {
                    mPresenter.getDyPrice();
                } else {
                    OptionsPickUtils.setOptionsPick22(mActivity, findView(R.id.rl_container), mPricelist, "选择价格", R.color.purple_8053fd, R.color.gray_d1d1d1, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // options1 is the index of the chosen entry in mPricelist.
                            setText(R.id.et_money, mPricelist.get(options1));
                        }
                    });
                }
            }
            break;
            case R.id.tv_confirm: {
                String number = ((EditText) findView(R.id.et_number)).getText().toString();
                String money = ((EditText) findView(R.id.et_money)).getText().toString();
                if (TextUtils.isEmpty(number)) {
                    XToast.showShort("请输入微信号");
                    return;
                }
                if (TextUtils.isEmpty(money)) {
                    XToast.showShort("请输入微信查看金额");
                    return;
                }
                Double moneyNum = 0.0;
                try {
                    // Double.valueOf turns "12.5" into 12.5, while text like "abc" throws and
                    // shows the format toast.
                    moneyNum = Double.valueOf(money);
                } catch (Exception e) {
                    XToast.showShort("请输入正确的微信查看金额");
                    return;
                }
                User user = Session.getInstance().getUser(mActivity);
                if (user == null || user.userInfo == null) {
                    XToast.showShort("请先重新登录");
                    return;
                }
                // The session's userInfo object is changed before the request is sent. Saving to
                // storage happens only in the index 0 branch of showData.
                user.userInfo.wxAccount = number;
                user.userInfo.wxFee = moneyNum;
                mPresenter.updateUserInfro(user.userInfo);
            }
            break;
        }
    }


    @Override
    public void showData(Object object, int index) {
        super.showData(object, index);
        switch (index) {

            case 1: {
                //查看金额
                PriceBean money = GsonUtils.getInstants().GsonToBean(object, PriceBean.class);
                // Any exception, such as a null bean, is swallowed, and tv_money keeps its
                // previous text.
                try {
                    setText(R.id.tv_money, NumericalUtils.doubleRetain2(money.wxMoney));
                } catch (Exception e) {
                }
            }
            break;
            case 0: {
                //保存成功
                XToast.showShort("保存成功");
                User user = Session.getInstance().getUser(mActivity);
                // The values saved are whatever the fields hold when the success response arrives.
                String number = ((EditText) findView(R.id.et_number)).getText().toString();
                String money = ((EditText) findView(R.id.et_money)).getText().toString();
                // A null user or unparsable money skips saving without any message.
                try {
                    user.userInfo.wxAccount = number;
                    user.userInfo.wxFee = Double.valueOf(money);
                    Session.getInstance().saveJsonUser(mActivity, user);
                } catch (Exception e) {
                }
            }
            break;
            case 6: {
                //价格
                mPricelist = GsonUtils.getInstants().GsonObjectToList2(object, new TypeToken<List<String>>() {
                }.getType());
                OptionsPickUtils.setOptionsPick22(mActivity, findView(R.id.rl_container), mPricelist, "选择价格", R.color.purple_8053fd, R.color.gray_d1d1d1, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        setText(R.id.et_money, mPricelist.get(options1));
                    }
                });
            }
            break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_wx;
    }

}
