/*
 * Runs the withdrawal form. The available amount arrives as the "key_data" double, shown as a hint
 * and a label, and the Alipay name and account come from Session. If both are saved they appear
 * read-only in ll_layoutone. If either is missing, or tv_update is tapped, the editable
 * ll_layoutsecond is shown and type becomes 1. On submit the amount, account and name are checked,
 * the name and account are saved to Session, and applyMoney is sent with payType. A response with
 * requestType 0 ends the screen with RESULT_OK.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.utils.NumericalUtils;
import com.jy.makef.utils.Session;

public class WithDrawalActivity extends FatherActivity<MinePresenter> {
    private double price;
    private String account, name;
    /**
     * 0 means the saved account and name are used as they are; 1 means submit reads them from the
     * edit fields.
     */
    private int type = 0;
    private static final int ALI_PAY = 1;
    private static final int WX_PAY = 2;
    private int payType = ALI_PAY;

    @Override
    protected void initView() {
        initTitleBar(R.string.withdrawal);
        ((EditText) findView(R.id.et_money)).setHint(getResources().getString(R.string.hint_can_drawal, NumericalUtils.doubleRetain2(price)));
        setText(R.id.tv_money, NumericalUtils.doubleRetain2(price));
        registClick(R.id.tv_drawal);
        registClick(R.id.tv_submit);
        registClick(R.id.tv_update);
        registClick(R.id.iv_select_ali);
        registClick(R.id.iv_select_wx);
        // These locals shadow the fields; they are copied in just below so that submit has the
        // saved values in read-only mode.
        String name = Session.getInstance().getAliName(this);
        String account = Session.getInstance().getAliAccount(this);
        this.account = account;
        this.name = name;
        // One missing value is enough to require editing both.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(account)) {
            setVisibility(R.id.ll_layoutone, View.GONE);
            setVisibility(R.id.ll_layoutsecond, View.VISIBLE);
            setEmptyText(R.id.et_ali_name, name);
            setEmptyText(R.id.et_ali_account, account);
            type = 1;
        } else {
            setVisibility(R.id.ll_layoutone, View.VISIBLE);
            setVisibility(R.id.ll_layoutsecond, View.GONE);
            setText(R.id.tv_ali_account, account);
            setText(R.id.tv_ali_name, name);
        }

        setPayType(ALI_PAY);
    }

    private void setPayType(int payType) {
        this.payType = payType;
        findView(R.id.iv_select_ali).setSelected(this.payType == ALI_PAY);
        findView(R.id.iv_select_wx).setSelected(this.payType == WX_PAY);
    }

    @Override
    protected void doOperate() {

    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_with_drawal;
    }

    @Override
    protected void getParams_2() {
        price = getIntent().getDoubleExtra("key_data", 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_select_ali:
                setPayType(ALI_PAY);
                break;
            case R.id.iv_select_wx:
                setPayType(WX_PAY);
                break;
            case R.id.tv_drawal:
                // Fills the amount with the full available value as plain Java text, so 12.5
                // becomes "12.5" and 100 becomes "100.0".
                setText(R.id.et_money, price + "");
                break;
            case R.id.tv_submit:
                String money = getEditText(R.id.et_money);
                // In edit mode the typed values replace the saved ones before validation, so an
                // empty field fails the checks below.
                if (type == 1) {
                    account = getEditText(R.id.et_ali_account);
                    name = getEditText(R.id.et_ali_name);
                }
                try {
                    // Any text that parses to zero, such as "0.00", is refused here.
                    if (TextUtils.isEmpty(money) || Double.valueOf(money) == 0) {
                        showToast("请输入正确的金额");
                        return;
                    }
                    if (TextUtils.isEmpty(account)) {
                        showToast("请输入支付宝账号");
                        return;
                    }
                    if (TextUtils.isEmpty(name)) {
                        showToast("请输入支付宝姓名");
                        return;
                    }
                    // The account and name are saved before the request, so the next visit opens
                    // in read-only mode even if the withdrawal fails.
                    Session.getInstance().saveAliAccount(this, account);
                    Session.getInstance().saveAliName(this, name);
                    mPresenter.applyMoney(money, account, name, payType);
                } catch (Exception e) {
                    // an amount that is not a number is refused like an empty one
                    showToast("请输入正确的金额");
                }
                break;
            case R.id.tv_update:
                setVisibility(R.id.ll_layoutone, View.GONE);
                setVisibility(R.id.ll_layoutsecond, View.VISIBLE);
                setEmptyText(R.id.et_ali_name, name);
                setEmptyText(R.id.et_ali_account, account);
                type = 1;
                break;
        }
    }

    @Override
    public void showData(Object data, int requestType) {
        super.showData(data, requestType);
        // Only requestType 0 closes the screen. The toast, the RESULT_OK result and finish then
        // follow in that order.
        if (requestType == 0) {
            showToast("提现成功");
            setResult(RESULT_OK);
            finish();
        }
    }
}
