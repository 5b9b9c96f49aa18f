/*
 * Stand-in for Tencent TUIKit's com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout:
 * the message list of a ChatLayout, a RecyclerView built in code. Each row is an avatar and a text
 * bubble; the signed-in user's messages sit on the right with the right bubble, the peer's on the
 * left. Avatar clicks and bubble long-clicks go to the OnItemClickListener.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Built in code with a plain list adapter here, unlike TUIKit's message list, which is fed by its
 * own chat adapter and loads older messages when scrolled to the top.
 */
public class MessageLayout extends RecyclerView {

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    private final List<MessageInfo> mData = new ArrayList<>();
    private final MessageAdapter mAdapter = new MessageAdapter();
    private OnItemClickListener mListener;
    private int mAvatarRadius;
    private int[] mAvatarSize = {40, 40};
    private Drawable mRightBubble;
    private Drawable mLeftBubble;
    private int mFontSize = 15;
    private int mRightFontColor = 0xffffffff;
    private int mLeftFontColor = 0xff1b1b1b;

    public MessageLayout(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(mAdapter);
    }

    /** Shows these messages in place of the current ones. */
    public void setDataSource(List<MessageInfo> messages) {
        mData.clear();
        mData.addAll(messages);
        mAdapter.notifyDataSetChanged();
        scrollToEnd();
    }

    /** Appends one message and scrolls to it. */
    public void addMessage(MessageInfo messageInfo) {
        mData.add(messageInfo);
        mAdapter.notifyItemInserted(mData.size() - 1);
        scrollToEnd();
    }

    private void scrollToEnd() {
        if (!mData.isEmpty())
            scrollToPosition(mData.size() - 1);
    }

    public void setAvatarRadius(int radius) {
        mAvatarRadius = radius;
        mAdapter.notifyDataSetChanged();
    }

    /** Width and height of the avatars, in dp. */
    public void setAvatarSize(int[] size) {
        mAvatarSize = size;
        mAdapter.notifyDataSetChanged();
    }

    public void setRightBubble(Drawable bubble) {
        mRightBubble = bubble;
        mAdapter.notifyDataSetChanged();
    }

    public void setLeftBubble(Drawable bubble) {
        mLeftBubble = bubble;
        mAdapter.notifyDataSetChanged();
    }

    /** Text size of the messages, in sp. */
    public void setChatContextFontSize(int size) {
        mFontSize = size;
        mAdapter.notifyDataSetChanged();
    }

    public void setRightChatContentFontColor(int color) {
        mRightFontColor = color;
        mAdapter.notifyDataSetChanged();
    }

    public void setLeftChatContentFontColor(int color) {
        mLeftFontColor = color;
        mAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static Drawable copy(Drawable drawable) {
        Drawable.ConstantState state = drawable.getConstantState();
        return state == null ? drawable : state.newDrawable().mutate();
    }

    private static class Holder extends ViewHolder {
        final LinearLayout row;
        final ImageView avatar;
        final TextView content;

        Holder(LinearLayout row, ImageView avatar, TextView content) {
            super(row);
            this.row = row;
            this.avatar = avatar;
            this.content = content;
        }
    }

    private class MessageAdapter extends Adapter<Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(dp(12), dp(6), dp(12), dp(6));
            row.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView avatar = new ImageView(context);
            TextView content = new TextView(context);
            content.setPadding(dp(10), dp(8), dp(10), dp(8));
            content.setMaxWidth(dp(240));
            return new Holder(row, avatar, content);
        }

        @Override
        public void onBindViewHolder(@NonNull final Holder holder, int position) {
            final MessageInfo info = mData.get(position);
            boolean self = info.isSelf();
            holder.row.removeAllViews();
            holder.row.setGravity(self ? Gravity.END : Gravity.START);

            // Every avatar here is a plain grey box with no picture; TUIKit's message list loads
            // each sender's face image into the avatar.
            GradientDrawable avatarBg = new GradientDrawable();
            avatarBg.setColor(0xffd1d1d1);
            avatarBg.setCornerRadius(mAvatarRadius);
            holder.avatar.setBackground(avatarBg);
            LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(dp(mAvatarSize[0]), dp(mAvatarSize[1]));

            Drawable bubble = self ? mRightBubble : mLeftBubble;
            if (bubble != null) {
                holder.content.setBackground(copy(bubble));
            } else {
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(self ? 0xff8053fd : 0xfff6f5ff);
                bg.setCornerRadius(dp(8));
                holder.content.setBackground(bg);
            }
            // Only the message's text is shown here, with no time stamps, while TUIKit's list
            // draws images, voice, files and other message types, each with its own row layout,
            // and shows time lines between messages.
            holder.content.setText(info.getExtra());
            holder.content.setTextSize(TypedValue.COMPLEX_UNIT_SP, mFontSize);
            holder.content.setTextColor(self ? mRightFontColor : mLeftFontColor);
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (self) {
                contentParams.rightMargin = dp(8);
                holder.row.addView(holder.content, contentParams);
                holder.row.addView(holder.avatar, avatarParams);
            } else {
                contentParams.leftMargin = dp(8);
                holder.row.addView(holder.avatar, avatarParams);
                holder.row.addView(holder.content, contentParams);
            }

            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getBindingAdapterPosition();
                    if (mListener != null && pos != NO_POSITION)
                        mListener.onUserIconClick(v, pos, mData.get(pos));
                }
            });
            holder.content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getBindingAdapterPosition();
                    if (mListener != null && pos != NO_POSITION) {
                        mListener.onMessageLongClick(v, pos, mData.get(pos));
                        return true;
                    }
                    return false;
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }
}
