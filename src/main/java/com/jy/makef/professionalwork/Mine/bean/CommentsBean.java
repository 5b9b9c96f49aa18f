/*
 * Wraps a comment with its like count and state, user info, and replys, a list of the same type,
 * so replies can hold replies.
 */
package com.jy.makef.professionalwork.Mine.bean;

import com.jy.makef.bean.UserInfro;

import java.util.List;

public class CommentsBean
{
    public int  likeCounts;
    public boolean likeState;
    public String   nickname;
    public CommentRelease releaseNewsMessage;
    public List<CommentsBean>   replys;
    public UserInfro userInfo;

}
