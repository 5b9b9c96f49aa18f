/*
 * Collects a nickname, an age and a sex for a new profile and sends them through
 * MessagePresenter.fileInfro. Sex is held in mSex, switched by the two sex rows and mirrored into
 * their selected state. Age is chosen from a picker built by getAgeList and stored as the picked
 * entry's Id. Confirm checks both the nickname and the age before calling the presenter. When
 * showData receives type 0, the screen opens MeetRequireActivity with its FORM_TYPE and closes
 * itself.
 */
package com.jy.makef.professionalwork.login.view;

import android.text.TextUtils;
import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.CommBean;
import com.jy.makef.professionalwork.Message.presenter.MessagePresenter;
import com.jy.makef.utils.OptionsPickUtils;

import java.util.ArrayList;
import java.util.List;

public class PerfectInfromationActivity extends FatherActivity<MessagePresenter> {
    /**
     * 1 for the boy row and 2 for the girl row; it is changed only through setSex, so the two
     * rows' selected state always matches it.
     */
    private int mSex;
    /**
     * 0 means no age has been picked yet, and confirm refuses while it stays 0, so picking the "0"
     * entry of the age list also counts as unpicked.
     */
    private int age = 0;

    @Override
    protected void initView() {
        registClick(R.id.rl_boy);
        registClick(R.id.rl_girl);
        registClick(R.id.close);
        registClick(R.id.tv_confirm);
        registClick(R.id.ll_age);
        // Starts with the boy row selected, so mSex never stays at its default 0 when confirm is
        // pressed.
        setSex(1);
    }

    @Override
    protected MessagePresenter createPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    protected void doOperate() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_perfect_infromation;
    }

    @Override
    protected void getParams_2() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.rl_boy:
                setSex(1);
                break;
            case R.id.rl_girl:
                setSex(2);
                break;
            case R.id.tv_confirm:
                String name = getEditText(R.id.et_name);
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入昵称");
                    return;
                }
                if (age == 0) {
                    showToast("请选择年龄");
                    return;
                }
                // Reached only with a non-empty nickname and a non-zero age; mSex is always 1 or 2
                // here.
                mPresenter.fileInfro(name, age, mSex);
                break;
            case R.id.ll_age:
                OptionsPickUtils.setOptionsPick(this, findView(R.id.rl_container),getAgeList(), "选择年龄", R.color.purple_8053fd, R.color.gray_d1d1d1, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // The picker index maps straight to an age because getAgeList puts age i
                        // at index i: options1 = 25 gives Id 25 and the label "25岁". The list is
                        // rebuilt on each call, so this line and the next each build a new one.
                        setText(R.id.tv_age,getAgeList().get(options1).Name);
                        age = getAgeList().get(options1).Id;
                    }
                });
                break;
        }
    }

    private void setSex(int sex) {
        mSex = sex;
        findView(R.id.rl_girl).setSelected(mSex == 2);
        findView(R.id.rl_boy).setSelected(mSex == 1);
    }

    /**
     * Builds a fresh list of 101 entries for ages 0 to 100. Each CommBean holds the number as Id
     * and the number plus the 岁 suffix as Name.
     */
    public static final List<CommBean> getAgeList() {
        List<CommBean> list = new ArrayList<>();
        for (int i = 0; i < 101; i++) {
            list.add(new CommBean(i, i + "岁"));
        }
        return list;
    }

    @Override
    public void showData(Object data, int type) {
        super.showData(data, type);
        switch (type) {
            case 0:
                launchWay(MeetRequireActivity.class,MeetRequireActivity.FORM_TYPE);
                finish();
                break;
        }
    }
}
