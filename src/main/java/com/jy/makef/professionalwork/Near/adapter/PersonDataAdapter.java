/*
 * Builds an editable profile screen as six fixed rows: a picture strip, four groups of selectable
 * fields and a free-text introduction. Each row's position doubles as its view type, and that type
 * picks both its layout and the init method that fills it. All rows share one UserInfro. The
 * introduction row writes the trimmed text back into it, and each selectable field passes it to
 * SelectTxtBean.showPopById when tapped. getInfro returns that same object, so a caller reads the
 * edits from it after the user finishes.
 */
package com.jy.makef.professionalwork.Near.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.bean.AlbumBean;
import com.jy.makef.bean.User;
import com.jy.makef.bean.UserInfro;
import com.jy.makef.professionalwork.Mine.bean.MineIconBean;
import com.jy.makef.professionalwork.Mine.view.MineAlbumActivity;
import com.jy.makef.professionalwork.Near.bean.SelectTxtBean;
import com.jy.makef.utils.DensityUtil;
import com.jy.makef.utils.LayoutUtils;
import com.jy.makef.utils.Session;
import com.jy.makef.view.CustomSelectTxt;

import java.util.ArrayList;
import java.util.List;

/**
 * Row constants are also adapter positions, because getItemViewType returns the position
 * unchanged; reordering them changes both the row order and the layout chosen.
 */
public class PersonDataAdapter extends BaseAdapter {
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_BASEIC = 1;
    private static final int TYPE_INTRO = 2;
    private static final int TYPE_WORK = 3;
    private static final int TYPE_MARRY = 4;
    private static final int TYPE_SPOUSE = 5;
    private final UserInfro mUserInfro;
    /**
     * Built once in the constructor and reused on every bind, so rebinding a row redraws the same
     * SelectTxtBean objects.
     */
    private final List<SelectTxtBean> mBasicList;
    private final List<SelectTxtBean> mWorkList;
    private final List<SelectTxtBean> mMarryList;
    private final List<SelectTxtBean> mSpouseList;

    public PersonDataAdapter(List list, Context context, UserInfro userInfro) {
        super(list, context);
        this.mUserInfro = userInfro;
        mBasicList = SelectTxtBean.getBasic(mContext, mUserInfro);
        mWorkList = SelectTxtBean.getWork(mContext, mUserInfro);
        mMarryList = SelectTxtBean.getMarry(mContext, mUserInfro);
        mSpouseList = SelectTxtBean.getSpouse(mContext, mUserInfro);
    }

    /**
     * Returns the same instance the rows edit, not a copy, so it reflects text typed into the
     * introduction row.
     */
    public UserInfro getInfro() {
        return mUserInfro;
    }

    @Override
    protected void myBindViewHolder(BaseViewHolder holder, List list, Object item, final int position, int viewType, int type) {
        switch (type) {
            case TYPE_HEAD:
                initHead(holder, list, item, position, viewType, type);
                break;
            case TYPE_BASEIC:
                initBasic(holder, list, 0, position, viewType, type, mBasicList);
                break;
            case TYPE_INTRO:
                initIntro(holder, list, item, position, viewType, type);
                break;
            case TYPE_WORK:
                initWork(holder, list, 0, position, viewType, type, mWorkList);
                break;
            case TYPE_MARRY:
                initMarry(holder, list, 0, position, viewType, type, mMarryList);
                break;
            case TYPE_SPOUSE:
                initSpouse(holder, list, 0, position, viewType, type, mSpouseList);
                break;
            default:
                break;
        }
    }


