/*
 * Builds the rows of a profile-editing screen and handles taps on them. Four static factories read
 * a UserInfro and return lists of SelectTxtBean rows, each with a label and display text: partner
 * requirements (ids 0 to 9), own marriage and children (10 to 12), work (13 to 17) and basic data
 * (18 to 26). When a row is tapped, showPopById switches on its id to open a text box, a min/max
 * box, a choice popup, an address picker or a date picker. The confirm callback then writes the
 * new text into the bean's content, pushes it to the CustomSelectTxt row, and stores the value,
 * code or Id into the UserInfro passed in. Bean, row view and UserInfro are all changed in place,
 * so the list's content, the row's hint and the profile object move together.
 */
package com.jy.makef.professionalwork.Near.bean;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.jy.makef.R;
import com.jy.makef.base.BaseActivity;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.bean.CommBean;
import com.jy.makef.bean.UserInfro;
import com.jy.makef.utils.AddressUtils;
import com.jy.makef.utils.BirthdayToAgeUtil;
import com.jy.makef.utils.InfroConversionUtils;
import com.jy.makef.utils.OptionsPickUtils;
import com.jy.makef.utils.TimeUtil;
import com.jy.makef.utils.XToast;
import com.jy.makef.view.CustomSelectTxt;
import com.jy.makef.view.popupwindow.CommEditPopupWindow;
import com.jy.makef.view.popupwindow.CommEditTwoPopupWindow;
import com.jy.makef.view.popupwindow.CommFlexPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 设置所有弹框选择信息的bean类
 */
public class SelectTxtBean {
    /**
     * Row label, such as 年龄; showPopById also passes it as the popup title.
     */
    public String title;
    /**
     * Text shown for the row. The factories fill it from UserInfro, and each confirm callback in
     * showPopById overwrites it with the chosen or typed value.
     */
    public String content;
    public String hint;
    /**
     * Only getSpouse sets this explicitly: 2 for the age row and 0 for the height row. Every other
     * row keeps the int default of 0.
     */
    public int showTypee;
    /**
     * Key that showPopById switches on. Ids 0 to 26 are unique across all four factory lists, so
     * one switch serves every list.
     */
    public int id;
    public boolean showStatus;

    /**
     * Leaves id at 0. Passing such a bean to showPopById therefore opens the partner-age popup.
     */
    public SelectTxtBean() {
    }

    /**
     * hint, showTypee and showStatus keep their defaults (null, 0, false).
     */
    public SelectTxtBean(int id, String title, String content) {
        this.id = id;
        this.title = title;
        this.content = content;
    }

