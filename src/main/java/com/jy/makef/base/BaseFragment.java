/*
 * Base fragment that inflates its layout once into mRoot. It then creates a presenter through
 * createPresenter and runs the subclass's initView and initData, in that order. It becomes the
 * loading listener of an XRecyclerView list, keeps a page counter across refresh and load-more,
 * and ends both loading indicators in the BaseView loadFinish callbacks. View helpers look up ids
 * in mRoot, and launch helpers start screens from the host activity using the same extra keys as
 * BaseActivity. The presenter's view is detached in onDestroy.
 */
package com.jy.makef.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.makef.R;
import com.jy.makef.base.presenter.BasePresenter;
import com.jy.makef.base.view.BaseView;

import java.io.Serializable;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView, View.OnClickListener, XRecyclerView.LoadingListener {
    protected View mRoot;
    protected RecyclerView mListView;
    protected BaseActivity mActivity;
    protected P mPresenter;
    /**
     * The page counter goes back to 0 on refresh and goes up by one on each load-more.
     */
    protected int mCurrentPage = 0;
    protected View mFiltrateView;
    public static final int REQUEST_CODE = 10086;
    public String mPhoneChoose;
    public static final int PERMISSION_CODE=123;
    public static final int REQUEST_CAPTURE_CODE = 6889;
    public static final int REQUEST_CAPTURE_CODE2 = 6899;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, otherwise this cast throws a ClassCastException when
        // the fragment is attached.
        this.mActivity = (BaseActivity) context;
    }

    public abstract int getLayoutId();


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mRoot is kept across view recreation, for example when returning from the back stack.
        // The cached root is then returned, and initView and initData do not run again.
        if (mRoot == null) {
            mRoot = LayoutInflater.from(getActivity()).inflate(getLayoutId(), container, false);
            // The presenter is created before initView, so initView can already use mPresenter.
            // initView must assign mListView before the loading-listener check below.
            mPresenter = createPresenter();
            initView();
            if (mListView != null && mListView instanceof XRecyclerView) {
                 ((XRecyclerView) mListView).setLoadingListener(this);
            }
            // When a subclass returns true, its layout must contain R.id.tv_refresh. Otherwise
            // findView returns null and setting the listener fails.
            if (isHasEmpty()) {
                findView(R.id.tv_refresh).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updata();
                    }
                });
            }
            // initData runs last, after the views, presenter and listeners are ready.
            initData(savedInstanceState);
        }
        return mRoot;
    }

    protected void initTitleBar(ViewGroup contanier) {
        if  (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.KITKAT) {
            int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            // The resource lookup returns 0 when the platform has no such dimension. In that case
            // nothing is changed.
            if (resId > 0) {
                mActivity.getWindow().addFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                contanier.setFitsSystemWindows(true);
                contanier.setClipToPadding(true);
                ViewGroup.LayoutParams params = contanier.getLayoutParams();
                // The container grows by the status bar height, which is also set as its top
                // padding. Example: a 150px bar with a 72px status bar becomes 222px tall with
                // 72px top padding. The padding call also sets left, right and bottom padding to
                // 0.
                params.height += getResources().getDimensionPixelSize(resId);
                int paddingTop = getResources().getDimensionPixelSize(resId);
                contanier.setPadding(0, paddingTop, 0, 0);
                contanier.setLayoutParams(params);
            }
        }
    }

    protected void setloadMoreDisAable() {
        if (mListView != null && mListView instanceof XRecyclerView) {
            ((XRecyclerView) mListView).setLoadingMoreEnabled(false);
        };
    }

    protected abstract void initView();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract P createPresenter();

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null){
            mPresenter.detachView();
        }
    }

    @Override
    public void loadFinish() {
        // Both the refresh and the load-more indicators are stopped, because either one may have
        // started the request. The empty view is then attached from R.id.empty_view.
        if (mListView != null && mListView instanceof XRecyclerView) {
            ((XRecyclerView)mListView).refreshComplete();
            ((XRecyclerView)mListView).loadMoreComplete();
            ((XRecyclerView)mListView).setEmptyView(findView(R.id.empty_view));
        }
    }

    @Override
    public void loadFinish(int currentPage) {
        // The page argument is not used, so this behaves like loadFinish().
        if (mListView != null && mListView instanceof XRecyclerView) {
            ((XRecyclerView) mListView).refreshComplete();
            ((XRecyclerView) mListView).loadMoreComplete();
            ((XRecyclerView) mListView).setEmptyView(findView(R.id.empty_view));
        }
    }

    @Override
    public void showData(Object data, int code) {

    }

    @Override
    public void showData(Object data, int code, View view) {

    }

    @Override
    public void loadFail(String msg, int code) {
    }

    protected void launchWay(Class<?> c) {
        Intent intent = new Intent(mActivity, c);
        startActivity(intent);
    }

    protected void launchWay(Class<?> c, String data) {
        Intent intent = new Intent(mActivity, c);
        intent.putExtra("key_data", data);
        startActivity(intent);
    }

    protected void launchWay(Class<?> c, String data, String data2) {
        Intent intent = new Intent(mActivity, c);
        intent.putExtra("key_data", data);
        intent.putExtra("key_data2", data2);
        startActivity(intent);
    }

    protected <T extends Serializable> void launchWay(Class<?> c, T t){
        Intent intent = new Intent(mActivity, c);
        intent.putExtra("key_data", t);
        startActivity(intent);
    }

    protected <T extends Serializable> void launchWay(Class<?> c, T t, int type){
        Intent intent = new Intent(mActivity, c);
        intent.putExtra("key_data", t);
        intent.putExtra("key_type", type);
        startActivity(intent);
    }

    protected <T extends Serializable> void launchWay(Class<?> c, T t, int type, String id){
        Intent intent = new Intent(mActivity, c);
        intent.putExtra("key_data", t);
        intent.putExtra("key_type", type);
        intent.putExtra("key_id", id);
        startActivity(intent);
    }

    protected <T extends View> T findView(int id) {
        // The search covers only mRoot, so this can only be called after onCreateView has inflated
        // it.
        return mRoot.findViewById(id);
    }

    protected <T extends View> T registClick(int id) {
        View view = findView(id);
        // The click goes to this fragment's onClick, which is empty here and has to be overridden.
        view.setOnClickListener(this);
        return (T) view;
    }

    protected <T extends TextView> T setText(int id, String str) {
        TextView view = findView(id);
        view.setText(str);
        return (T) view;
    }

    protected <T extends TextView> T setText(int id, int str_id) {
        TextView view = findView(id);
        view.setText(mActivity.getString(str_id));
        return (T) view;
    }

    protected <T extends TextView> T setTextColor(int id, int color_id) {
        TextView view = findView(id);
        view.setTextColor(mActivity.getResources().getColor(color_id));
        return (T) view;
    }

    protected <T extends TextView> T setTextSize(int id, int dim_id) {
        TextView view = findView(id);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources().getDimension(dim_id));
        return (T) view;
    }

    protected <T extends TextView> T setTextStyle(int id, int styleId) {
        TextView view = findView(id);//加粗 style id为Typeface.BOLD
        view.setTypeface(Typeface.defaultFromStyle(styleId));
        return (T) view;
    }

    protected <T extends ImageView> T setImageRes(int id, int pic_id) {
        ImageView gloab_pic = findView(id);
        gloab_pic.setImageResource(pic_id);
        return (T) gloab_pic;
    }

    @Override
    public void onRefresh() {
        // Example: after two load-mores the counter is 2. A pull-to-refresh sets it back to 0.
        mCurrentPage = 0;
    }

    @Override
    public void onLoadMore() {
        mCurrentPage++;
    }

    public void callPhone(String tel) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + tel));
        startActivity(intent);
    }

    public void requestSuccess(int type){}
    public void requestFail(int type){}

    public boolean isHasEmpty() {
        return false;
    }

    /**
     * The cast relies on mListView being an XRecyclerView assigned in initView. This method is
     * wired to the R.id.tv_refresh click when isHasEmpty returns true.
     */
    public void updata() {
        ((XRecyclerView) mListView).refresh();
    }

    public void setTitleShow(boolean hidden,float la){}

    public void showPopupWindow(View mFiltrateView) {
            // The view is only stored in mFiltrateView here, and nothing is shown.
            this.mFiltrateView = mFiltrateView;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
