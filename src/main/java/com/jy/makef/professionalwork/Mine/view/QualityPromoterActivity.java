/*
 * Collects an application to become a quality promoter: a name, a province-city-area picked from a
 * three-level picker, a phone and a work introduction. Tapping the city row opens the picker, and
 * its callback builds the address string. The confirm tap checks that every field is non-empty and
 * passes them to MinePresenter.submitPromoter. When showData gets flag 0, the screen opens
 * QualityPromoterSuccessActivity and closes itself. The title's right icon opens a tip dialog with
 * the promoter introduction text.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.text.TextUtils;
import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.utils.AddressUtils;
import com.jy.makef.utils.DialogUtils;
import com.jy.makef.utils.OptionsPickUtils;
import com.jy.makef.view.CustomSelectTxt;

/**
 * @desc 品质推荐官申请
 */

public class QualityPromoterActivity extends FatherActivity<MinePresenter> {
    /**
     * Starts as an empty string rather than null, so the TextUtils.isEmpty check on confirm
     * rejects a submission until a picker selection has succeeded.
     */
    private String address = "";
    private String city;

    @Override
    protected void initView() {
        initTitleBar(R.string.quality_promoter);
        setRightImg(R.mipmap.q_icon);
        registClick(R.id.tv_confirm);
        registClick(R.id.cs_city);
    }

    @Override
    protected void doOperate() {


    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected void onTitleRightClick() {
        super.onTitleRightClick();
        DialogUtils.getCommTipsDialog2(this, getResources().getString(R.string.promoter_intro_detail), null).show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cs_city:
                OptionsPickUtils.setThridOption(this, findView(R.id.rl_container), AddressUtils.getProvice(), AddressUtils.getCity(), AddressUtils.getArea(),new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int option3, View v) {
                        try {
                            // The three picker indices walk the nested lists from AddressUtils.
                            // For example, options (2,0,3) joins province 2, its city 0 and that
                            // city's area 3 into one string with no separators. If any lookup
                            // throws, the exception is dropped and address keeps its earlier
                            // value.
                            address = AddressUtils.getProvice().get(options1) + AddressUtils.getCity().get(options1).get(options2) + AddressUtils.getArea().get(options1).get(options2).get(option3);
                            ((CustomSelectTxt) findView(R.id.cs_city)).setHint(address);
                            city = AddressUtils.getCity().get(options1).get(options2);
                        } catch (Exception e) {

                        }
                    }
                });
                break;
            case R.id.tv_confirm:
                String name = getEditText(R.id.et_name);
                String phone = getEditText(R.id.et_phone);
                String info = getEditText(R.id.et_infro);
                // Fields are checked in screen order, and the first empty one shows its toast and
                // stops, so each tap shows at most one message.
                if (TextUtils.isEmpty(name)) {
                    showToast("请填写姓名");
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    showToast("请选择城市");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    showToast("请填写电话");
                    return;
                }
                if (TextUtils.isEmpty(info)) {
                    showToast("请填写工作介绍");
                    return;
                }
                mPresenter.submitPromoter(name, address, phone, info);
                break;
        }
    }

    @Override
    public void showData(Object data, int flag) {
        super.showData(data, flag);
        // Calling finish() after the launch removes this form from the back stack, so Back from
        // the success page does not return to it.
        if (flag == 0) {
            launchWay(QualityPromoterSuccessActivity.class);
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_quality_promoter;
    }

    @Override
    protected void getParams_2() {

    }
}
