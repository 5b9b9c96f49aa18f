/*
 * Serializable profile record of one user, covering identity, appearance, background, account
 * bindings, verification states and payment fields, followed by the wanted partner's preferences.
 * Many yes/no and status attributes are stored as int codes rather than booleans.
 */
package com.jy.makef.bean;

import java.io.Serializable;

public class UserInfro implements Serializable {


    public String id;
    public String headImg;
    public double high;//身高
    public float weight;//体重
    public String createTime;
    public String nickname;
    public int sex;
    public String username;
    public String birthday;
    public String starSign;//星座
    public String zhaohu;//打招呼
    public String realName;
    public String workPlace;//工作地点
    public int marryState;//婚姻状态
    public String career;//职业
    public int hasChild;//是否有孩子
    public int wantChild;//是否想要孩子
    /**
     * Monthly income is held as a min/max pair rather than a single figure.
     */
    public double monthIncameMin;//月收入底限
    public double monthIncameMax;//月收入上限
    public String birthPlace;//出生地
    public String education;//学历
    public String school;//毕业学校
    public int buyHouse;//是否买房
    public int buyCar;//是否买车
    public String password;//用户密码
    public String introduce;//自我介绍
    public String qqOpenId;//qqOpenId
    public String wxOpenId;//wxOpenId
    public String wbOpenId;//微博openId
    public String salt;//随机盐
    public String invitCode;//邀请码
    public String myInvitCode;//我的邀请码
    public String payPass;//支付密码
    public String alipayOpenId;//支付宝账号
    public String wxAccount;//微信账号
    public int wxValidState;//微信账号验证状态
    public double wxFee;//微信费用
    public int alipayValidState;//支付宝账号验证状态
    public int idValidState;//身份证验证状态
    /**
     * The ID-card number and the two card image paths go with idValidState above.
     */
    public String idCode;//身份证号
    public String idFrontImg;//身份证正面照路径
    public String idBackImg2;//身份证国徽面
    public int realHeadImg;


    /**
     * The fields from here on describe the wanted partner. They are mostly min/max ranges for
     * height, income and age, plus attributes that mirror the user's own marriage, car, house,
     * child and education fields.
     */
    public double mateHighMax;
    public double mateHighMin;
    public int mateMarryState;
    public String mateWorkPlace;
    public int mateBuyCar;
    public int mateHasChild;
    public int mateWantChild;
    public String mateEducation;
    public int mateBuyHouse;
    public double mateIncameMin;
    public double mateIncameMax;
    public int mateAgeMin;
    public int mateAgeMax;
    /**
     * Age is held as an int alongside the birthday string, and nothing in this class keeps the two
     * in step.
     */
    public int age;

}
