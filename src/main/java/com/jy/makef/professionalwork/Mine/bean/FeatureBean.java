/*
 * Describes a feature entry that can hold child entries, and regroups a flat list of children
 * under their parents. DealFeature takes a bean whose childList supplies the candidate parents. It
 * returns new group beans, each copying a parent's id and featureName and collecting the children
 * that match it.
 */
package com.jy.makef.professionalwork.Mine.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeatureBean implements Serializable {
    public String id;

    public String featureItem;
    public String featureType;
    public String featureSubType;
    public String featureName;
    public String parentid;


    public boolean selected;

    public List<FeatureBean> childList;

    public FeatureBean() {
    }

    public FeatureBean(String featureName) {
        this.featureName = featureName;
    }


    /**
     * 需要展示的
     */
    public static final List<FeatureBean> DealFeature(FeatureBean data,List<FeatureBean> childList){
        // Nothing to group: returns null, not an empty list.
        if (childList==null || childList.size() == 0)
            return null;


        List<FeatureBean> oneList = new ArrayList<>();
        // Without parents to match against, all children go under one new group named "其他", which
        // shares the caller's childList object.
        if (data == null || data.childList == null || data.childList.size() == 0 ){
            FeatureBean bean = new FeatureBean("其他");
            bean.childList = childList;
            oneList.add(bean);
            return oneList;
        }

        List<FeatureBean> oneChildList = data.childList;

        // Groups appear in the order their first child is met. E.g. parents a and b with children
        // c1 (parentid b), c2 (a) and c3 (b) give group b {c1, c3}, then group a {c2}.
        for (int i = 0; i < childList.size(); i++) {
            FeatureBean child = childList.get(i);
             boolean isTag = false;

            for (int j = 0; j < oneChildList.size(); j++) {
                FeatureBean parent = oneChildList.get(j);
                // child.parentid must be non-null here. A child whose parentid matches no
                // parent is dropped.
                if(child.parentid.equals(parent.id)){

                    // Both branches build the same kind of group; the first match simply has no
                    // existing group to search.
                    if (oneList.size()==0){
                        FeatureBean bean = new FeatureBean();
                        bean.featureName = parent.featureName;
                        bean.id = parent.id;
                        bean.childList = new ArrayList<>();
                        bean.childList.add(child);
                        oneList.add(bean);
                    }else {
                        isTag = false;
                        for (int k = 0; k < oneList.size(); k++) {
                            FeatureBean group = oneList.get(k);
                            // Groups are matched by id, so parent ids must be non-null; a parent
                            // listed twice with one id adds the child once per listing into that
                            // group.
                            if (!group.id.equals(parent.id))
                                continue;

                            if (group.childList == null){
                                group.childList = new ArrayList<>();
                            }
                            group.childList.add(child);
                            isTag = true;
                            break;
                        }
                        if (!isTag){
                            FeatureBean bean = new FeatureBean();
                            bean.featureName = parent.featureName;
                            bean.id = parent.id;
                            bean.childList = new ArrayList<>();
                            bean.childList.add(child);
                            oneList.add(bean);
                        }
                    }
                }
            }
        }

        return oneList;
    }
}
