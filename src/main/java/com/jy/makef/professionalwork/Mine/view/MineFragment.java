/*
 * Builds the "mine" tab: one list adapter that shows a finished flag and three counts, filled from
 * presenter responses. onRefresh calls getMIneInfro. showData only stores the responses it
 * receives under types 1 to 5, and loadFinish then pushes the stored flag and list sizes to the
 * adapter in one call. Type 5 carries the user object, which is written to the Session. Location
 * tracking starts in initView and is stopped in onDestroy with the same listener.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.makef.R;
import com.jy.makef.base.BaseFragment;
import com.jy.makef.bean.User;
import com.jy.makef.professionalwork.Mine.adapter.MineAdapter;
import com.jy.makef.professionalwork.Mine.bean.AttenUserBean;
import com.jy.makef.professionalwork.Mine.bean.MineVipBean;
import com.jy.makef.professionalwork.Mine.bean.SeePersonBean;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.utils.GsonUtils;
import com.jy.makef.utils.LocationUtils;
import com.jy.makef.utils.Session;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;

import java.util.List;

public class MineFragment extends BaseFragment<MinePresenter> {
    private MineAdapter adapter;
    /**
     * careList and beCareList come from types 2 and 3, and seeList from type 4. Only their sizes
     * reach the adapter.
     */
    private List<AttenUserBean> careList,beCareList;
    private List<SeePersonBean> seeList;
    /**
     * Type-1 flag, passed first to setInfro; false until a response sets it.
     */
    private boolean hasFinished;
    private MineVipBean mineVipBean;
    /**
     * Kept so onDestroy can stop exactly the listener instance registered in initView.
     */
    private TencentLocationListener mLocationListener;
    @Override
    protected void initView() {
        mListView = findView(R.id.listview);
        mListView.setLayoutManager(new LinearLayoutManager(mActivity));
        ((XRecyclerView)mListView).setLoadingMoreEnabled(false);
        adapter = new MineAdapter(null,mActivity);
        mListView.setAdapter(adapter);

        // Location tracking starts when the view is built and stops when the fragment is
        // destroyed. Both callbacks are empty, so this fragment ignores the results.
        LocationUtils.getInstance().startLocation(mLocationListener = new TencentLocationListener() {
            @Override
            public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {

            }

            @Override
            public void onStatusUpdate(String s, int i, String s1) {

            }
        });
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        updata();
    }



    @Override
    public void onRefresh() {
        super.onRefresh();
        mPresenter.getMIneInfro();
    }

    @Override
    public void showData(Object b, int type) {
        super.showData(b, type);
        switch (type){
            case 0:
                // Type 0 is received but ignored.
                break;
            case 1:
                hasFinished = (boolean)b;
                break;
            case 2:
                careList  = GsonUtils.getInstants().GsonObjectToList(b,new TypeToken<List<AttenUserBean>>(){}.getType());
                break;
            case 3:
                beCareList = GsonUtils.getInstants().GsonObjectToList(b,new TypeToken<List<AttenUserBean>>(){}.getType());
                break;
            case 4:
                seeList = GsonUtils.getInstants().GsonObjectToList(b,new TypeToken<List<SeePersonBean>>(){}.getType());
                break;
            case 5:

                User user = GsonUtils.getInstants().GsonToBean(b,User.class);
                // Writes the parsed user to the Session, where screens such as MineCertifyActivity
                // read their verification flags.
                Session.getInstance().saveJsonUser(mActivity,user);
                break;
        }
    }

    @Override
    public void loadFinish() {
        super.loadFinish();
        // A list that never arrived counts as 0. For example, with only type 2 received and
        // holding 3 entries, the adapter gets 3, 0 and 0.
        adapter.setInfro(hasFinished,careList==null?0:careList.size(),beCareList==null?0:beCareList.size(),seeList==null?0:seeList.size());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the listener saved in initView, so both calls refer to the same registration.
        LocationUtils.getInstance().stopLocation(mLocationListener);
    }
}
