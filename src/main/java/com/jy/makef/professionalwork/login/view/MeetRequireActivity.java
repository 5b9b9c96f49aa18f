package com.jy.makef.professionalwork.login.view;

import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.CommBean;
import com.jy.makef.bean.EventBean;
import com.jy.makef.bean.EventCode;
import com.jy.makef.professionalwork.Mine.bean.FeatureBean;
import com.jy.makef.professionalwork.login.presenter.LoginPresenter;
import com.jy.makef.utils.GsonUtils;
import com.jy.makef.utils.LayoutUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：见面要求页面
 */
public class MeetRequireActivity extends FatherActivity<LoginPresenter> {

    /**
     * Holds the same CommBean objects that were handed to the flex layout, so selection flags set
     * there are read here when the user confirms.
     */
    private List<CommBean> requireList;
    private FeatureBean featureBean;

    /**
     * FORM_TYPE is the step of a setup flow whose button reads "next"; FORM_SEARCH returns the
     * choice through EventBus instead of saving it. Any other value behaves like the save path.
     */
    public static final int FORM_TYPE = 51;
    public static final int FORM_SEARCH = 52;
    private int mType;
    private List<FeatureBean> myFeatureList;
    private static final String TYPE_MEETING = "meeting";

    /**
     * The button text set here is compared again in showData to decide whether to finish or move
     * on.
     */
    @Override
    protected void getParams_2() {
        mType = getIntent().getIntExtra("key_type", 0);
        setText(R.id.tv_confirm, mType == FORM_TYPE ? "下一步" : "保存");
    }

    @Override
    protected void initView() {
        registClick(R.id.close);
        registClick(R.id.tv_confirm);
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void doOperate() {
        // Asks for the "meeting" catalogue. Replies 0 and 1 fill featureBean and myFeatureList
        // before loadFinish builds the list.
        mPresenter.getMeetAndFeature(TYPE_MEETING);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_meet_require;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.tv_confirm:
                // 保存
                if (requireList == null || requireList.size() == 0) {
                    showToast("暂无见面要求");
                    return;
                }
                // This collects the strId of each selected item. commBean ends up as the last
                // selected item; for example, with items a and b both selected, mutlIds is [a, b]
                // and commBean is b.
                List<String> mutlIds = new ArrayList<>();
                CommBean commBean = null;
                for (CommBean item : requireList) {
                    if (item.selected) {
                        mutlIds.add(item.strId);
                        commBean = item;
                    }
                }
                if (mutlIds.size() == 0) {
                    showToast("请先选择见面要求");
                    return;
                }
                // The search flow posts only that last selected item with EventCode.SEARCH and
                // closes; the server is not called.
                if (mType == FORM_SEARCH) {
                    EventBean eventBean = new EventBean<>();
                    eventBean.code = EventCode.SEARCH;
                    eventBean.data = commBean;
                    EventBus.getDefault().post(eventBean);
                    finish();
                } else {
                    mPresenter.saveMeeting(TYPE_MEETING, mutlIds);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showData(Object o, int requestId) {
        super.showData(o, requestId);
        switch (requestId) {
            case 0:
                featureBean = GsonUtils.getInstants().GsonToBean(o, FeatureBean.class);
                break;
            case 1:
                myFeatureList = GsonUtils.getInstants().GsonObjectToList2(o, new TypeToken<List<FeatureBean>>() {
                }.getType());
                break;
            case 11:
                showToast("保存成功");
                // The label check picks the branch. "保存" just closes the screen, while the setup
                // flow continues to SocialPurposeActivity as FORM_TYPE.
                if (((TextView) findView(R.id.tv_confirm)).getText().toString().equals("保存")) {
                    finish();

                } else {
                    launchWay(SocialPurposeActivity.class, FORM_TYPE);
                    finish();
                }
                break;
        }
    }

    /**
     * The chip list is rebuilt each time the base class reports loadFinish, using whatever the two
     * replies have filled in so far.
     */
    @Override
    public void loadFinish() {
        super.loadFinish();
        showFeature();
    }

    /**
     * This turns each child of featureBean into a CommBean and preselects it when its id matches
     * an entry in myFeatureList. For example, children a, b and c with saved [b] give only b
     * preselected. If featureBean is null or has no children, the list is empty and the confirm
     * button is hidden.
     */
    private void showFeature() {
        List<CommBean> flowList = new ArrayList<>();
        if (featureBean != null) {
            if (featureBean.childList != null && featureBean.childList.size() > 0) {
                for (FeatureBean item : featureBean.childList) {
                    CommBean commBean = new CommBean(0, item.featureName, item.id);
                    if (myFeatureList != null && myFeatureList.size() > 0) {
                        for (int i = 0; i < myFeatureList.size(); i++) {
                            FeatureBean mybean = myFeatureList.get(i);
                            if (commBean.strId.equals(mybean.id)) {
                                commBean.selected = true;
                                break;
                            }
                        }
                    }

                    flowList.add(commBean);
                }
            }
        }
        requireList = flowList;
        // The click listener is empty. Selection is read from the selected flags on requireList
        // when the user confirms.
        LayoutUtils.setFlexChild2(this, findView(R.id.flex_container), flowList, new LayoutUtils.TabSelectListenter() {
            @Override
            public void tabClick(int postion, CommBean commBean) {
            }
        });
        setVisibility(R.id.tv_confirm, requireList == null || requireList.size() == 0 ? View.GONE : View.VISIBLE);
    }
}
