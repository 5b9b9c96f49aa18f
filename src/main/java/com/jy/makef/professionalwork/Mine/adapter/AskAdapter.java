package com.jy.makef.professionalwork.Mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.professionalwork.Mine.bean.HelpTitle;
import com.jy.makef.professionalwork.Mine.view.HtmlActivity;

import java.util.List;

/**
 * Help-title rows; tapping a row opens HtmlActivity for that title.
 */
public class AskAdapter extends BaseAdapter<HelpTitle>{

    private final int mType;
    private boolean mOpened;

    public AskAdapter(List list, Context context, int type) {
        super(list, context);
        mType = type;
    }

    @Override
    protected int getLayout(ViewGroup parent, int viewType) {
        return R.layout.adapter_ask;
    }

    @Override
    protected void myBindViewHolder(BaseViewHolder holder, List<HelpTitle> mList, HelpTitle mObject, int position, int pos, int type) {
        holder.setText(R.id.tv_title, mObject.title);
        holder.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchWay(HtmlActivity.class, mObject);
            }
        });
        // When mType is 1, the first bind of the row with this id opens HtmlActivity at once,
        // without a tap; later binds of it do not. mObject.id must be non-null here, since equals
        // is called on it.
        if (mType == 1 && !mOpened && mObject.id.equals("7645ca1f-c8da-4180-ab7f-fed7097e5dca")) {
            mOpened = true;
            launchWay(HtmlActivity.class, mObject);
        }
    }

    @Override
    protected int getItemViewType(int position, HelpTitle object) {
        return 0;
    }
}
