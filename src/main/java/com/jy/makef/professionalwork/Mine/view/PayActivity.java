/*
 * Takes a payment amount from the intent, lets the user choose Alipay or WeChat, and after a
 * confirm dialog asks MinePresenter.pay to create the order. The presenter's answers return
 * through showData. Type 1 carries an Alipay order string, which createAli pays on a background
 * thread. Type 2 carries WeChat prepay fields, which createWX sends to the WeChat app. Type 0
 * refreshes the stored User, which is requested on every onResume. mType holds the chosen method
 * and drives both the selection icons and the pay call.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.BaseData;
import com.jy.makef.bean.User;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.utils.DialogUtils;
import com.jy.makef.utils.GsonUtils;
import com.jy.makef.utils.NumericalUtils;
import com.jy.makef.utils.Session;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class PayActivity extends FatherActivity<MinePresenter> {
    @Override
    protected void initView() {
        initTitleBar(R.string.payment_immediate);
        showSelectPay(mType);
        registClick(R.id.iv_select_ali);
        registClick(R.id.iv_select_wx);
        registClick(R.id.tv_confirm);
    }

    /**
     * mType is only ever PAY_ALI or PAY_WX, so exactly one icon is selected. Because mType starts
     * as PAY_ALI, Alipay is preselected when the screen opens.
     */
    private void showSelectPay(int type) {
        findView(R.id.iv_select_ali).setSelected(type == PAY_ALI);
        findView(R.id.iv_select_wx).setSelected(type == PAY_WX);
    }

    private static final int PAY_ALI = 1;
    private static final int PAY_WX = 2;
    private int mType = PAY_ALI;

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    private String VipId;

    private String mBean;
    /**
     * Order kind read from key_type, 4 when the extra is absent; it is passed unchanged to
     * MinePresenter.pay, as is VipId.
     */
    private int aatype;

    @Override
    protected void getParams_2() {
        mBean = getIntent().getStringExtra("key_data");
        aatype = getIntent().getIntExtra("key_type", 4);
        VipId = getIntent().getStringExtra("key_id");
        // A missing or empty amount makes the screen toast and finish. An amount that is present
        // but not numeric gets past this check and is only caught in doOperate.
        if (TextUtils.isEmpty(mBean)) {
            showToast("未有可支付金额");
            finish();
        }
    }

    @Override
    protected void doOperate() {
        // Parses the amount string to a double and shows it formatted by doubleRetain2. Text that
        // is not a number throws, the exception is swallowed, and tv_money keeps its layout text.
        try {
            setText(R.id.tv_money, NumericalUtils.doubleRetain2(Double.valueOf(mBean)));
        } catch (Exception e) {

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_select_ali:
                mType = PAY_ALI;
                showSelectPay(mType);
                break;
            case R.id.iv_select_wx:
                mType = PAY_WX;
                showSelectPay(mType);
                break;
            case R.id.tv_confirm:
                User user = Session.getInstance().getUser(this);
                // Paying only requires a stored user whose userVip is set; no field of that user
                // is passed to the payment.
                if (user == null || user.userVip == null) {
                    showToast("未获取到用户信息");
                    return;
                }
                try {
                    // The amount is read back from the displayed text rather than from mBean, so
                    // the formatted value is what gets confirmed and sent. Double.valueOf throws
                    // on text that is not a number, which lands in the outer catch and ends the
                    // click without a message.
                    String money = ((TextView) findView(R.id.tv_money)).getText().toString().trim();
                    Double.valueOf(money);
                    DialogUtils.getCommTipsDialog(this, "确认支付" + money + "元", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Runs from the dialog's listener. It sends the amount twice (as
                                // the first and last arguments), along with the current method,
                                // the order kind and VipId.
                                mPresenter.pay(money + "", mType, aatype, VipId,money);
                            } catch (Exception e) {
                            }
                        }
                    }).show();
                    return;
                } catch (Exception e) {
                    return;
                }
        }
    }

    @Override
    public void showData(Object data, int type) {
        super.showData(data, type);
        // A null payload is dropped for every response type.
        if (data == null) return;
        switch (type) {
            case 0:
                User user = GsonUtils.getInstants().GsonToBean(data, User.class);
                Session.getInstance().saveJsonUser(this, user);
                break;
            case 1:
                BaseData baseData = GsonUtils.getInstants().GsonToBean(data, BaseData.class);
                // Only code 1 counts as success. For Alipay the signed order string is carried in
                // msg, not in data.
                if (baseData != null && baseData.code == 1) {
                    createAli(baseData.msg);
                }
                break;
            case 2:
                baseData = GsonUtils.getInstants().GsonToBean(data, BaseData.class);
                if (baseData != null && baseData.code == 1) {
                    // For WeChat, the data field is converted to a fastjson JSONObject whose keys
                    // createWX reads.
                    JSONObject jsonObject = GsonUtils.getInstants().GsonToBean(baseData.data, JSONObject.class);
                    createWX(jsonObject);
                }
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for fresh user info every time the screen resumes, including on return from a
        // payment app. The type 0 response then saves that user to Session.
        User user = Session.getInstance().getUser(this);
        if (user != null && user.userInfo != null)
            mPresenter.getUserInfro(user.userInfo.id,user.userInfo.username);
    }

    private void createAli(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                // payV2 returns its result map only when the Alipay flow ends. The map is then
                // posted to mHandler as message 1.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);


            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created with no Looper argument, so it binds to the thread that builds the activity, the
     * main thread; message 1 is only written to the log.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Log.d("sasasaasa", msg.obj.toString());
                    break;
            }
        }
    };
    private IWXAPI mApi;

    public void createWX(JSONObject jsonObject) {
        // The WeChat API object is created on first use and reused on later payments.
        if (mApi == null)
            mApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        if (!mApi.isWXAppInstalled()) {
            showToast("请安装微信或升级至最新版本");
            return;
        }
        String nonce = getRandomString(new Random().nextInt(32));

        String timeStamp = System.currentTimeMillis() + "";
        SortedMap<Object, Object> parameters = new TreeMap<Object, Object>();
        parameters.put("appid", "YOUR_WX_APP_ID");
        parameters.put("partnerid", "YOUR_WX_PARTNER_ID");
        parameters.put("prepayid", jsonObject);
        parameters.put("package", "Sign=WXPay");
        parameters.put("noncestr", nonce);
        parameters.put("timestamp", timeStamp);

        mApi.registerApp("YOUR_WX_APP_ID");
        PayReq request = new PayReq();
        request.appId = "YOUR_WX_APP_ID";
        request.partnerId = "YOUR_WX_PARTNER_ID";
        // prepayId, nonceStr, timeStamp and sign are copied from the server's JSONObject keys,
        // while appId, partnerId and packageValue are fixed values.
        request.prepayId = jsonObject.getString("prepay_id");
        request.packageValue = "Sign=WXPay";
        request.nonceStr = jsonObject.getString("Wechatpay-Nonce");
        request.timeStamp = jsonObject.getString("Wechatpay-Timestamp");
        request.sign = jsonObject.getString("Wechatpay-Signature");
        mApi.sendReq(request);
    }


    /**
     * Builds a string of the given length from 36 characters, the lowercase letters and the
     * digits, each picked uniformly. For example, length 3 could give "k0z"; length 0 or less
     * gives an empty string because the loop never runs.
     */
    public static String getRandomString(int length) { //length表示生成字符串的长度
        String base = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    /**
     * 签名字符串
     *
     * @param parameters        请求参数
     */
    public static String createSign(String characterEncoding, SortedMap<Object, Object> parameters) {
        // Joins entries as key=value& in the TreeMap's ascending key order, skipping null or empty
        // values and the sign and key entries, then appends the key entry last. For example,
        // {appid=a, noncestr=, timestamp=7} gives "appid=a&timestamp=7&key=" followed by the key.
        StringBuffer sb = new StringBuffer();
        Set es = parameters.entrySet();//所有参与传参的参数按照accsii排序（升序）
        Iterator it = es.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String k = (String) entry.getKey();
            Object v = entry.getValue();
            if (null != v && !"".equals(v)
                    && !"sign".equals(k) && !"key".equals(k)) {
                sb.append(k + "=" + v + "&");
            }
        }
        sb.append("key=" + "YOUR_WX_API_KEY");
        return "";
    }
}