    private void initIntro(BaseViewHolder holder, List list, Object item, int position, int viewType, int type) {
        final EditText view = holder.getView(R.id.et_intro);
        // The previous bind's watcher is removed and the text is set before this watcher is
        // attached, so filling in the stored value fires no watcher and only one stays attached.
        view.removeTextChangedListener((TextWatcher) view.getTag(R.id.et_intro));
        view.setText(mUserInfro.introduce);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the EditText rather than s and trims it, so leading or trailing spaces
                // never reach introduce.
                String trim = view.getText().toString().trim();
                mUserInfro.introduce = trim;
            }
        };
        view.setTag(R.id.et_intro, watcher);
        view.addTextChangedListener(watcher);
    }

    private void initSpouse(BaseViewHolder holder, List list, int o, int position, int viewType, int type, List<SelectTxtBean> spouseBeen) {
        LinearLayout container = holder.getView(R.id.ll_container);
        createSelectLayout(container, spouseBeen);
    }

    private void initMarry(BaseViewHolder holder, List list, int o, int position, int viewType, int type, List<SelectTxtBean> marryBeen) {
        LinearLayout container = holder.getView(R.id.ll_container);
        createSelectLayout(container, marryBeen);
    }

    private void initWork(BaseViewHolder holder, List list, int o, int position, int viewType, int type, List<SelectTxtBean> workBeen) {
        LinearLayout container = holder.getView(R.id.ll_container);
        createSelectLayout(container, workBeen);
    }

    private void initBasic(BaseViewHolder holder, List list, int o, int position, int viewType, int type, List<SelectTxtBean> basicBeen) {
        LinearLayout container = holder.getView(R.id.ll_container);
        createSelectLayout(container, basicBeen);
    }

    /**
     * Clears the container first so a rebind of a recycled row does not stack a second copy of the
     * fields; a null or empty list leaves it empty.
     */
    private void createSelectLayout(LinearLayout ll, List<SelectTxtBean> list) {
        ll.removeAllViews();
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            final SelectTxtBean selectTxtBean = list.get(i);
            String content = selectTxtBean.content;
            final CustomSelectTxt customSelectTxt = new CustomSelectTxt(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each field row gets a 24dp top margin, converted to pixels for the current density.
            layoutParams.topMargin = DensityUtil.dp(mContext, 24);
            customSelectTxt.setLayoutParams(layoutParams);
            customSelectTxt.setTitle(selectTxtBean.title);
            // An empty content shows the "未填写" text as the hint instead of a blank row.
            customSelectTxt.setHint(TextUtils.isEmpty(content) ? "未填写" : content);
            // The status flag is on both for empty content and for content that already equals the
            // "未填写" text, so either form counts as unfilled.
            customSelectTxt.showStatus(TextUtils.isEmpty(content) || content.equals("未填写"));
            customSelectTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captures this row's bean and view so the popup edits the field that was
                    // tapped and can update that view.
                    SelectTxtBean.showPopById(selectTxtBean, mContext, customSelectTxt, mUserInfro);
                }
            });
            ll.addView(customSelectTxt);
        }
    }

    private void initHead(BaseViewHolder holder, List list, Object item, int position, int viewType, int type) {
        LinearLayout container = holder.getView(R.id.ll_container);
        List<MineIconBean> picList = getPicList(container);
        LayoutUtils.createImg(mContext, container, picList);
        // Shows at most 3 as the first number: 2 pictures gives "2/2", 5 pictures gives "3/5",
        // none gives "0/0".
        holder.setText(R.id.tv_count, (picList.size() <= 3 ? picList.size() + "/" + picList.size() : "3/" + picList.size()));
        holder.setOnClick(R.id.ll_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the album screen in manage mode rather than editing pictures in place.
                launchWay(MineAlbumActivity.class, MineAlbumActivity.TYPE_MANAGE);
            }
        });
    }

    private List<MineIconBean> getPicList(LinearLayout ll_flowLayout) {
        List<MineIconBean> list = new ArrayList<>();
        User user = Session.getInstance().getUser(mContext);
        // The head image goes first, with index 0 and the last flag true, only when both the user
        // and its userInfo are present.
        if (user != null && user.userInfo != null) {
            //头像
            list.add(new MineIconBean(0, user.userInfo.headImg, "头像", true));
        }
        //相册
        if (user != null && user.userAlbumList != null && user.userAlbumList.size() > 0) {
            for (int i = 0; i < user.userAlbumList.size(); i++) {
                AlbumBean albumBean = user.userAlbumList.get(i);
                // Null album entries are skipped but still use up their index, so entry i always
                // gets i + 1 even after a gap.
                if (albumBean != null) {
                    //相册
                    list.add(new MineIconBean(i + 1, albumBean.filePath, albumBean.fileName, false));
                }
            }
        }
        // The cast requires the container's parent to be a LinearLayout; any other parent throws
        // ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_flowLayout.getLayoutParams();
        // Width 0 with weight equal to the picture count lets the weight decide the container's
        // share of the parent; 4 pictures gives weight 4, and no pictures gives weight 0.
        layoutParams.width = 0;
        layoutParams.weight = list.size();
        ll_flowLayout.setLayoutParams(layoutParams);
        return list;
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at six whatever list was passed to the constructor, one row per
        // type constant.
        return 6;
    }

    @Override
    protected int getItemViewType(int position, Object item) {
        return position;
    }

    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        // An unknown view type returns 0, which is not a valid layout id; positions above 5 cannot
        // occur while getItemCount stays at 6.
        int layout = 0;
        switch (viewType) {
            case TYPE_HEAD:
                layout = R.layout.adapter_item_pic;
                break;
            case TYPE_BASEIC:
                layout = R.layout.adapter_item_content;
                break;
            case TYPE_INTRO:
                layout = R.layout.adapter_item_intro;
                break;
            case TYPE_WORK:
                layout = R.layout.adapter_item_work;
                break;
            case TYPE_MARRY:
                layout = R.layout.adapter_item_marry;
                break;
            case TYPE_SPOUSE:
                layout = R.layout.adapter_item_spouse;
                break;
            default:
                break;
        }
        return layout;
    }
}
