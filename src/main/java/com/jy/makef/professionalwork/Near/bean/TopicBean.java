/*
 * Holds one topic: its name, content, image, author, audit fields and delete flag. Being
 * Serializable lets an instance travel as an Intent extra, as the topic picker does when it
 * returns a selection.
 */
package com.jy.makef.professionalwork.Near.bean;

import java.io.Serializable;

/**
 * 话题
 */

public class TopicBean implements Serializable {
    public String id;
    public int num;
    public String topicName;
    public String topicImg ;
    public String userId ;
    public String topicContent;
    public String auditState;
    public String reason ;
    public String auditTime ;
    public String auditUser ;
    public String createTime ;
    public int isdel;

    public TopicBean(){

    }

    /**
     * Sets only the name and count; every other field keeps its null or zero default.
     */
    public TopicBean(String topicName, int num) {
        this.num = num;
        this.topicName = topicName;
    }
}
