/*
 * Shows received greetings as a swipeable card stack, one page at a time. Each page of HiBean
 * items is turned into User cards that carry the greeting text, nickname and sender id. When the
 * stack runs out, its load listener moves to the next page. Past pageCount it wraps back to 0, so
 * the cards keep cycling. The title shows the total greeting count from each result.
 */
package com.jy.makef.professionalwork.Message.view;

import com.google.gson.reflect.TypeToken;
import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.PageData;
import com.jy.makef.bean.User;
import com.jy.makef.bean.UserInfro;
import com.jy.makef.professionalwork.Message.bean.HiBean;
import com.jy.makef.professionalwork.Message.presenter.MessagePresenter;
import com.jy.makef.utils.GsonUtils;
import com.jy.makef.view.stacklayout.TinderCardView;
import com.jy.makef.view.stacklayout.TinderStackLayout;

import java.util.ArrayList;
import java.util.List;

public class HiActivity extends FatherActivity<MessagePresenter> {
    private TinderStackLayout tinderStackLayout;
    /**
     * Page total from the last result, used to decide when the card pages wrap around.
     */
    private int pageCount;
    @Override
    protected void initView() {
       initTitleBar("招呼");

    }

    @Override
    protected MessagePresenter createPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hi;
    }

    @Override
    protected void getParams_2() {
    }

    @Override
    protected void doOperate() {
        tinderStackLayout=findView(R.id.tinderStackLayout);
        // Runs when the stack needs more cards. For example, with pageCount 2 the pages asked for
        // are 1, then 2, then 0 again, because only a page already at or above pageCount resets.
        tinderStackLayout.setLoadMore(new TinderCardView.OnLoadMoreListener() {
            @Override
            public void onLoad() {
                if (mCurrentPage>=pageCount){
                    mCurrentPage=0;

                }else {
                    mCurrentPage++;

                }
                getList();
            }
        });
        // Always starts from the first page, whatever mCurrentPage held before.
        mCurrentPage=0;
        getList();

    }
    private  void getList(){
        mPresenter.getHiList(mCurrentPage);
    }

    @Override
    public void showData(Object obj, int method) {
        super.showData(obj, method);
        switch (method){
            case 0:
                PageData pageData= GsonUtils.getInstants().GsonToBean(obj, PageData.class);
                pageCount=pageData.pageCount;
                List<HiBean> datas = GsonUtils.getInstants().GsonObjectToList2(pageData.data, new TypeToken<List<HiBean>>() {
                }.getType());
                // The title shows the overall total, not the size of this page.
                setTitleTxt("招呼("+pageData.total+")");
                // Each card is a User whose userInfo holds the greeting in zhaohu, the nickname
                // and the sender id.
                List<User> list=new ArrayList<>();
                if (datas!=null&&datas.size()>0)
                for (int i = 0; i < datas.size(); i++) {
                    HiBean hiBean=datas.get(i);
                    User user=new User();
                    user.userInfo=new UserInfro();
                    user.userInfo.zhaohu=hiBean.content;
                    user.userInfo.nickname=hiBean.nickname;
                    user.userInfo.id=hiBean.userID;
                    list.add(user);
                }
                // An empty page after page 0 resets to page 0 and fetches again, so a wrap that
                // lands on an empty page still brings cards. An empty page 0 is passed to the
                // stack as an empty list, which ends the loop, since there is nothing to show.
                if (datas==null||datas.size()==0){
                    if (mCurrentPage!=0){
                        mCurrentPage=0;
                        getList();
                    }else {
                        tinderStackLayout.setDatas2(list, this);
                    }
                }else {
                    tinderStackLayout.setDatas2(list, this);
                }
                break;
        }
    }
}
