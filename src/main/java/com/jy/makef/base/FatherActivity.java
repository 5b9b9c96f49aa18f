/*
 * Hosts a subclass's layout inside a shared frame that has a title bar, a refresh button and an
 * optional XRecyclerView list. onCreate runs a fixed sequence: the orientation hook, the frame
 * layout, inflating getLayoutId() into rl_container, createPresenter, getParams_2 and initView,
 * then wiring the list's loading listener and finally doOperate. The paging counter mCurrentPage
 * is shared between the refresh and load-more callbacks and subclass request code, and loadFinish
 * stops the list's spinners when a request ends. Photo-picker results for REQUEST_PHOTO are passed
 * to setImage.
 */
package com.jy.makef.base;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.makef.R;
import com.jy.makef.base.presenter.BasePresenter;
import com.jy.makef.base.view.BaseView;

import java.util.ArrayList;

public abstract class FatherActivity<P extends BasePresenter> extends BaseActivity implements BaseView, XRecyclerView.LoadingListener {

    /**
     * Created in onCreate before getParams_2 and initView run, and detached in onDestroy;
     * onDestroy checks for null because createPresenter may return it.
     */
    protected P mPresenter;
    /**
     * Paging state read by subclass requests: it starts at 1, onRefresh sets it to 0 and each
     * onLoadMore adds 1, so a refresh followed by two load-mores leaves 2.
     */
    public int mCurrentPage = 1;
    protected int mMode;
    private XTitleBar mXTitleBar;
    private static final int DEFAULT_BAR_LEFT = R.mipmap.back_icon;// 默认标题左背景图
    private static final int DEFAULT_BAR_BG = R.color.white;// 默认标题背景颜色
    /**
     * Subclasses assign this in initView. onCreate registers this activity as the loading listener
     * only when it is an XRecyclerView; otherwise updata, loadFinish and setloadMoreDisAable do
     * nothing.
     */
    protected RecyclerView mListView;
    RelativeLayout rlContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Runs before super.onCreate, so an override acts before the base activity setup and
        // before any content view exists.
        changeOrientation();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_father);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        rlContainer = findViewById(R.id.rl_container);
        mXTitleBar = findView(R.id.x_title_bar);
        // Passing rlContainer as the root attaches the subclass layout inside the frame, so
        // findView in initView can reach both subclass and frame views.
        LayoutInflater.from(this).inflate(getLayoutId(), rlContainer);

        // The frame's refresh button goes through updata, so it only has an effect when the list
        // is an XRecyclerView.
        findView(R.id.tv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updata();
            }
        });
        // The presenter must exist before getParams_2 and initView, and initView must set
        // mListView before the XRecyclerView check below; doOperate runs last, with everything
        // wired.
        mPresenter = createPresenter();
        getParams_2();
        initView();
        if (mListView != null && mListView instanceof XRecyclerView) {
            ((XRecyclerView) mListView).setLoadingListener(this);
        }
        doOperate();
    }

    @Override
    public void requestSuccess(int code) {
        super.requestSuccess(code);
    }

    @Override
    public void requestFail(int code) {
        super.requestFail(code);
    }

    protected void changeOrientation(){

    }

    /**
     * Shows the bar with a title from a string resource. On KitKat and later it makes the status
     * bar translucent and grows the bar by the status bar height, e.g. 48px plus 24px gives 72px,
     * so the bar colour shows behind the status bar. Each call adds the height again.
     */
    protected void initTitleBar(int resID) {
        if (mXTitleBar != null)
            mXTitleBar.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen",
                    "android");
            if (resourceId > 0) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                // 状态栏颜色和title一致
                mXTitleBar.setFitsSystemWindows(true);
                mXTitleBar.setClipToPadding(true);
                ViewGroup.LayoutParams ps = mXTitleBar.getLayoutParams();
                int dimensionPixelSize = this.getResources().getDimensionPixelSize(resourceId);
                ps.height += dimensionPixelSize;
                mXTitleBar.setLayoutParams(ps);
            }
        }
        mXTitleBar.getTvLeft().setBackgroundResource(DEFAULT_BAR_LEFT);

        mXTitleBar.setBackgroundResource(DEFAULT_BAR_BG);

        mXTitleBar.getTvCenter().setText(this.getString(resID));
        mXTitleBar.getLeftContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleLeftClick();
            }
        });

        mXTitleBar.getRightContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleRightClick();
            }
        });

    }

    /**
     * Same setup as the resource-id variant, but with a literal title string.
     */
    protected void initTitleBar(String title) {
        if (mXTitleBar != null)
            mXTitleBar.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // 状态栏颜色和title一致
                mXTitleBar.setFitsSystemWindows(true);
                mXTitleBar.setClipToPadding(true);
                ViewGroup.LayoutParams ps = mXTitleBar.getLayoutParams();
                int dimensionPixelSize = this.getResources().getDimensionPixelSize(resourceId);
                ps.height += dimensionPixelSize;
                mXTitleBar.setLayoutParams(ps);
            }
        }
        mXTitleBar.getTvLeft().setBackgroundResource(DEFAULT_BAR_LEFT);

        mXTitleBar.setBackgroundResource(DEFAULT_BAR_BG);

        mXTitleBar.getTvCenter().setText(title);
        mXTitleBar.getLeftContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleLeftClick();
            }
        });

        mXTitleBar.getRightContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleRightClick();
            }
        });
    }

    /**
     * Applies the status-bar treatment to a custom header instead of the title bar: it grows the
     * header's height and adds equal top padding, so its content starts below the status bar.
     */
    protected void initTitleBar(ViewGroup viewGroup) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen",
                    "android");
            if (resourceId > 0) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                viewGroup.setFitsSystemWindows(true);
                viewGroup.setClipToPadding(true);
                ViewGroup.LayoutParams ps = viewGroup.getLayoutParams();
                int dimensionPixelSize = this.getResources().getDimensionPixelSize(resourceId);
                ps.height += dimensionPixelSize;
                viewGroup.setPadding(0, dimensionPixelSize, 0, 0);
                viewGroup.setLayoutParams(ps);
            }
        }
    }

    /**
     * Returns null when the layout has no title bar.
     */
    protected TextView getRightTxt() {
        if (mXTitleBar != null) {
            return mXTitleBar.getTvRightSecond();
        }
        return null;
    }

    protected void setRightTxtWithBg(String text, Drawable bg) {
        if (mXTitleBar != null) {
            mXTitleBar.setRightTxtWithBg(text, bg);
        }
    }

    protected void setRightTxt(String des) {
        if (mXTitleBar != null) {
            mXTitleBar.setRightText(des);
        }
    }

    protected void setTitleTxt(String des) {
        if (mXTitleBar != null) {
            mXTitleBar.getTvCenter().setText(des);
        }
    }

    /**
     * Takes a colour resource id, which ContextCompat resolves to a colour value before it is
     * passed on.
     */
    protected void setRightTxtColor(int color) {
        if (mXTitleBar != null) {
            mXTitleBar.setRightTxtColor(ContextCompat.getColor(this, color));
        }
    }

    /**
     * Sets the image of the bar's second right slot, which also makes that slot visible.
     */
    protected void setRightImg(int rid) {
        if (mXTitleBar != null) {
            mXTitleBar.setRightSecondImg(rid);
        }
    }

    /**
     * Abstract hooks, called by onCreate in the order createPresenter, getParams_2, initView,
     * doOperate.
     */
    protected abstract P createPresenter();

    public abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void getParams_2();

    protected abstract void doOperate();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.detachView();
    }

    @Override
    public void showData(Object obj, int reqType) {

    }

    @Override
    public void showData(Object obj, int reqType, View view) {

    }

    protected void onTitleRightClick() {

    }

    @Override
    public void loadFail(String result, int type) {

    }

    /**
     * By default the left button closes the activity.
     */
    protected void onTitleLeftClick() {
        finish();
    }

    @Override
    public void loadFinish() {
        // Stops both the refresh and the load-more indicators, then attaches empty_view so that an
        // empty list shows it.
        if (mListView != null && mListView instanceof XRecyclerView) {
            ((XRecyclerView) mListView).refreshComplete();
            ((XRecyclerView) mListView).loadMoreComplete();
            ((XRecyclerView) mListView).setEmptyView(findView(R.id.empty_view));
        }
    }

    /**
     * Does the same as the no-argument version, whatever reqType is.
     */
    @Override
    public void loadFinish(int reqType) {
        if (mListView != null && mListView instanceof XRecyclerView) {
            ((XRecyclerView) mListView).refreshComplete();
            ((XRecyclerView) mListView).loadMoreComplete();
            ((XRecyclerView) mListView).setEmptyView(findView(R.id.empty_view));
        }
    }

    @Override
    public void onRefresh() {
        // Overrides that call super see the counter at 0 when they start their request.
        mCurrentPage = 0;
    }

    @Override
    public void onLoadMore() {
        mCurrentPage++;
    }

    /**
     * Starts the list's refresh, which reaches onRefresh through the listener set in onCreate.
     */
    public void updata() {
        if (mListView != null && mListView instanceof XRecyclerView) {
            ((XRecyclerView) mListView).refresh();
        }
    }

    /**
     * Turns off the list's load-more, so onLoadMore is no longer triggered from the list.
     */
    public void setloadMoreDisAable() {
        if (mListView != null && mListView instanceof XRecyclerView) {
            ((XRecyclerView) mListView).setLoadingMoreEnabled(false);
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles picker results for REQUEST_PHOTO that come back with RESULT_OK; the photo
        // list is read from the picker's result extra.
        if (requestCode==REQUEST_PHOTO && resultCode == RESULT_OK) {
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            data.getBooleanExtra("keyOfEasyPhotosResultSelectedOriginal", false);
            setImage(resultPhotos);
        }
    }
    /**
     * Hook for subclasses that launch the photo picker; by default it ignores the selected photos.
     */
    public void setImage(ArrayList<Photo> resultPhotos) {
    }

    /**
     * Request code to use when starting the picker, so that onActivityResult sends the result to
     * setImage.
     */
    public static final int REQUEST_PHOTO = 101;

    public String mPhoneChoose ;
    private boolean isphone = false;

}