    /**
     * Same as the three-argument constructor, plus an explicit showTypee.
     */
    public SelectTxtBean(int id, String title, String content, int showTypee) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.showTypee = showTypee;
    }

    //---------配偶去----------
    public static List<SelectTxtBean> getSpouse(Context context, UserInfro userInfro) {
        // Partner-requirement rows, ids 0 to 9 in order. The first three are ranges rendered as
        // "min-max". The rest are converted from stored codes or Ids by AddressUtils and
        // InfroConversionUtils.
        List<SelectTxtBean> selectTxtBeans = new ArrayList<>();
        // A range counts as filled when either end is non-zero. For example, min 25 and max 30
        // give "25-30", min 0 and max 0 give "未填写", and min 20 with max 0 gives "20-0".
        selectTxtBeans.add(new SelectTxtBean(0, "年龄", userInfro != null && (userInfro.mateAgeMin != 0 || userInfro.mateAgeMax != 0) ? (userInfro.mateAgeMin + "-" + userInfro.mateAgeMax) : "未填写", 2));
        // These bounds are stored as doubles by showPopById, so concatenation prints the decimal
        // part: 160 and 175 show as "160.0-175.0".
        selectTxtBeans.add(new SelectTxtBean(1, "身高(cm)", userInfro != null && (userInfro.mateHighMin != 0 || userInfro.mateHighMax != 0) ? (userInfro.mateHighMin + "-" + userInfro.mateHighMax) : "未填写", 0));
        selectTxtBeans.add(new SelectTxtBean(2, "月收入", userInfro != null && (userInfro.mateIncameMin != 0 || userInfro.mateIncameMax != 0) ? (userInfro.mateIncameMin + "-" + userInfro.mateIncameMax) : "未填写"));
        // mateWorkPlace holds an address code, which AddressUtils turns into readable text. Case 3
        // in showPopById stores that code back.
        selectTxtBeans.add(new SelectTxtBean(3, "工作地", userInfro != null ? AddressUtils.getAddress(userInfro.mateWorkPlace) : ""));
        // Education is stored as the display text itself, so it is shown without conversion.
        selectTxtBeans.add(new SelectTxtBean(4, "学历", userInfro != null ? userInfro.mateEducation : ""));
        // Marriage, child and car/house fields hold numeric Ids, which InfroConversionUtils maps
        // to labels. The popups in showPopById write m.Id back into the same fields.
        selectTxtBeans.add(new SelectTxtBean(5, "婚姻状况", userInfro != null ? InfroConversionUtils.getMarryStr(userInfro.mateMarryState) : ""));
        selectTxtBeans.add(new SelectTxtBean(6, "是否有小孩", userInfro != null ? InfroConversionUtils.getOwnChildStr(userInfro.mateHasChild) : ""));
        selectTxtBeans.add(new SelectTxtBean(7, "是否想要小孩", userInfro != null ? InfroConversionUtils.getChildStr(userInfro.mateWantChild) : ""));
        selectTxtBeans.add(new SelectTxtBean(8, "买车情况", userInfro != null ? InfroConversionUtils.getCarHouseStr(userInfro.mateBuyCar) : null));
        selectTxtBeans.add(new SelectTxtBean(9, "买房情况", userInfro != null ? InfroConversionUtils.getCarHouseStr(userInfro.mateBuyHouse) : ""));
        return selectTxtBeans;
    }

    //----------本人情况-----------
    public static List<SelectTxtBean> getMarry(Context context, UserInfro infro) {
        // Own marriage and children rows, ids 10 to 12. They mirror spouse rows 5 to 7 but read
        // the user's own fields.
        List<SelectTxtBean> selectTxtBeans = new ArrayList<>();
        selectTxtBeans.add(new SelectTxtBean(10, "婚姻状况", infro != null ? InfroConversionUtils.getMarryStr(infro.marryState) : ""));
        selectTxtBeans.add(new SelectTxtBean(11, "是否有小孩", infro != null ? InfroConversionUtils.getOwnChildStr(infro.hasChild) : ""));
        selectTxtBeans.add(new SelectTxtBean(12, "是否想要小孩", infro != null ? InfroConversionUtils.getChildStr(infro.wantChild) : ""));
        return selectTxtBeans;
    }

    //----------工作--------
    public static List<SelectTxtBean> getWork(Context context, UserInfro userInfro) {
        List<SelectTxtBean> selectTxtBeans = new ArrayList<>();
        // Own monthly income, using the same "either bound non-zero" rule as the spouse ranges.
        // For example, 5000.0 and 8000.0 show as "5000.0-8000.0".
        selectTxtBeans.add(new SelectTxtBean(13, "月收入", userInfro != null && (userInfro.monthIncameMin != 0 || userInfro.monthIncameMax != 0) ? (userInfro.monthIncameMin + "-" + userInfro.monthIncameMax) : "未填写"));
        // workPlace is an address code, converted for display like mateWorkPlace.
        selectTxtBeans.add(new SelectTxtBean(14, "工作地", userInfro != null ? AddressUtils.getAddress(userInfro.workPlace) : ""));
        selectTxtBeans.add(new SelectTxtBean(15, "学历", userInfro != null ? userInfro.education : ""));
        selectTxtBeans.add(new SelectTxtBean(16, "学校", userInfro != null ? userInfro.school : ""));
        selectTxtBeans.add(new SelectTxtBean(17, "职业", userInfro != null ? userInfro.career : ""));
        return selectTxtBeans;
    }

    //-------基本资料-----
    public static List<SelectTxtBean> getBasic(Context context, UserInfro infro) {
        // Basic profile rows, ids 18 to 26. Names are shown raw, sex, car and house go through
        // InfroConversionUtils, and birthplace goes through AddressUtils.
        List<SelectTxtBean> selectTxtBeans = new ArrayList<>();
        selectTxtBeans.add(new SelectTxtBean(18, "昵称", infro != null ? infro.nickname : ""));
        selectTxtBeans.add(new SelectTxtBean(19, "姓名", infro != null ? infro.realName : ""));
        selectTxtBeans.add(new SelectTxtBean(20, "性别", infro != null ? InfroConversionUtils.getSexStr(infro.sex) : ""));
        // A birthday containing "T" is reformatted by TimeUtil.formatSQLDate; anything else is
        // shown as stored. The TextUtils.isEmpty check comes first, so a null birthday never
        // reaches contains() and is passed through as null.
        selectTxtBeans.add(new SelectTxtBean(21, "出生年月", infro != null ? ((!TextUtils.isEmpty(infro.birthday) && infro.birthday.contains("T")) ? TimeUtil.formatSQLDate(infro.birthday) : infro.birthday) : ""));
        // Zero means not filled and shows 未填写. Any other value is concatenated, so 172.5 shows as
        // "172.5".
        selectTxtBeans.add(new SelectTxtBean(22, "身高(cm)", infro != null ? (infro.high == 0 ? "未填写" : (infro.high + "")) : ""));//这两个如果是0 应该显示未填写
        selectTxtBeans.add(new SelectTxtBean(23, "体重(kg)", infro != null ? (infro.weight == 0 ? "未填写" : (infro.weight + "")) : ""));
        // birthPlace is an address code. Case 24 writes the picked code back into it.
        selectTxtBeans.add(new SelectTxtBean(24, "出生地", infro != null ? AddressUtils.getAddress(infro.birthPlace) : ""));
        selectTxtBeans.add(new SelectTxtBean(25, "买车情况", infro != null ? InfroConversionUtils.getCarHouseStr(infro.buyCar) : ""));
        selectTxtBeans.add(new SelectTxtBean(26, "买房情况", infro != null ? InfroConversionUtils.getCarHouseStr(infro.buyHouse) : ""));
        return selectTxtBeans;
    }

    /**
     * 点击一行，触发弹框
     */
    public static void showPopById(SelectTxtBean bean, Context context, CustomSelectTxt ct, UserInfro mUserInfro) {
        // Every case below captures bean, ct and mUserInfro in a callback and dereferences them
        // only when the user confirms. ct and mUserInfro must therefore still be non-null at that
        // point, not just when this method is called.
        if (null == bean) return;
        // Ids match those given by the four factories. An id outside 0 to 26 matches no case, and
        // nothing opens.
        switch (bean.id) {
            case 0://配偶信息---年龄
                // Two-field min/max popup; onItemConfirm receives both typed strings.
                CommEditTwoPopupWindow mCommEditTwoPopupWindow1 = new CommEditTwoPopupWindow(context, bean.title) {
                    @Override
                    protected void onItemConfirm(String min, String max) {
                        try {
                            // bean.content is set before parsing. If either number fails to parse,
                            // the toast shows, the row keeps its old hint, and bean.content
                            // already holds the typed text. If only max fails, mateAgeMin has
                            // already changed. Age accepts whole numbers only: "25" and "30" give
                            // "25-30", but "25.5" is refused.
                            bean.content = min + "-" + max;
                            mUserInfro.mateAgeMin = Integer.valueOf(min);//年龄最小值
                            mUserInfro.mateAgeMax = Integer.valueOf(max);//年龄最大值
                            ct.setHint(bean.content);
                            ct.showStatus(TextUtils.isEmpty(bean.content) || bean.content.equals("未填写"));
                        } catch (Exception e) {
                            XToast.showShort("请输入正确的年龄");
                        }
                    }
                };
                // Popup cases cast context to BaseActivity and centre on its decor view. Picker
                // cases cast it to FatherActivity and look up R.id.rl_container. A context that is
                // neither throws ClassCastException before anything is shown.
                mCommEditTwoPopupWindow1.showAtLocation(((BaseActivity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case 1://身高
                CommEditTwoPopupWindow mCommEditTwoPopupWindow2 = new CommEditTwoPopupWindow(context, bean.title) {
                    @Override
                    protected void onItemConfirm(String min, String max) {
                        try {
                            // Unlike age, height bounds go through Double.valueOf, so "160.5" is
                            // accepted. The refusal rules described for age apply here too:
                            // content is already changed, and a failing max leaves mateHighMin
                            // updated.
                            bean.content = min + "-" + max;
                            mUserInfro.mateHighMin = Double.valueOf(min);//身高最小值
                            mUserInfro.mateHighMax = Double.valueOf(max);//身高最大值
                            ct.setHint(bean.content);
                            ct.showStatus(TextUtils.isEmpty(bean.content) || bean.content.equals("未填写"));
                        } catch (Exception e) {
                            XToast.showShort("请输入正确的身高");
                        }
                    }
                };
                mCommEditTwoPopupWindow2.showAtLocation(((BaseActivity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case 2://月收入
                CommEditTwoPopupWindow mCommEditTwoPopupWindow3 = new CommEditTwoPopupWindow(context, bean.title) {
                    @Override
                    protected void onItemConfirm(String min, String max) {
                        try {
                            // Income bounds are parsed as doubles, so "5000.5" is accepted.
                            bean.content = min + "-" + max;
                            // As for the age, a refused value leaves the row's hint as it was;
                            // if only max fails, mateIncameMin has already changed.
                            mUserInfro.mateIncameMin = Double.valueOf(min);//收入最小值
                            mUserInfro.mateIncameMax = Double.valueOf(max);//收入最大值
                            ct.setHint(bean.content);
                            ct.showStatus(TextUtils.isEmpty(bean.content) || bean.content.equals("未填写"));
                        } catch (Exception e) {
                            XToast.showShort("请输入正确的月收入");
                        }
                    }
                };
                mCommEditTwoPopupWindow3.showAtLocation(((BaseActivity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case 3://工作地
                // Three-level address picker built from the province, city and area lists. The
                // listener's three indexes point into those same nested lists.
                OptionsPickUtils.setThridOption(context, (ViewGroup) ((FatherActivity) context).findView(R.id.rl_container), AddressUtils.getProvice(),
                        AddressUtils.getCity(), AddressUtils.getArea(), new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                try {
                                    // Joins the province, city and area names with no separator.
                                    // An index the nested lists lack throws, and the catch is
                                    // empty, so nothing changes and no message shows.
                                    bean.content =
                                            AddressUtils.getProvice().get(options1)
                                                    + AddressUtils.getCity().get(options1)
                                                    .get(option2)
                                                    + AddressUtils.getArea().get(options1)
                                                    .get(option2).get(options3);
                                    ct.setHint(bean.content);
                                    ct.showStatus(TextUtils.isEmpty(bean.content) || bean.content.equals("未填写"));
                                    // The code is stored after the hint and status are updated. If
                                    // getAddressCode throws, the row shows the new place while
                                    // mateWorkPlace keeps its old code.
                                    mUserInfro.mateWorkPlace = AddressUtils.getAddressCode(options1, option2, options3);//工作地code
                                } catch (Exception e) {
                                }
                            }
                        });
                break;
            case 4://学历
                // Single-column picker over the R.array.edu string array, with the given title and
                // colours.
                OptionsPickUtils.setOptionsPick22(context, (ViewGroup) ((FatherActivity) context).findView(R.id.rl_container), Arrays.asList(context.getResources().getStringArray(R.array.edu)), "选择学历",
                        R.color.purple_8053fd, R.color.gray_d1d1d1, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                                // Reads the array again and indexes it with option1. The picker
                                // was built from the same resource, so the index lines up.
                                bean.content = Arrays.asList(context.getResources().getStringArray(R.array.edu)).get(option1);
                                ct.setHint(bean.content);
                                // Stores the label text, not an index, so getSpouse can show
                                // mateEducation directly.
                                mUserInfro.mateEducation = bean.content;//学历
                                ct.showStatus(TextUtils.isEmpty(bean.content) || bean.content.equals("未填写"));
                            }
                        });
                break;
            case 5://婚姻状况
                // Choice popup fed with the four marriage statuses. Picking one stores its Name as
                // display text and its Id (1 to 4) in the profile.
                CommFlexPopupWindow cc = new CommFlexPopupWindow(context, bean.title, getMarStatusList()) {
                    @Override
                    protected void OnItemClick(CommBean m) {
                        bean.content = m.Name;
                        ct.setHint(bean.content);
                        // For example, picking 离异 stores 3 in mateMarryState.
                        mUserInfro.mateMarryState = m.Id;//婚姻状况
                        ct.showStatus(TextUtils.isEmpty(bean.content) || bean.content.equals("未填写"));
                    }
                };
                cc.showAtLocation(((BaseActivity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case 6://是否有小孩
                // No list is passed here, so the items come from CommFlexPopupWindow itself. The
                // callback still stores Name for display and Id in the profile.
                CommFlexPopupWindow cc1 = new CommFlexPopupWindow(context, bean.title, null) {
                    @Override
                    protected void OnItemClick(CommBean m) {
                        bean.content = m.Name;
                        ct.setHint(bean.content);
                        mUserInfro.mateHasChild = m.Id;//用Id判断
                        ct.showStatus(TextUtils.isEmpty(bean.content) || bean.content.equals("未填写"));
                    }
                };
                cc1.showAtLocation(((BaseActivity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case 7://是否想要小孩
                CommFlexPopupWindow cc2 = new CommFlexPopupWindow(context, bean.title, null) {
                    @Override
                    protected void OnItemClick(CommBean m) {
                        bean.content = m.Name;
                        ct.setHint(bean.content);
                        mUserInfro.mateWantChild = m.Id;//用Id判断
                        ct.showStatus(TextUtils.isEmpty(bean.content) || bean.content.equals("未填写"));
                    }
                };
                cc2.showAtLocation(((BaseActivity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case 8://买车情况
                CommFlexPopupWindow cf1 = new CommFlexPopupWindow(context, bean.title, null) {
                    @Override
                    protected void OnItemClick(CommBean m) {
                        bean.content = m.Name;
                        ct.setHint(bean.content);
                        mUserInfro.mateBuyCar = m.Id;//用Id判断
                        ct.showStatus(TextUtils.isEmpty(bean.content) || bean.content.equals("未填写"));
                    }
                };
                cf1.showAtLocation(((BaseActivity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case 9://买房情况
                CommFlexPopupWindow cf2 = new CommFlexPopupWindow(context, bean.title, null) {
                    @Override
                    protected void OnItemClick(CommBean m) {
                        bean.content = m.Name;
                        ct.setHint(bean.content);
                        mUserInfro.mateBuyHouse = m.Id;//用Id判断
                        ct.showStatus(TextUtils.isEmpty(bean.content) || bean.content.equals("未填写"));
                    }
                };
                cf2.showAtLocation(((BaseActivity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case 10://婚姻状况
                // Same list and flow as case 5, but it writes the user's own marryState.
                CommFlexPopupWindow cc10 = new CommFlexPopupWindow(context, bean.title, getMarStatusList()) {
                    @Override
                    protected void OnItemClick(CommBean m) {
                        bean.content = m.Name;
                        ct.setHint(bean.content);
                        mUserInfro.marryState = m.Id;//婚姻状况
                        ct.showStatus(TextUtils.isEmpty(bean.content) || bean.content.equals("未填写"));
                    }
                };
                cc10.showAtLocation(((BaseActivity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case 11://是否有小孩
                CommFlexPopupWindow cc11 = new CommFlexPopupWindow(context, bean.title, null) {
                    @Override
                    protected void OnItemClick(CommBean m) {
                        bean.content = m.Name;
                        ct.setHint(bean.content);
                        mUserInfro.hasChild = m.Id;//用Id判断
                        ct.showStatus(TextUtils.isEmpty(bean.content) || bean.content.equals("未填写"));
                    }
                };
                cc11.showAtLocation(((BaseActivity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case 12://是否想要小孩
                CommFlexPopupWindow cc12 = new CommFlexPopupWindow(context, bean.title, null) {
                    @Override
                    protected void OnItemClick(CommBean m) {
                        bean.content = m.Name;
                        ct.setHint(bean.content);
                        mUserInfro.wantChild = m.Id;//用Id判断
                        ct.showStatus(TextUtils.isEmpty(bean.content) || bean.content.equals("未填写"));
                    }
                };
                cc12.showAtLocation(((BaseActivity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case 13://月收入
                // Own-income range popup, parsed as doubles like the spouse income in case 2.
                CommEditTwoPopupWindow mCommEditTwoPopupWindow13 = new CommEditTwoPopupWindow(context, bean.title) {
                    @Override
                    protected void onItemConfirm(String min, String max) {
                        try {
                            bean.content = min + "-" + max;
                            // Here the hint is set before parsing. A refused value still appears
                            // on the row and in bean.content, while monthIncameMin and
                            // monthIncameMax may be unchanged, or only the minimum updated.
                            ct.setHint(bean.content);
                            mUserInfro.monthIncameMin = Double.valueOf(min);//收入最小值
                            mUserInfro.monthIncameMax = Double.valueOf(max);//收入最大值
                            ct.showStatus(TextUtils.isEmpty(bean.content) || bean.content.equals("未填写"));
                        } catch (Exception e) {
                            XToast.showShort("请输入正确的月收入");
                        }
                    }
                };
                mCommEditTwoPopupWindow13.showAtLocation(((BaseActivity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case 14://工作地
                // Same picker and text building as case 3, but the code goes into workPlace.
                OptionsPickUtils.setThridOption(context, (ViewGroup) ((FatherActivity) context).findView(R.id.rl_container), AddressUtils.getProvice(),
                        AddressUtils.getCity(), AddressUtils.getArea(), new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                try {
                                    bean.content =
                                            AddressUtils.getProvice().get(options1)
                                                    + AddressUtils.getCity().get(options1)
                                                    .get(option2)
                                                    + AddressUtils.getArea().get(options1)
                                                    .get(option2).get(options3);
                                    ct.setHint(bean.content);
                                    ct.showStatus(TextUtils.isEmpty(bean.content) || bean.content.equals("未填写"));
                                    mUserInfro.workPlace = AddressUtils.getAddressCode(options1, option2, options3);//工作地code
                                } catch (Exception e) {
                                }
                            }
                        });
                break;
            case 15://学历
                // Same education picker as case 4, writing the user's own education text.
                OptionsPickUtils.setOptionsPick22(context, (ViewGroup) ((FatherActivity) context).findView(R.id.rl_container), Arrays.asList(context.getResources().getStringArray(R.array.edu)), "选择学历",
                        R.color.purple_8053fd, R.color.gray_d1d1d1, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                                bean.content = Arrays.asList(context.getResources().getStringArray(R.array.edu)).get(option1);
                                ct.setHint(bean.content);
                                mUserInfro.education = bean.content;//学历
                                ct.showStatus(TextUtils.isEmpty(bean.content) || bean.content.equals("未填写"));
                            }
                        });
                break;
            case 16://学校
                // Single free-text popup. No parsing happens, so any string, including an empty
                // one, is stored as entered.
                CommEditPopupWindow cc16 = new CommEditPopupWindow(context, bean.title) {
                    @Override
                    protected void onItemConfirm(String content) {
                        // An empty entry makes the showStatus argument true, the same as a row
                        // showing 未填写.
                        bean.content = content;
                        ct.setHint(bean.content);
                        mUserInfro.school = content;//学校
                        ct.showStatus(TextUtils.isEmpty(bean.content) || bean.content.equals("未填写"));
                    }
                };
                cc16.showAtLocation(((BaseActivity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case 17://职业
                CommEditPopupWindow cc17 = new CommEditPopupWindow(context, bean.title) {
                    @Override
                    protected void onItemConfirm(String content) {
                        bean.content = content;
                        ct.setHint(bean.content);
                        mUserInfro.career = content;//职位
                        ct.showStatus(TextUtils.isEmpty(bean.content) || bean.content.equals("未填写"));
                    }
                };
                cc17.showAtLocation(((BaseActivity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case 18://昵称
                // Nickname and real name (case 19) follow the same free-text flow as school and
                // career.
                CommEditPopupWindow cc18 = new CommEditPopupWindow(context, bean.title) {
                    @Override
                    protected void onItemConfirm(String content) {
                        bean.content = content;
                        ct.setHint(bean.content);
                        mUserInfro.nickname = content;//昵称
                        ct.showStatus(TextUtils.isEmpty(bean.content) || bean.content.equals("未填写"));
                    }
                };
                cc18.showAtLocation(((BaseActivity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case 19://姓名
                CommEditPopupWindow cc19 = new CommEditPopupWindow(context, bean.title) {
                    @Override
                    protected void onItemConfirm(String content) {
                        bean.content = content;
                        ct.setHint(bean.content);
                        mUserInfro.realName = content;//姓名
                        ct.showStatus(TextUtils.isEmpty(bean.content) || bean.content.equals("未填写"));
                    }
                };
                cc19.showAtLocation(((BaseActivity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case 20://性别
                // Choice popup with the two sex entries from getSexList. The chosen Id, 1 or 2,
                // goes into sex.
                CommFlexPopupWindow cc20 = new CommFlexPopupWindow(context, bean.title, getSexList()) {
                    @Override
                    protected void OnItemClick(CommBean m) {
                        bean.content = m.Name;
                        ct.setHint(bean.content);
                        mUserInfro.sex = m.Id;//性别
                        ct.showStatus(TextUtils.isEmpty(bean.content) || bean.content.equals("未填写"));
                    }
                };
                cc20.showAtLocation(((BaseActivity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case 21://出生年月
                //选择出生日期
                boolean[] booleans1 = new boolean[]{true, true, true, false, false, false};
                OptionsPickUtils.setTimeSelect(context, (ViewGroup) ((FatherActivity) context).findView(R.id.rl_container),
                        booleans1, "选择出生年月", new OptionsPickUtils.OnTimePickListenr() {
                            @Override
                            public void onConfirm(Date date) {
                                // The picked date is formatted once by TimeUtil.getDate5. That one
                                // string is shown, stored as birthday, and used to compute age, so
                                // all three agree.
                                String s = TimeUtil.getDate5(date);
                                bean.content = s;
                                ct.setHint(bean.content);
                                mUserInfro.birthday = s;//出生年月

                                // Age is derived from the formatted string, not the Date, so it
                                // depends on BirthdayToAgeUtil parsing getDate5's format.
                                mUserInfro.age = BirthdayToAgeUtil.BirthdayToAge(s);//年龄

                                ct.showStatus(TextUtils.isEmpty(bean.content) || bean.content.equals("未填写"));
                            }
                        });
                break;
            case 22://身高
                CommEditPopupWindow cc22 = new CommEditPopupWindow(context, bean.title) {
                    @Override
                    protected void onItemConfirm(String content) {
                        try {
                            // Content, hint and status are updated before parsing. Text such as
                            // "abc" stays on the row with the toast shown, while high keeps its
                            // previous number.
                            bean.content = content;
                            ct.setHint(bean.content);
                            ct.showStatus(TextUtils.isEmpty(bean.content) || bean.content.equals("未填写"));
                            // Accepts decimals: "172.5" stores 172.5, which getBasic later shows
                            // as "172.5".
                            mUserInfro.high = Double.valueOf(content);//身高
                        } catch (Exception e) {
                            XToast.showShort("请输入正确的身高");
                        }
                    }
                };
                cc22.showAtLocation(((BaseActivity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case 23://体重
                CommEditPopupWindow cc23 = new CommEditPopupWindow(context, bean.title) {
                    @Override
                    protected void onItemConfirm(String content) {
                        try {
                            bean.content = content;
                            ct.setHint(bean.content);
                            ct.showStatus(TextUtils.isEmpty(bean.content) || bean.content.equals("未填写"));
                            // Weight is parsed as a float, in the same order as height: the row
                            // shows the text even when parsing fails.
                            mUserInfro.weight = Float.valueOf(content);//体重
                        } catch (Exception e) {
                            XToast.showShort("请输入正确的体重");
                        }
                    }
                };
                cc23.showAtLocation(((BaseActivity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case 24://出生地
                // Same three-level address picker as case 3; the resulting code is stored in
                // birthPlace.
                OptionsPickUtils.setThridOption(context, (ViewGroup) ((FatherActivity) context).findView(R.id.rl_container), AddressUtils.getProvice(),
                        AddressUtils.getCity(), AddressUtils.getArea(), new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                try {
                                    bean.content =
                                            AddressUtils.getProvice().get(options1)
                                                    + AddressUtils.getCity().get(options1)
                                                    .get(option2)
                                                    + AddressUtils.getArea().get(options1)
                                                    .get(option2).get(options3);
                                    ct.setHint(bean.content);
                                    ct.showStatus(TextUtils.isEmpty(bean.content) || bean.content.equals("未填写"));
                                    mUserInfro.birthPlace = AddressUtils.getAddressCode(options1, option2, options3);//出生地code
                                } catch (Exception e) {
                                }
                            }
                        });
                break;
            case 25://买车情况
                CommFlexPopupWindow cc25 = new CommFlexPopupWindow(context, bean.title, null) {
                    @Override
                    protected void OnItemClick(CommBean m) {
                        bean.content = m.Name;
                        ct.setHint(bean.content);
                        ct.showStatus(TextUtils.isEmpty(bean.content) || bean.content.equals("未填写"));
                        // Stores the chosen Id rather than Name; getBasic turns it back into text
                        // with getCarHouseStr.
                        mUserInfro.buyCar = m.Id;//买车情况--这里还是用id
                    }
                };
                cc25.showAtLocation(((BaseActivity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case 26://买房情况
                // Same as case 25, for buyHouse.
                CommFlexPopupWindow cc26 = new CommFlexPopupWindow(context, bean.title, null) {
                    @Override
                    protected void OnItemClick(CommBean m) {
                        bean.content = m.Name;
                        ct.setHint(bean.content);
                        ct.showStatus(TextUtils.isEmpty(bean.content) || bean.content.equals("未填写"));
                        mUserInfro.buyHouse = m.Id;//买房情况--这里还是用id
                    }
                };
                cc26.showAtLocation(((BaseActivity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
        }
    }

    /**
     * 获取性别列表
     */
    private static final List<CommBean> getSexList() {
        // Builds a new list on each call: Id 1 男, Id 2 女. Case 20 stores these Ids into sex.
        List<CommBean> sexList = new ArrayList<>();
        sexList.add(new CommBean(1, "男"));
        sexList.add(new CommBean(2, "女"));
        return sexList;
    }

    /**
     * 获取婚姻状况列表
     */
    private static final List<CommBean> getMarStatusList() {
        // Builds a new list on each call with Ids 1 to 4 in order. Cases 5 and 10 store these Ids
        // into mateMarryState and marryState.
        List<CommBean> marryStatusList = new ArrayList<>();
        marryStatusList.add(new CommBean(1, "已婚"));
        marryStatusList.add(new CommBean(2, "未婚"));
        marryStatusList.add(new CommBean(3, "离异"));
        marryStatusList.add(new CommBean(4, "丧偶"));
        return marryStatusList;
    }
}
