/*
 * Shows the user's photo album in a three-column grid and lets it be edited. getMineAlbum fills
 * the grid through tag 0, and the first tile is always an add tile with id "-1". Picking photos
 * and finishing an edit both go through saveAlbum. The title's right button toggles between normal
 * and delete mode, and leaving delete mode sends the queued removals. The tag 2 reply after a save
 * clears the queue, restores normal mode and reloads the album.
 */
package com.jy.makef.professionalwork.Mine.view;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.AlbumBean;
import com.jy.makef.professionalwork.Mine.adapter.MineAlbumAdapter;
import com.jy.makef.professionalwork.Mine.presenter.MinePresenter;
import com.jy.makef.utils.GsonUtils;
import com.jy.makef.utils.PhotoUtils;

import java.util.ArrayList;
import java.util.List;

//我的相册 | 相册管理
public class MineAlbumActivity extends FatherActivity<MinePresenter> {

    public static final int TYPE_MINE = 0;//我的相册
    public static final int TYPE_MANAGE = 1;//相册管理


    /**
     * Defaults to TYPE_MINE; getParams_2 overwrites it from the "key_type" extra.
     */
    private int type = TYPE_MINE;
    private MineAlbumAdapter adapter;

    /**
     * Items removed while editing are collected here and sent together in a single saveAlbum call
     * when editing ends; a successful save empties it.
     */
    private List<AlbumBean> mDeleteList = new ArrayList<>();

    @Override
    protected void initView() {
        // The title depends on type, so the extra only takes effect if getParams_2 has run before
        // initView.
        initTitleBar(type == TYPE_MINE ? R.string.mine_photo : R.string.pic_manage);
        setRightTxt(getResources().getString(R.string.editor));
        mListView = findView(R.id.listview);
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected void getParams_2() {
        type = getIntent().getIntExtra("key_type", TYPE_MINE);
    }

    @Override
    protected void doOperate() {
        mListView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new MineAlbumAdapter(null, this) {
            @Override
            protected void deleteItemBean(AlbumBean albumBean) {
                // The add tile (id "-1") is never queued for deletion.
                if (!albumBean.id.equals("-1"))
                    mDeleteList.add(albumBean);
            }

            @Override
            protected void addPhoto() {
                // Passes REQUEST_PHOTO and a limit of 9 photos to the picker.
                PhotoUtils.showCaramMore(MineAlbumActivity.this, REQUEST_PHOTO, 9);
            }
        };
        mListView.setAdapter(adapter);
        // The first load arrives as tag 0 in showData.
        mPresenter.getMineAlbum();
    }

    @Override
    protected void onTitleRightClick() {
        super.onTitleRightClick();
        // 17: 删除状态, 16: 普通状态
        if (adapter.mStatus == MineAlbumAdapter.STATUS_DELETE) {
            setRightTxt(getResources().getString(R.string.editor));
            setRightTxtColor(R.color.black_1b1b1b);
            // With queued deletions, the adapter stays in delete mode until the tag 2 reply
            // arrives; with none, it returns to normal right away.
            if (mDeleteList.size() != 0) {
                mPresenter.saveAlbum(null, mDeleteList);
            } else {
                adapter.changeStatus(MineAlbumAdapter.STATUS_COMMON);
            }
        } else {
            // Entering delete mode only changes labels and adapter state; nothing is sent until
            // the button is pressed again.
            setRightTxt(getResources().getString(R.string.complete));
            setRightTxtColor(R.color.red_ff3636);
            adapter.changeStatus(MineAlbumAdapter.STATUS_DELETE);
        }
    }

    @Override
    public void showData(Object o, int tag) {
        super.showData(o, tag);
        if (tag == 0) {
            List<AlbumBean> data = GsonUtils.getInstants().GsonObjectToList2(o, new TypeToken<List<AlbumBean>>() {
            }.getType());
            // A missing list becomes an empty one, so the add tile is still shown.
            if (data == null) {
                data = new ArrayList<>();
            }
            AlbumBean albumBean = new AlbumBean();
            albumBean.id = "-1";
            // The add tile goes at position 0, and its id "-1" keeps deleteItemBean from queueing
            // it.
            data.add(0, albumBean);
            adapter.setData(data);
        } else if (tag == 2) {
            mDeleteList.clear();
            adapter.changeStatus(MineAlbumAdapter.STATUS_COMMON);
            mPresenter.getMineAlbum();
        }
    }

    @Override
    public void setImage(ArrayList<Photo> photos) {
        super.setImage(photos);
        // A null or empty selection sends nothing. Otherwise the photos go to saveAlbum with a
        // null deletion list.
        if (photos != null && photos.size() > 0)
            mPresenter.saveAlbum(photos, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_album;
    }

}
