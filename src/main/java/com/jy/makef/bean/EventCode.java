package com.jy.makef.bean;

/**
 * Integer codes that tell event types apart. Non-negative values name screen and data actions, and
 * negative values mark exit, push and login events.
 */
public class EventCode {
    public static final int SH_CLIENT_DETAIL = 0;
    public static final int SH_SELECT_PRO = 1;
    public static final int FINISH_SUB = 2;
    public static final int ALLRANK = 3;
    public static final int CREDIT_ALLOT = 4;
    public static final int CREDIT_CANCEL = 5;
    public static final int LOCATION = 6;
    public static final int OUT_STORE = 7;
    public static final int CHECK_UPDATA = 8;
    public static final int MESSAGE_UPDATE = 9;

    public static final int PSW_UPDATA = 10;

    /**
     * No code uses 11. Any new code must not reuse an existing value, or two events would be
     * indistinguishable.
     */
    public static final int SEARCH = 12;

    public static final int EXIT = -1;
    public static final int JPUSH = -2;
    public static final int LOGIN = -3;
}
