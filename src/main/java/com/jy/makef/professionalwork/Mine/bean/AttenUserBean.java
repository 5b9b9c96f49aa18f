/*
 * Holds a user's profile fields and builds a one-line summary from address, distance, education
 * and feature names.
 */
package com.jy.makef.professionalwork.Mine.bean;

import android.text.TextUtils;

import java.util.List;

public class AttenUserBean
{
    public String  addr;
    public int alipayValidState;
    public int age;
    public double distance;
    public String  education;
    public boolean focusState;
    public String  headImg;
    public String  id;
    public int  idValidState;
    public String  nickname;
    /**
     * 是否在线
     */
    public int  onlineState;
    public int     sex;
    public List<FeatureBean> userFeatureaList;
    public String  username;
    public String  vipEndDate;
    public String vipImg;
    public String  vipName;
    public int  vipState;
    public String  workPlace;
    public int  wxValidState;


    /**
     * Returns "" for null data. Address and distance are added only together, when addr is
     * non-empty, each followed by "/". Education follows with "/". Feature names are appended with
     * no separator, skipping null entries. One trailing "/" is cut, so addr "A", distance 3.5 and
     * nothing else yields "A/3.5km", and with features x and y it yields "A/3.5km/xy".
     */
    public static final String dealDetail(AttenUserBean data){
        StringBuffer sbRe = new StringBuffer();
        if (data == null)
            return "";

        if(!TextUtils.isEmpty(data.addr)){
            sbRe.append(data.addr+"/");
            sbRe.append((data.distance)+"km/");
        }
        if (!TextUtils.isEmpty(data.education))
            sbRe.append(data.education+"/");

        if (data.userFeatureaList != null){
            for (int i = 0; i < data.userFeatureaList.size(); i++) {
                FeatureBean feature = data.userFeatureaList.get(i);
                if (feature == null)
                    continue;
                sbRe.append(feature.featureName);
            }
        }

        String result = sbRe.toString();
        if (result.endsWith("/")){
            return result.substring(0,result.length()-1);
        }
        return sbRe.toString();
    }

}
