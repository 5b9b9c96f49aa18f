/*
 * Generic RecyclerView adapter base over a list of items. Layout choice, view type and binding are
 * left to subclasses. getItemViewType and onBindViewHolder look up the item for a position and
 * pass it to the abstract hooks, while onCreateViewHolder inflates through BaseViewHolder. The
 * adapter keeps the list it is given, and its add, delete and clear methods change that list and
 * notify the RecyclerView. Further helpers start activities with extras, fill label rows, load
 * blurred images and copy text to the clipboard.
 */
package com.jy.makef.base.view.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jy.makef.R;
import com.jy.makef.bean.CommBean;
import com.jy.makef.professionalwork.Mine.bean.FeatureBean;
import com.jy.makef.utils.XToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * View-type values that a subclass may return from getItemViewType(int, T). The base class
     * does not read them itself.
     */
    public static final int TYPE_HEAD = 0;
    public static final int TYPE_COMM = 1;

    /**
     * 返回布局解析
     *
     * @param parent
     * @param viewType
     * @return
     */
    protected abstract int getLayout(ViewGroup parent, int viewType);

    /**
     * 设置item 多类型
     *
     * @param pos
     * @param obj
     * @return
     */
    protected abstract int getItemViewType(int pos, T obj);

    /**
     * The arguments are: data, the whole list; t, the item at position; position, the binding
     * position; pos, the holder's adapter position at bind time; and type, the result of
     * getItemViewType.
     */
    protected abstract void myBindViewHolder(BaseViewHolder holder, List<T> data, T t, int position, int pos, int type);

    protected Context mContext;
    /**
     * This is the caller's list itself, not a copy. A null list counts as empty in getItemCount,
     * but the add and delete methods need it to be non-null.
     */
    protected List<T> mList;

    public BaseAdapter(List<T> data, Context context) {
        this.mList = data;
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        //子类实现多类型 如果需要
        return getItemViewType(position, mList != null && mList.size() > position ? mList.get(position) : null);

    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return BaseViewHolder.getViewHolder(mContext, parent, getLayout(parent, viewType));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The item lookup here is guarded only against a null list. The position is taken from the
        // RecyclerView and is within getItemCount.
        myBindViewHolder(holder, mList, mList != null ? mList.get(position) : null, position, holder.getAdapterPosition(), getItemViewType(position));
    }


    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Null items are ignored. A single append still rebinds every row through
     * notifyDataSetChanged.
     */
    public void addItem(T t) {
        if (t != null) {
            mList.add(t);
            notifyDataSetChanged();
        }

    }

    /**
     * postion must lie between 0 and the list size inclusive, or the list throws. Only the
     * inserted row is announced to the RecyclerView.
     */
    public void addItem(T t, int postion) {

        if (t != null) {
            mList.add(postion, t);
            notifyItemInserted(postion);
        }

    }

    /**
     * Notifies even when the list argument is null, which rebinds the unchanged rows.
     */
    public void addItem(List<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * A null argument keeps the current list. Otherwise the caller's list is stored by reference.
     */
    public void setData(List<T> data) {
        if (data != null) {
            this.mList = data;
            notifyDataSetChanged();
        }

    }

    /**
     * An invalid position throws IndexOutOfBoundsException before the notify call.
     */
    public void deleteItem(int position) {
        mList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Removes only the first element equal to t, so duplicates stay.
     */
    public void deleteItem(T t) {
        if (mList.contains(t)) {
            mList.remove(t);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears in place, so the caller's list that setData or the constructor stored is emptied as
     * well.
     */
    public void clearData() {
        if (mList != null) {
            mList.clear();
            notifyDataSetChanged();
        }

    }

    /**
     * Swaps in a new empty list, leaving the caller's list untouched. From here on, adapter
     * changes no longer reach the caller's list.
     */
    public void clearData2() {
        if (mList != null) {
            mList = new ArrayList<>();
            notifyDataSetChanged();
        }

    }

    public List<T> getList() {
        return mList;
    }


    /**
     * Starts the target activity from the adapter's context. The overloads that follow differ only
     * in the extras they put on the intent.
     */
    protected void launchWay(Class<?> targetActivity) {
        Intent intent = new Intent(mContext, targetActivity);
        mContext.startActivity(intent);
    }

    /**
     * The method's own T shadows the class T and must be Serializable. The extra keys in use are
     * key_data, key_id, key_type and key_boolean.
     */
    protected <T extends Serializable> void launchWay(Class<?> targetActivity, T t) {
        Intent intent = new Intent(mContext, targetActivity);
        intent.putExtra("key_data", t);
        mContext.startActivity(intent);
    }

    protected <T extends Serializable> void launchWay(Class<?> targetActivity, T t, int id) {
        Intent intent = new Intent(mContext, targetActivity);
        intent.putExtra("key_data", t);
        intent.putExtra("key_id", id);
        mContext.startActivity(intent);
    }

    protected <T extends Serializable> void launchWay(Class<?> targetActivity, T t, int id,int type) {
        Intent intent = new Intent(mContext, targetActivity);
        intent.putExtra("key_data", t);
        intent.putExtra("key_id", id);
        intent.putExtra("key_type", type);
        mContext.startActivity(intent);
    }

    protected <T extends Serializable> void launchWay(Class<?> targetActivity, T t,boolean flag) {
        Intent intent = new Intent(mContext, targetActivity);
        intent.putExtra("key_data", t);
        intent.putExtra("key_boolean", flag);
        mContext.startActivity(intent);
    }

    /**
     * In this overload key_id carries a String, while other overloads put an int under the same
     * key. The receiving activity must read it with the matching type.
     */
    protected <T extends Serializable> void launchWay(Class<?> targetActivity, T t,String url) {
        Intent intent = new Intent(mContext, targetActivity);
        intent.putExtra("key_data", t);
        intent.putExtra("key_id", url);
        mContext.startActivity(intent);
    }

    protected void launchWay(Class<?> targetActivity, int type) {
        Intent intent = new Intent(mContext, targetActivity);
        intent.putExtra("key_type", type);
        mContext.startActivity(intent);
    }
    protected void launchWay(Class<?> targetActivity, int type,String id) {
        Intent intent = new Intent(mContext, targetActivity);
        intent.putExtra("key_type", type);
        intent.putExtra("key_id", id);
        mContext.startActivity(intent);
    }
    /**
     * In this overload key_data is a plain String rather than a Serializable object.
     */
    protected void launchWay(Class<?> targetActivity, String id, String data) {
        Intent intent = new Intent(mContext, targetActivity);
        intent.putExtra("key_data", data);
        intent.putExtra("key_id", id);
        mContext.startActivity(intent);
    }
    protected void launchWay(Class<?> targetActivity,boolean flag) {
        Intent intent = new Intent(mContext, targetActivity);
        intent.putExtra("key_boolean", flag);
        mContext.startActivity(intent);
    }

    // 动态创建显示昵称，标签
    protected void createItem(LinearLayout ll, List<CommBean> list) {
        // Existing children are removed first, so that rebinding a recycled row does not append a
        // second set of labels.
        ll.removeAllViews();
        if (list == null || list.size() == 0) {
            return;
        } else {
            for (int i = 0; i < list.size(); i++) {
                // The item is inflated with ll as parent so it gets layout params, but it is not
                // attached until addView.
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_comm, ll, false);
                TextView tv = view.findViewById(R.id.tv);
                tv.setText(list.get(i).Name);
                ll.addView(view);
            }
        }
    }

    // 动态创建显示特征
    protected void createItem(LinearLayout ll, List<FeatureBean>showFeature, List<FeatureBean>selFeature) {
        ll.removeAllViews();
        // Shown features come first, then selected ones. An entry in both lists is displayed
        // twice.
        List<FeatureBean> all = new ArrayList<>();
        if (showFeature != null && showFeature.size() > 0) {
            all.addAll(showFeature);
        }
        if (selFeature != null && selFeature.size() > 0) {
            all.addAll(selFeature);
        }
        if (all.size() == 0) {
            return;
        } else {
            for (int i = 0; i < all.size(); i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_comm, ll, false);
                TextView tv = view.findViewById(R.id.tv);
                tv.setText(all.get(i).featureName);
                ll.addView(view);
            }
        }
    }

    // 高斯模糊显示图片
    public void gaosiPic(String pic, ImageView ima) {
        // Blur radius 14 with sampling 3. The same placeholder image is used while loading and on
        // failure.
        Glide.with(mContext).load(pic).placeholder(R.mipmap.photo_no).error(R.mipmap.photo_no)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(14, 3)))
                .into(ima);
    }

    public boolean copy(String myText) {
        // Any exception, such as a missing clipboard service, makes the method return false
        // without showing the toast.
        try {
            ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", myText);
            clipboardManager.setPrimaryClip(clipData);
            XToast.showShort("复制成功");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Callback that passes a single string key back to whoever supplied it.
     */
    public interface CallListenter {
        void call(String key);
    }
}
