/*
 * Pairs a name with a telephone number, both set by the constructor.
 */
package com.jy.makef.professionalwork.Message.bean;

public class PhoneDto {
    public PhoneDto(String name, String telPhone) {
        this.name = name;
        this.telPhone = telPhone;
    }

    public String name;
    public  String telPhone;

}
