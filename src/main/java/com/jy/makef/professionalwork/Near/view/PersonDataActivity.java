/*
 * Lets the user edit their own profile in a list-based form from PersonDataAdapter, seeded with
 * the stored session user's userInfo. The title bar's save button sends adapter.getInfro() through
 * MinePresenter.updateUserInfro. A type 0 result means the update succeeded. The soft keyboard is
 * hidden each time the screen resumes.
 */
package com.jy.makef.professionalwork.Near.view;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.User;
import com.jy.makef.bean.UserInfro;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.professionalwork.Near.adapter.PersonDataAdapter;
import com.jy.makef.utils.Session;

public class PersonDataActivity extends FatherActivity<MinePresenter> {

    private PersonDataAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_data;
    }

    @Override
    protected void getParams_2() {

    }

    @Override
    protected void initView() {
        initTitleBar(R.string.person_data);
        setRightTxt(getResources().getString(R.string.save));
        mListView = findView(R.id.listview);
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected void doOperate() {
        mListView.setLayoutManager(new LinearLayoutManager(this));
        User user = Session.getInstance().getUser(this);
        // Without a stored user or userInfo, an empty UserInfro is used, so the adapter always
        // gets an object to edit.
        adapter = new PersonDataAdapter(null, this, user != null && user.userInfo != null ? user.userInfo : new UserInfro());
        mListView.setAdapter(adapter);
    }

    @Override
    protected void onTitleRightClick() {
        super.onTitleRightClick();
        // Whatever the adapter holds at the moment of saving is sent.
        mPresenter.updateUserInfro(adapter.getInfro());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the keyboard, for example when returning from another screen.
        hideKeyboard();
    }

    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless the user opened it explicitly.
        inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void showData(Object data, int type) {
        super.showData(data, type);
        switch (type) {
            case 0:
                // After the server accepts the change, the same edited info is written into the
                // stored user, if there is one, so that the session matches.
                User user = Session.getInstance().getUser(this);
                if (user != null) {
                    user.userInfo = adapter.getInfro();
                    Session.getInstance().saveJsonUser(this, user);
                }
                // The toast shows even when no stored user was updated.
                showToast("个人修改成功");
                break;
        }
    }
}
