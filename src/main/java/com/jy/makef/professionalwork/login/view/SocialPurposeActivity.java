/*
 * Lets the user choose social purposes from grouped options and save them. doOperate sets up two
 * lists: a four-column grid of chosen items (dragAdapter) and a list of option groups (adapter). A
 * tap in the groups is handed to dragAdapter.dealItem, and a delete in the grid is handed to
 * adapter.dealItem; the title count is refreshed after either. Loading then starts: showData type
 * 0 stores the full option tree, type 1 stores the user's saved choices, and loadFinish merges the
 * two in showFeature. Confirm sends the selected ids with saveMeeting, and type 11 either closes
 * the screen or moves on to UploadPhotoActivity depending on the button label.
 */
package com.jy.makef.professionalwork.login.view;

import android.graphics.Rect;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.professionalwork.Mine.bean.FeatureBean;
import com.jy.makef.professionalwork.login.adapter.DragAdapter;
import com.jy.makef.professionalwork.login.adapter.PurposeAdapter;
import com.jy.makef.professionalwork.login.presenter.LoginPresenter;
import com.jy.makef.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class SocialPurposeActivity extends FatherActivity<LoginPresenter> {
    private DragAdapter dragAdapter;
    private PurposeAdapter adapter;
    private RecyclerView mDragListView;
    private RecyclerView mContentListView;
    /**
     * The full option tree: its childList holds the groups, and each group's childList holds the
     * options. It is null until showData type 0 arrives.
     */
    private FeatureBean featureBean;
    /**
     * The category key, sent both when loading and when saving.
     */
    private static final String TYPE_SOCIAL = "social";
    private int mType;
    /**
     * The previously saved options; only their ids are compared against the tree.
     */
    private List<FeatureBean> myFeatureList;

    @Override
    protected void initView() {
        mDragListView = findView(R.id.drag_listview);
        mContentListView = findView(R.id.content_listview);
        registClick(R.id.close);
        registClick(R.id.tv_confirm);
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void getParams_2() {
        mType = getIntent().getIntExtra("key_type", 0);
        // The label set here is read back in showData type 11 to choose between closing and going
        // to UploadPhotoActivity, so the two strings must stay in step.
        setText(R.id.tv_confirm, mType == MeetRequireActivity.FORM_TYPE ? "下一步" : "保存");
    }

    @Override
    protected void doOperate() {
        mDragListView.setLayoutManager(new GridLayoutManager(this,4));
        mDragListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 10 px gap below and to the right of each grid cell.
                outRect.bottom = 10;
                outRect.right = 10;
            }
        });
        dragAdapter = new DragAdapter(null,this){
            @Override
            protected void OnItemDelete(FeatureBean feature) {
                adapter.dealItem(feature);
                // The title is the social_purpose string formatted with the chosen count, then
                // passed through Html.fromHtml and back to plain text, so any markup in the
                // resource is dropped. A null list counts as 0.
                setText(R.id.tv_title, Html.fromHtml(getResources().getString(R.string.social_purpose, dragAdapter.getList() == null ? 0 : dragAdapter.getList().size())).toString());
            }
        };
        mDragListView.setAdapter(dragAdapter);
        mContentListView.setLayoutManager(new LinearLayoutManager(this));

        // If featureBean is still null at this point, the list starts empty until showFeature sets
        // the data.
        adapter = new PurposeAdapter(featureBean == null ? null : featureBean.childList,this){
            @Override
            protected void OnItemClick(FeatureBean cFeature,FeatureBean feature) {
                dragAdapter.dealItem(cFeature,feature.id);
                setText(R.id.tv_title, Html.fromHtml(getResources().getString(R.string.social_purpose, dragAdapter.getList() == null ? 0 : dragAdapter.getList().size())).toString());
            }
        };
        mContentListView.setAdapter(adapter);
        mPresenter.getMeetAndFeature(TYPE_SOCIAL);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_social_purpose;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.tv_confirm:
                if (dragAdapter.getList() == null || dragAdapter.getList().size() == 0) {
                    showToast("请先选择社交目的");
                    return;
                }
                // Only items flagged selected are saved, so the result can be empty even when the
                // grid is not, which is why it is checked again below.
                List<String> list = new ArrayList<>();
                for (FeatureBean bean : dragAdapter.getList()) {
                    if(bean.selected)
                        list.add(bean.id);
                }
                if (list.size() == 0) {
                    showToast("请先选择见面要求");
                    return;
                }
                mPresenter.saveMeeting(TYPE_SOCIAL, list);
                break;
        }
    }
    @Override
    public void showData(Object data, int type) {
        super.showData(data, type);
        switch (type) {
            case 0:
                featureBean = GsonUtils.getInstants().GsonToBean(data, FeatureBean.class);
                break;
            case 1:
                myFeatureList = GsonUtils.getInstants().GsonObjectToList2(data, new TypeToken<List<FeatureBean>>() {
                }.getType());
                break;
            case 11:
                showToast("保存成功");
                // The 保存 label only closes the screen. The 下一步 label, set when mType equals
                // MeetRequireActivity.FORM_TYPE, goes on to UploadPhotoActivity.
                if (((TextView) findView(R.id.tv_confirm)).getText().toString().equals("保存")) {
                    finish();
                } else {
                    launchWay(UploadPhotoActivity.class);
                    finish();
                }

                break;

        }
    }

    @Override
    public void loadFinish() {
        super.loadFinish();
        // The merge runs only once loading has ended, after both showData results have had the
        // chance to arrive.
        showFeature();
    }

    /**
     * Walks the groups and then their options, scanning myFeatureList for each option's id. A
     * match marks the option selected and adds it once; the break keeps a duplicate id in
     * myFeatureList from adding it twice. For example, saved ids {a, c} against a group holding a,
     * b and c put a and c in the grid, in tree order.
     */
    private void showFeature() {
        List<FeatureBean> list = new ArrayList<>();
        if(featureBean != null && featureBean.childList!= null && featureBean.childList.size() > 0){
            for (FeatureBean bean : featureBean.childList) {
                for (FeatureBean child : bean.childList) {
                    for (int i = 0; i < myFeatureList.size(); i++) {
                        FeatureBean temp = myFeatureList.get(i);
                        if (child.id.equals(temp.id)) {
                            child.selected = true;
                            list.add(child);
                            break;
                        }
                    }
                }
            }
        }

        // Both adapters get the same option objects, so the selected flags set above also show in
        // the group list.
        adapter.setData(featureBean == null ? null : featureBean.childList);
        dragAdapter.setData(list);
        setText(R.id.tv_title, Html.fromHtml(getResources().getString(R.string.social_purpose, dragAdapter.getList() == null ? 0 : dragAdapter.getList().size())).toString());
    }
}
