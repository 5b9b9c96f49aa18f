/*
 * Selectable option with an integer Id, a display Name, an optional string id and a parent id,
 * plus a selected flag for choice state.
 */
package com.jy.makef.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CommBean implements Serializable {
    public int Id;
    @JSONField(serialize = true)
    public String Name;
    /**
     * Left out when fastjson serializes this bean, so the selection state stays out of the
     * produced JSON.
     */
    @JSONField(serialize = false)
    public boolean selected;
    public String strId;
    public int ParentId;

    public CommBean() {
    }

    public CommBean(int id, String name) {
        Id = id;
        Name = name;
    }

    public CommBean(int id, String name, String strId) {
        Id = id;
        Name = name;
        this.strId = strId;
    }

    public CommBean(int id, String name, boolean selected) {
        Id = id;
        Name = name;
        this.selected = selected;
    }
}
