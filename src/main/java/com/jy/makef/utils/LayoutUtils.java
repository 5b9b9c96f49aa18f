/*
 * Builds and rebuilds the child views of tab rows, flex tag lists and image rows from lists of
 * beans. Selection state lives in each CommBean's selected field, not in the views. A click
 * handler updates that field, notifies the TabSelectListenter, and then calls the same builder
 * again, which empties the container and inflates every item anew, so the views always match the
 * list. The two image builders only render: they choose per item between a rounded load and a
 * blurred Glide load based on their flags and type.
 */
package com.jy.makef.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexboxLayout;
import com.jy.makef.R;
import com.jy.makef.bean.CommBean;
import com.jy.makef.professionalwork.Mine.bean.MineIconBean;
import com.jy.makef.utils.glide.ImageUtil;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class LayoutUtils {
    /**
     * Passing TYPE_WARP as the type makes the tab builders inflate item_indicate3; any other
     * value, TYPE_WEIGHT included, selects item_indicate.
     */
    public static final int TYPE_WARP = 1;
    public static final int TYPE_WEIGHT = 2;
    /**
     * Renders one tab per bean. The selected bean gets its indicator line, bold text and
     * selectTextSize, while the others get normal text at textSize. A click makes the tapped bean
     * the only selected one and redraws the row.
     */
    public static void createTab(Context context, ViewGroup parent , List<CommBean> list, float textSize, float selectTextSize, int type,TabSelectListenter listenter){
        // The parent must be empty before the loop, because each item is found by its index among
        // the parent's children.
        if(parent.getChildCount() > 0){
            parent.removeAllViews();
        }
        if(list != null && list.size() > 0){
            for (int i = 0; i < list.size(); i++) {
                CommBean bean = list.get(i);
                // Inflating with a parent and no attach flag attaches the item and returns the
                // parent itself. After i earlier items have been added, the new item therefore
                // sits at index i. For example, on the third pass it is child 2.
                ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(type == TYPE_WARP ? R.layout.item_indicate3 : R.layout.item_indicate,parent);
                View view = root.getChildAt(i);
                // The position is stored on the view so that the click handler can read it back,
                // since the loop variable i is not effectively final.
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int)v.getTag();
                        // This gives single selection: every bean is cleared except the tapped
                        // one. For example, tapping index 1 in a list of three leaves selected as
                        // false, true, false.
                        for (int j = 0; j < list.size(); j++) {
                            list.get(j).selected = j == index;
                        }
                        // The listener runs after the list's flags are updated and before the
                        // redraw, so it already sees the new selection.
                        if(listenter != null){
                            listenter.tabClick((int)v.getTag(),bean);
                        }
                        // The whole row is rebuilt from the updated list instead of restyling the
                        // tapped view. This is why the clear step at the top is needed.
                        createTab(context,parent,list,textSize,selectTextSize,type,listenter);
                    }
                });
                TextView textView = view.findViewById(R.id.tv_title);
                View line  = view.findViewById(R.id.view);
                line.setVisibility(bean.selected ? View.VISIBLE : View.GONE);
                textView.setTextSize(bean.selected ? selectTextSize : textSize);
                textView.setTypeface(Typeface.defaultFromStyle(bean.selected ? Typeface.BOLD : Typeface.NORMAL));
                textView.setText(bean.Name);
            }
        }
    }
    /**
     * Behaves the same as createTab, but every title is also forced to the black_1b1b1b colour
     * whatever its selection state. The recursive redraw calls this method so that the colour
     * survives clicks.
     */
    public static void createTab2(Context context, ViewGroup parent , List<CommBean> list, float textSize, float selectTextSize, int type,TabSelectListenter listenter){
        if(parent.getChildCount() > 0){
            parent.removeAllViews();
        }
        if(list != null && list.size() > 0){
            for (int i = 0; i < list.size(); i++) {
                CommBean bean = list.get(i);
                ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(type == TYPE_WARP ? R.layout.item_indicate3 : R.layout.item_indicate,parent);
                View view = root.getChildAt(i);
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int)v.getTag();
                        for (int j = 0; j < list.size(); j++) {
                            list.get(j).selected = j == index;
                        }
                        if(listenter != null){
                            listenter.tabClick((int)v.getTag(),bean);
                        }
                        createTab2(context,parent,list,textSize,selectTextSize,type,listenter);
                    }
                });
                TextView textView = view.findViewById(R.id.tv_title);
                View line  = view.findViewById(R.id.view);
                line.setVisibility(bean.selected ? View.VISIBLE : View.GONE);
                textView.setTextSize(bean.selected ? selectTextSize : textSize);
                textView.setTypeface(Typeface.defaultFromStyle(bean.selected ? Typeface.BOLD : Typeface.NORMAL));
                textView.setTextColor(ContextCompat.getColor(context, R.color.black_1b1b1b));
                textView.setText(bean.Name);
            }
        }
    }
    /**
     * Fills the flexbox with eight identical placeholder images, 23 units square with bottom and
     * right margins, without using any data list.
     */
    public static void createFlexImg(Context context,FlexboxLayout parent){
        parent.removeAllViews();
        for (int i = 0; i < 8; i++) {
            ImageView view = new ImageView(context);
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(DensityUtil.dp(context,23),DensityUtil.dp(context,23));
            layoutParams.bottomMargin = DensityUtil.dp(context,5);
            layoutParams.rightMargin = DensityUtil.dp(context,4);
            view.setLayoutParams(layoutParams);
            view.setBackgroundResource(R.mipmap.pic_img_girl);
            parent.addView(view);
        }
    }
    /**
     * Renders one tag per bean with multi-selection: the view's selected state mirrors
     * bean.selected, and a click toggles only that bean before the list is redrawn.
     */
    public static void setFlexChild(Context context, FlexboxLayout flex, List<CommBean> list,TabSelectListenter listenter){
        if(flex.getChildCount() > 0){
            flex.removeAllViews();
        }
        if(list != null && list.size() != 0){
            for (int i = 0; i < list.size(); i++) {
                CommBean bean = list.get(i);
                // The item is inflated without attaching so that it can be configured before it is
                // added. Unlike createTab, it is placed by addView, so indexes are not relied on.
                View view = LayoutInflater.from(context).inflate(R.layout.item_flex_comm,flex,false);
                view.setSelected(bean.selected);
                TextView tv = view.findViewById(R.id.tv);
                tv.setText(bean.Name);
                // The TextView's own id is replaced by the bean's Id, so after this line it can no
                // longer be found by R.id.tv.
                tv.setId(bean.Id);
                // A copy of the loop index is made so that the anonymous listener can capture it.
                int finalI = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only this bean is flipped and the others keep their state. For example,
                        // tapping A and then B leaves both selected.
                        bean.selected = !bean.selected;
                        if(listenter != null){
                            listenter.tabClick(finalI,bean);
                        }
                        // The list is redrawn so that each view's selected state again matches its
                        // bean.
                        setFlexChild(context,flex,list,listenter);
                    }
                });
                flex.addView(view);
            }
        }
    }
    /**
     * Same tag rendering as setFlexChild, but with single selection: a click selects the tapped
     * bean and clears every other one.
     */
    public static void setFlexChild2(Context context, FlexboxLayout flex, List<CommBean> list,TabSelectListenter listenter){
        if(flex.getChildCount() > 0){
            flex.removeAllViews();
        }
        if(list != null && list.size() != 0){
            for (int i = 0; i < list.size(); i++) {
                CommBean bean = list.get(i);
                View view = LayoutInflater.from(context).inflate(R.layout.item_flex_comm,flex,false);
                view.setSelected(bean.selected);
                TextView tv = view.findViewById(R.id.tv);
                tv.setText(bean.Name);
                tv.setId(bean.Id);
                int finalI = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int j = 0; j < list.size(); j++) {
                            list.get(j).selected = j == finalI;
                        }
                        if(listenter != null){
                            listenter.tabClick(finalI,bean);
                        }
                        setFlexChild2(context,flex,list,listenter);
                    }
                });
                flex.addView(view);
            }
        }
    }
    /**
     * Chooses how each photo is shown. When isBin is true, every item gets a rounded load whatever
     * the type. Otherwise type 1 is rounded; type 2 is rounded if isPhotoDestroy is true and
     * blurred if not; type 3 is blurred and shows the overlay; type 4 is blurred. Any other type
     * loads no image.
     */
    @SuppressLint("CheckResult")
    public static void createImgWithTag(Context context, LinearLayout flex, boolean isBin, boolean isPhotoDestroy, int type, List<MineIconBean> list){
        flex.removeAllViews();
        if(list == null || list.size() == 0) return;
        for (int i = 0; i < list.size(); i++) {
            MineIconBean bean = list.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.item_img_tag2,flex,false);
            LinearLayout ll = view.findViewById(R.id.ll_iv_big);
            ImageView img = view.findViewById(R.id.iv_big);
            ImageView img2 = view.findViewById(R.id.iv_delete);
            TextView tv = view.findViewById(R.id.tv_delete);
            // The overlay is hidden by default, and only the type 3 branch makes it visible again.
            ll.setVisibility(View.GONE);
            if(isBin){
                ImageUtil.setCircleImage(context, bean.path,img,4);
            }else{
                switch (type){
                    case 1:
                        ImageUtil.setCircleImage(context, bean.path,img,4);
                        break;
                    case 2:
                        if(isPhotoDestroy){
                            ImageUtil.setCircleImage(context, bean.path,img,4);
                        }else{
                            // The blur uses radius 14 with sampling 3, and photo_no is shown both
                            // while loading and when the load fails.
                            Glide.with(context).load(bean.path).placeholder(R.mipmap.photo_no).error(R.mipmap.photo_no).apply( RequestOptions.bitmapTransform(new BlurTransformation(14,3))).into(img);
                        }
                        break;
                    case 3:
                        ll.setVisibility(View.VISIBLE);
                        Glide.with(context).load(bean.path).placeholder(R.mipmap.photo_no).error(R.mipmap.photo_no).apply( RequestOptions.bitmapTransform(new BlurTransformation(14,3))).into(img);
                        // In type 3 the overlay's icon, text and colour switch between the
                        // destroyed state and the not-yet-destroyed state, while the image stays
                        // blurred in both cases.
                        if(isPhotoDestroy){
                            img2.setImageResource(R.mipmap.dt_del_icon);
                            tv.setText("图片已销毁");
                            tv.setTextColor(ContextCompat.getColor(context,R.color.white));
                        }else{
                            img2.setImageResource(R.mipmap.dt_hot_icon);
                            tv.setText("阅后即焚照片");
                            tv.setTextColor(ContextCompat.getColor(context,R.color.red_e73146));
                        }
                        break;
                    case 4:
                        Glide.with(context).load(bean.path).placeholder(R.mipmap.photo_no).error(R.mipmap.photo_no).apply( RequestOptions.bitmapTransform(new BlurTransformation(14,3))).into(img);
                        break;
                    default:
                        break;
                }
            }
            flex.addView(view);
        }
    }
    @SuppressLint("CheckResult")
    public static void createImg(Context context, LinearLayout flex, List<MineIconBean> list){
        flex.removeAllViews();
        if(list == null || list.size() == 0) return;
        for (int i = 0; i < list.size(); i++) {
            MineIconBean bean = list.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.item_img_tag,flex,false);
            ImageView img = view.findViewById(R.id.iv);
            TextView tv = view.findViewById(R.id.tv);
            tv.setText(bean.name);
            tv.setVisibility(bean.tag ? View.VISIBLE : View.GONE);
            ImageUtil.setCircleImage(context, bean.path,img,4);
            flex.addView(view);
        }
    }
    /**
     * The tab and flex builders invoke this with the clicked position and its bean after updating
     * the bean's selected flag.
     */
    public interface TabSelectListenter{
        void tabClick(int pos, CommBean bean);
    }
}
