/*
 * Reports the user whose id arrives in the "key_data" intent extra, using reasons chosen from a
 * fixed list, and can also put that user on a blacklist. Confirm sends one of two presenter
 * requests, depending on the blacklist toggle. showData counts the responses with codes 20 and 21.
 * loadFinish closes the screen once that count reaches two when the toggle is selected, or one
 * when it is not.
 */
package com.jy.makef.professionalwork.Purpose.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.CommBean;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.professionalwork.Purpose.adapter.ReportManageAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReportManageActivity extends FatherActivity<MinePresenter> {

    private ReportManageAdapter adapter;

    @Override
    protected void initView() {
        initTitleBar(R.string.report_manage);

        mListView = findView(R.id.listview);
        registClick(R.id.tv_confirm);
        registClick(R.id.os_lahei);
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }


    private String userId;

    @Override
    protected void getParams_2() {
        userId = getIntent().getStringExtra("key_data");

    }

    @Override
    protected void doOperate() {
        mListView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter's list holds each reason's selected flag, which confirm reads back.
        adapter = new ReportManageAdapter(getContent(), this);
        mListView.setAdapter(adapter);
    }


    /**
     * Fixed reason list with ids 0 to 6; only the names are sent to the server.
     */
    private List<CommBean> getContent() {
        List<CommBean> mList = new ArrayList<>();
        mList.add(new CommBean(0, "违法行为(赌博、违禁品等)"));
        mList.add(new CommBean(1, "政治敏感"));
        mList.add(new CommBean(2, "低俗色情"));
        mList.add(new CommBean(3, "垃圾广告"));
        mList.add(new CommBean(4, "诽谤辱骂"));
        mList.add(new CommBean(5, "涉嫌欺诈"));
        mList.add(new CommBean(6, "其他"));
        return mList;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_confirm:{
                List<CommBean> list = adapter.getList();
                List<String> mList = new ArrayList<>();
                // Collects the names of the selected reasons in list order.
                for (int i = 0; i < list.size(); i++){
                    CommBean bean = list.get(i);
                    if(bean.selected){
                        mList.add(bean.Name);
                    }
                }
                // With no reason selected, a toast is shown and no request is sent.
                if(mList.size() == 0){
                    showToast("请先选择举报理由");
                    return;
                }
                // Names are joined with no separator, so two reasons become one run-together
                // string.
                StringBuffer sf = new StringBuffer();
                for (String str:mList) {
                    sf.append(str);
                }
                // Reset before sending so that responses from an earlier submit do not count
                // toward this one.
                backCount = 0;
                // The toggle's selected state picks the call, and loadFinish reads the same state
                // to know how many responses to wait for.
                if(findView(R.id.os_lahei).isSelected()){
                    mPresenter.setHateAndLahei(userId,sf.toString());
                } else {
                    mPresenter.setHate(userId,sf.toString(),3);
                }


            }break;
            case R.id.os_lahei:{
                findView(R.id.os_lahei).setSelected(!findView(R.id.os_lahei).isSelected());
            }break;
        }
    }

    // number of finished requests (report, and blacklist if selected)
    private int backCount = 0;
    @Override
    public void showData(Object result, int requestCode) {
        super.showData(result, requestCode);
        // Both codes only raise the count; loadFinish decides when enough have arrived.
        if(requestCode == 20){
            backCount++;
        } else if(requestCode == 21){
            backCount++;
        }
    }



    @Override
    public void loadFinish() {
        super.loadFinish();
        if(findView(R.id.os_lahei).isSelected()){
            // Exact match: with the toggle selected the screen closes only after the second
            // response, otherwise after the first.
            if(backCount == 2){
                showToast("举报成功");
                this.finish();
            }
        } else {
            if(backCount == 1){
                showToast("举报成功");
                this.finish();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_manage;
    }
}
