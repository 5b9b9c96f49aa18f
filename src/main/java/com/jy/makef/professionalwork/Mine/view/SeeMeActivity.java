/*
 * Lists the people who viewed the user, page by page, with a local nickname filter. Every loaded
 * page is collected in sourceList. changeData rebuilds the adapter's data from that list using the
 * search box, and it runs after each load and on every text change. Refresh and load-more both
 * call MinePresenter.getSeeList with mCurrentPage.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.PageData;
import com.jy.makef.professionalwork.Mine.adapter.SeeMeAdapter;
import com.jy.makef.professionalwork.Mine.bean.SeePersonBean;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 查看谁看过我
 */

public class SeeMeActivity extends FatherActivity<MinePresenter> {
    private SeeMeAdapter adapter;
    private EditText mEtSearch;
    /**
     * Stays zero until the first response arrives.
     */
    private int pageCount;
    /**
     * Holds every entry loaded so far, unfiltered; the adapter only receives filtered copies of
     * it.
     */
    private List<SeePersonBean> sourceList;
    @Override
    protected void initView() {
        initTitleBar(R.string.see_me);
        mListView = findView(R.id.listview);
        mEtSearch = findView(R.id.et_search);
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

     @Override
    protected void doOperate() {
         mListView.setLayoutManager(new LinearLayoutManager(this));
         // The adapter starts with no data; changeData fills it once the first page arrives.
         adapter = new SeeMeAdapter(null, this);
         mListView.setAdapter(adapter);
         mEtSearch.addTextChangedListener(new TextWatcher() {
             @Override
             public void beforeTextChanged(CharSequence s, int start, int count, int after) {

             }

             @Override
             public void onTextChanged(CharSequence s, int start, int before, int count) {

             }

             @Override
             public void afterTextChanged(Editable s) {
                      changeData();
             }
         });
         updata();
    }

    private void changeData(){
        // The query is trimmed and matched with contains, so an empty query keeps every entry that
        // has a nickname. For example, 3 loaded entries with one lacking userInfo shows 2.
        String content =  mEtSearch.getText().toString().trim();
        List<SeePersonBean> newData = new ArrayList<>();
        if (sourceList!=null&&sourceList.size()>0){
           for (int i = 0;i<sourceList.size();i++){
               SeePersonBean seePersonBean = sourceList.get(i);
               // Entries with no userInfo or an empty nickname are never shown, even with an empty
               // query.
               if(seePersonBean.userInfo!=null&&!TextUtils.isEmpty(seePersonBean.userInfo.nickname)){
                   if(seePersonBean.userInfo.nickname.contains(content)){
                       newData.add(seePersonBean);
                   }
               }
           }
        }
        adapter.setData(newData);
    }

    @Override
    public void onLoadMore() {
        // pageCount comes from the last response. Once its last page (pageCount - 1) is loaded,
        // the footer is closed with no request.
        if(mCurrentPage+1>=pageCount){
            ((XRecyclerView)mListView).loadMoreComplete();
            return;
        }
        super.onLoadMore();
        mPresenter.getSeeList(mCurrentPage,1);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        mPresenter.getSeeList(mCurrentPage,1);
    }

    @Override
    public void showData(Object data, int flag) {
        super.showData(data, flag);
        if(flag==0){
            PageData pageData = GsonUtils.getInstants().GsonToBean(data, PageData.class);
            pageCount = pageData.pageCount;
            List<SeePersonBean> seePersonBeans = GsonUtils.getInstants().GsonObjectToList2(pageData.data,new TypeToken<List<SeePersonBean>>(){}.getType());
            // Page 0 or below starts a new list, reusing the existing list object if there is one;
            // later pages are appended.
            if(mCurrentPage<=0){
                if(sourceList!=null){
                    sourceList.clear();
                }else {
                    sourceList = new ArrayList<SeePersonBean>();
                }
            }
            // Appending before changeData means the current search text is applied to the new page
            // as well.
            sourceList. addAll(seePersonBeans);
            changeData();
            // The search bar follows the loaded entries, not the filtered ones, so a search that
            // matches nothing can still be cleared.
            if(sourceList==null||sourceList.size()==0){
                setVisibility(R.id.ll_search,View.GONE);
            }else {
                setVisibility(R.id.ll_search,View.VISIBLE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_see_me;
    }

    @Override
    protected void getParams_2() {

    }
}
