/*
 * Tree node for regions, where each entry carries a code, a name and its nested child regions.
 */
package com.jy.makef.bean;

import java.util.List;

public class CityBean {
    public String code;
    public List<CityBean> children;
    public String name;
}
