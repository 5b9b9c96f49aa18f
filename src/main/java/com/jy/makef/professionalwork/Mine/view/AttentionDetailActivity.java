/*
 * Hosts a UserDetailFragment for one user and adds it to the container in initView. Its bundle
 * carries key_type 2 plus the id and name that getParams_2 reads from the launching intent. The
 * fields are read when initView runs, so they only reach the fragment if getParams_2 has already
 * set them. setTitleShow shows or hides the title bar and tints it white with the given alpha, and
 * the close button finishes the screen.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.base.presenter.BasePresenter;
import com.jy.makef.professionalwork.Purpose.view.UserDetailFragment;

public class AttentionDetailActivity extends FatherActivity {
    private String userId;
    private String userName;

    @Override
    protected void initView() {
        initTitleBar(findView(R.id.rl_title));
        FragmentManager fragmentManager=getSupportFragmentManager();
        UserDetailFragment userDetailFragment=new UserDetailFragment();
        Bundle bundle=new Bundle();
        // The fragment receives the same key_id and key_data keys this screen read from its own
        // intent, with key_type fixed at 2.
        bundle.putInt("key_type",2);
        bundle.putString("key_id",userId);
        bundle.putString("key_data",userName);
        userDetailFragment.setArguments(bundle);
        fragmentManager.beginTransaction().add(R.id.container,userDetailFragment).commit();
        registClick(R.id.iv_close);
    }


    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created, because this screen makes no requests of its own.
        return null;
    }

    @Override
    protected void doOperate() {

    }

    @Override
    protected void getParams_2() {
        userId=getIntent().getStringExtra("key_id");
        userName=getIntent().getStringExtra("key_data");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_close:
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    @SuppressLint("NewApi")
    public void setTitleShow(boolean flag,float alpha){
        if (flag){
            findView(R.id.rl_title).setVisibility(View.VISIBLE);
            findView(R.id.rl_title).setBackgroundColor(Color.argb((int) alpha,255,255,255));
        }else {
            findView(R.id.rl_title).setVisibility(View.GONE);
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_attention_detail;
    }
}
