/*
 * Screen for finding new friends. doOperate fills a horizontal list with recommended users, and
 * the adapter's add button sends a friend request with an empty remark. The search box does no
 * searching here: pressing the keyboard's search action opens FriendSearchActivity with the typed
 * keyword. Results come back through showData, keyed by a method code.
 */
package com.jy.makef.professionalwork.Message.view;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.professionalwork.Message.adapter.AddFriendAdapter;
import com.jy.makef.professionalwork.Message.bean.ReCommdFriendBean;
import com.jy.makef.professionalwork.Message.presenter.MessagePresenter;
import com.jy.makef.utils.GsonUtils;

import java.util.List;

public class AddFriendActivity extends FatherActivity<MessagePresenter> {
    private AddFriendAdapter adapter;
    /**
     * Search box whose text is only handed on to FriendSearchActivity.
     */
    private EditText mEt;
    @Override
    protected void initView() {
        initTitleBar(R.string.add_friend);
        mEt=findView(R.id.et);
        mListView = findView(R.id.listview);
        registClick(R.id.add_phone_friends);
    }

    @Override
    protected void getParams_2() {

    }

    @Override
    protected MessagePresenter createPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    protected void doOperate() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The recommendation list scrolls sideways rather than down.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mListView.setLayoutManager(linearLayoutManager);
        // Starts with no data; the list is only filled when showData receives code 0.
        adapter = new AddFriendAdapter(null, this) {
            @Override
            protected void addFriend(ReCommdFriendBean friends) {
                // A request from this screen always carries an empty remark, unlike the chat
                // screen, which passes a reason the user picked.
                mPresenter.addFriend("", friends.userInfo.id);

            }
        };
        mListView.setAdapter(adapter);
        mEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action reacts; the trimmed text goes to the search screen.
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    launchWay(FriendSearchActivity.class,mEt.getText().toString().trim());
                }
                return false;
            }
        });
        // Requested once when the screen opens; there is no paging here.
        mPresenter.getReCommendFriends();
    }

    @Override
    public void showData(Object obj, int method) {
        super.showData(obj, method);
        switch (method) {
            case 0:
                // Code 0 is parsed as a list of ReCommdFriendBean and replaces the whole adapter
                // content.
                List<ReCommdFriendBean> datas = GsonUtils.getInstants().GsonObjectToList2(obj, new TypeToken<List<ReCommdFriendBean>>() {
                }.getType());
                adapter.setData(datas);
                break;
            // Code 4 only shows a toast saying the request was sent and awaits approval; the list
            // is not changed.
            case 4:
                 showToast("好友申请成功，待审核通过");
                break;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_friend;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_phone_friends:
                launchWay(PhoneFriendsActivity.class);
                break;

        }
    }

}
