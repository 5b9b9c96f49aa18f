/*
 * Supplies a fixed list of six package options: amounts 50 to 300 in steps of 50, with ids 0 to 5.
 * A new list is built on each call, and only the first entry has the boolean flag set.
 */
package com.jy.makef.utils;

import com.jy.makef.bean.CommBean;

import java.util.ArrayList;
import java.util.List;

public class PayUtils {
     public static final List<CommBean> getPackAgeList(){
          List<CommBean> commBeans = new ArrayList<>();
          commBeans.add(new CommBean(0,"50",true));
          commBeans.add(new CommBean(1,"100",false));
          commBeans.add(new CommBean(2,"150",false));
          commBeans.add(new CommBean(3,"200",false));
          commBeans.add(new CommBean(4,"250",false));
          commBeans.add(new CommBean(5,"300",false));
          return commBeans;
     }
}
