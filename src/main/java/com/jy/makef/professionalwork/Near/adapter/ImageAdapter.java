/*
 * Feeds AdverBean items to a Banner carousel, with each page a full-size, center-cropped
 * ImageView. Entries whose id equals AdverBean.ID_RANK load their picture from url and open
 * CityRankActivity on tap. Every other entry loads advertImg.
 */
package com.jy.makef.professionalwork.Near.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jy.makef.professionalwork.Near.bean.AdverBean;
import com.jy.makef.professionalwork.Near.view.CityRankActivity;
import com.jy.makef.utils.glide.ImageUtil;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageAdapter extends BannerAdapter<AdverBean, ImageAdapter.BannerViewHolder> {

    /**
     * Used both for image loading and for starting the ranking screen.
     */
    private final Context mContext;

    public ImageAdapter(Context context,List<AdverBean> datas) {
        super(datas);
        mContext = context;
    }

    //创建ViewHolder
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Pages are built in code with no layout file. MATCH_PARENT makes each image fill the
        // banner.
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, AdverBean data, int position, int size) {

        // data.id is dereferenced here, so each AdverBean needs a non-null id.
        if(!data.id.equals(AdverBean.ID_RANK)) {
            ImageUtil.setCommonImage(mContext,data.advertImg,holder.imageView);
        }else {
            ImageUtil.setCommonImage(mContext,data.url,holder.imageView);
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the rank entry navigates; a tap on any other entry loads its advertImg into
                // the same view again.
                if(!data.id.equals(AdverBean.ID_RANK)) {
                    ImageUtil.setCommonImage(mContext,data.advertImg,holder.imageView);
                }else {
                    //进入城市排行
                    Intent intent = new Intent(mContext, CityRankActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Keeps a direct reference to the page's ImageView, so binding needs no view lookup.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(@NonNull ImageView view) {
            super(view);
            this.imageView = view;
        }
    }
}
