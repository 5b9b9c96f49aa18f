/*
 * Stand-in for Tencent TUIKit's com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout:
 * the RecyclerView of conversations inside a ConversationLayout, with its ConversationListAdapter
 * and the row click / long-click listener interfaces.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

/**
 * A vertical list that builds and attaches its own ConversationListAdapter; setting the avatar
 * radius writes the adapter's field and redraws every row.
 */
public class ConversationListLayout extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo messageInfo);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClick(View view, int position, ConversationInfo messageInfo);
    }

    private final ConversationListAdapter mAdapter = new ConversationListAdapter();

    public ConversationListLayout(Context context) {
        this(context, null);
    }

    public ConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(mAdapter);
    }

    public ConversationListLayout getListLayout() {
        return this;
    }

    /** Corner radius of the row avatars, in px. */
    public void setItemAvatarRadius(int radius) {
        mAdapter.mItemAvatarRadius = radius;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public ConversationListAdapter getAdapter() {
        return mAdapter;
    }
}
