package com.jy.makef.utils;

import java.util.Calendar;

/**
 * 由生日算年龄
 */
public class BirthdayToAgeUtil {

    /**
     * birthday is "yyyy-MM-dd" (TimeUtil.getDate5). The age goes up on the birthday itself and
     * is 0 for a date in the future.
     */
    public static int BirthdayToAge(String birthday) {
        String[] parts = birthday.split("-");
        int year = Integer.parseInt(parts[0]);
        int month = Integer.parseInt(parts[1]);
        int day = Integer.parseInt(parts[2]);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        int nowMonth = now.get(Calendar.MONTH) + 1;
        if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return Math.max(age, 0);
    }
}
