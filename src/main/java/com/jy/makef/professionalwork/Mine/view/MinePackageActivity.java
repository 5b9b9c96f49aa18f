/*
 * Shows the virtual balance and a three-column grid of packages, and opens the payment screen for
 * the selected package. The grid items come from PayUtils.getPackAgeList, and the adapter's list
 * holds the selection flags. The top-up click looks through that list for a selected item. The
 * balance is fetched on every onResume, so it updates after returning from payment, and arrives in
 * showData as type 1.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.CommBean;
import com.jy.makef.professionalwork.Mine.adapter.MinePackageAdapter;
import com.jy.makef.professionalwork.Mine.bean.PriceBean;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.utils.GsonUtils;
import com.jy.makef.utils.NumericalUtils;
import com.jy.makef.utils.PayUtils;

import java.util.List;

/*Description:[礼包]
 */

public class MinePackageActivity extends FatherActivity<MinePresenter> {
    private MinePackageAdapter adapter;
    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_package;
    }

    @Override
    protected void initView() {
        initTitleBar(R.string.mine_wallet);
        mListView =findView(R.id.listview);
        registClick(R.id.tv_use_detail);
        registClick(R.id.tv_chongzhi);
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected void getParams_2() {

    }

    @Override
    protected void doOperate() {
        // Three columns per row.
        mListView.setLayoutManager(new GridLayoutManager(this,3));
        mListView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 20-pixel gap to the right and top of every cell, edge cells included.
                outRect.right = 20;
                outRect.top = 20;
            }
        });
        adapter = new MinePackageAdapter(PayUtils.getPackAgeList(),MinePackageActivity.this);
        mListView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched in onResume rather than doOperate, so coming back from PayActivity or
        // UseDetailActivity reloads the balance.
        mPresenter.getUserPiceInfro();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int i = view.getId();
        if (i == R.id.tv_use_detail) {
            launchWay(UseDetailActivity.class);

        } else if (i == R.id.tv_chongzhi) {// 打开所选礼包的支付页
            List<CommBean> list = adapter.getList();
            // An empty list, or one with nothing selected, makes the click do nothing.
            if (list == null || list.size() == 0)
                return;
            CommBean commBean = null;
            // The first selected item is used if more than one is marked.
            for (CommBean comm : list) {
                if (comm.selected) {
                    commBean = comm;
                    break;
                }
            }
            if (commBean == null)
                return;
            launchWay(PayActivity.class, commBean.Name, 4);
        }
    }

    @Override
    public void showData(Object b, int type) {
        super.showData(b, type);
        if(type==1){
            // Shows virtualBalance, not the rewardBalance used on the bonus screen; if parsing
            // gives null, the old text stays.
            PriceBean priceBean = GsonUtils.getInstants().GsonToBean(b,PriceBean.class);
            if(priceBean!=null)
                setText(R.id.tv_money,NumericalUtils.doubleRetain2(priceBean.virtualBalance));
        }
    }
}
