/*
 * Groups CommBean options under a named category with an IsSignalSelect flag, and supplies five
 * fixed option lists through static factories. Each factory builds a new ArrayList of new CommBean
 * objects on every call, so a caller can toggle selected flags without touching lists returned by
 * other calls. The Ids in each list run from 0 in insertion order, so an option's Id always equals
 * its index in the list.
 */
package com.jy.makef.bean;

import java.util.ArrayList;
import java.util.List;

public class FlexCommBean {
    public int Id;
    public String Name;
    public boolean IsSignalSelect;
    public List<CommBean> list;

    public FlexCommBean() {
    }

    /**
     * Keeps the given list reference as is, so later changes made to that list show through this
     * bean.
     */
    public FlexCommBean(int id, String name, boolean isSignalSelect, List<CommBean> list) {
        Id = id;
        Name = name;
        IsSignalSelect = isSignalSelect;
        this.list = list;
    }

    /**
     * Returns five options with Ids 0 to 4. For example, get(2) is the option whose Id is 2.
     */
    public static List<CommBean> getLovePurpos() {

        List<CommBean> list = new ArrayList<>();
        list.add(new CommBean(0, "走走聊聊"));
        list.add(new CommBean(1, "约顿美食"));
        list.add(new CommBean(2, "看场电影"));
        list.add(new CommBean(3, "唱歌小歌"));
        list.add(new CommBean(4, "相约过节"));
        return list;
    }

    /**
     * Follows the same pattern, with five options numbered 0 to 4 in order.
     */
    public static List<CommBean> getContactsPurpos() {

        List<CommBean> list = new ArrayList<>();
        list.add(new CommBean(0, "结实大佬"));
        list.add(new CommBean(1, "交往同城"));
        list.add(new CommBean(2, "寻找老乡"));
        list.add(new CommBean(3, "联络校友"));
        list.add(new CommBean(4, "认识同业"));
        return list;
    }

    public static List<CommBean> getFriendsPurpos() {

        List<CommBean> list = new ArrayList<>();
        list.add(new CommBean(0, "一起合租"));
        list.add(new CommBean(1, "一起游玩"));
        list.add(new CommBean(2, "一起学习"));
        list.add(new CommBean(3, "一起娱乐"));
        list.add(new CommBean(4, "一起健身"));
        return list;
    }

    public static List<CommBean> getBuinessPurpos() {

        List<CommBean> list = new ArrayList<>();
        list.add(new CommBean(0, "推广产品"));
        list.add(new CommBean(1, "招聘人才"));
        list.add(new CommBean(2, "寻合伙人"));
        list.add(new CommBean(3, "寻投资人"));
        list.add(new CommBean(4, "寻找工作"));
        return list;
    }

    /**
     * Returns ten options with Ids 0 to 9, the only factory with more than five entries.
     */
    public static List<CommBean> getInterestPurpos() {

        List<CommBean> list = new ArrayList<>();
        list.add(new CommBean(0, "足篮球友"));
        list.add(new CommBean(1, "激情车友"));
        list.add(new CommBean(2, "音乐发烧"));
        list.add(new CommBean(3, "书画写作"));
        list.add(new CommBean(4, "益智棋牌"));
        list.add(new CommBean(5, "手工爱好"));
        list.add(new CommBean(6, "收藏论道"));
        list.add(new CommBean(7, "影迷集合"));
        list.add(new CommBean(8, "热爱舞蹈"));
        list.add(new CommBean(9, "电子竞技"));
        return list;
    }
}
