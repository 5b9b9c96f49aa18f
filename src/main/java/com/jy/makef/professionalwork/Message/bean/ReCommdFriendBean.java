/*
 * Pairs a user's info with a count of friends shared with them.
 */
package com.jy.makef.professionalwork.Message.bean;

import com.jy.makef.bean.UserInfro;

public class ReCommdFriendBean {
  public int sameFriendsNum;
  public UserInfro userInfo;
}
