/*
 * Formats numbers for display: two-decimal strings, two-digit zero padding, scaling large amounts
 * into larger Chinese units, and writing an amount out in capital Chinese numerals with currency
 * units.
 */
package com.jy.makef.utils;

import java.text.DecimalFormat;

public class NumericalUtils {
    public static final String doubleRetain2(double num){
        DecimalFormat df = new DecimalFormat("##0.00");
       return df.format(num);
    }
    public static final String addToSecond(int time){
        DecimalFormat df = new DecimalFormat("00");
        return  df.format(time);
    }

    /**
     * Divides by 10000 and moves up one unit while the value exceeds 10000. For example, 123456789
     * with 元 gives 12345.6789 with 万, then 1.23456789 with 亿, and returns 1.23 with 亿. A value of
     * exactly 10000 stays as 10000.00.
     */
    public static final String[] doubleTrans(double num, String uit){
        if(num > 10000){
            num /= 10000;
            uit = changeUit(uit);
            if(num > 10000){
                return doubleTrans(num,uit);
            }else{
                return new String[]{doubleRetain2(num),uit};
            }
        }else{
            return new String[]{doubleRetain2(num),uit};
        }
    }
    /**
     * Each call moves one unit up the chain 元, 万, 亿, 万亿; any other unit yields null.
     */
    private static String changeUit(String uit){
        if(uit.equals("元")){
            return "万";
        }else if (uit.equals("万")){
            return "亿";
        } else if (uit.contains("亿")){
            return "万亿";
        } else{
            return null;
        }
    }
    /**
     * 将数字转换为中文
     *
     * @param numString
     * @return
     */
    public static String toCNNum(String numString){
        if(numString.length() == 0) return "";
        double num = Double.parseDouble(numString);

        if(num == 0d) return "零圆整";

        String[] fractionUnits = {"角", "分"};
        String[] chineseDigits = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
        String[][] digit = {
                {"元", "万", "亿"},
                {"", "拾", "佰", "仟"}
        };
        String signString = "";
        String intString = "";
        String floatString = "";

        //正负号处理
        if (num < 0) {
            signString = "负";
        }
        num = Math.abs(num);
        //小数部分
        for (int i = 0; i < fractionUnits.length; i++) {
            // This takes the tenths digit (i = 0) and then the hundredths digit (i = 1). For 12.5,
            // these are floor(125) % 10 = 5 and floor(1250) % 10 = 0. A zero digit and its unit
            // are then removed, which leaves 伍角.
            intString = chineseDigits[(int)(Math.floor(num * 10 * Math.pow(10, i))%10)] + fractionUnits[i];
            floatString += intString.replaceAll("(零.)+", "");
        }
        floatString = floatString.length() < 1 ? "整" : floatString;
        //整数部分
        int intNum = (int)Math.floor(num);
        //从第一个单位开始
        for (int i = 0; i < digit[0].length; i++) {
            //如果遍历的数值已经取完了，跳出遍历
            if(intNum <= 0) break;
            intString = "";
            //从第一个数字单位开始
            for (int j = 0; j < digit[1].length; j++) {
                //如果遍历的数值已经取完了，跳出遍历
                if (num <= 0) break;
                // Digits are prepended so that the lowest digit gets no unit, and each group
                // always fills four slots. For 12 this builds 零仟零佰壹拾贰; the leading zero pairs are
                // stripped later.
                intString = chineseDigits[intNum % 10] + digit[1][j] + intString;
                intNum = intNum / 10;
            }
            //处理整数部分
            intString = intString.replaceAll("(零.)*零$", "").replaceAll("^$", "零") + digit[0][i];
            floatString = intString + floatString;
        }
        //拼接数值字符串并修正格式
        floatString = signString + floatString
                .replaceAll("(零.)*零元", "元")
                .replaceFirst("(零.)+", "")
                .replaceAll("(零.)+", "零")
                .replaceAll("^整$", "零元整");
        return floatString;
    }

}
