/*
 * Holds one comment's content and createTime with its id, pid, rnId and userId strings.
 */
package com.jy.makef.professionalwork.Mine.bean;

public class CommentRelease
{
    public String content;
    public String createTime;
    public String id;
    public String pid;
    public String rnId;
    public String userId;
}
