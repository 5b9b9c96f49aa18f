/*
 * Carries the single userSig string that getImInfro returns for a mobile.
 */
package com.jy.makef.professionalwork.Message.bean;

public class IMSighn {
  public String userSig;
}
