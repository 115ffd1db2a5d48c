/*
 * Holds a user's account, ids, name, gender name, image URL, email and mobiePhone as public
 * Strings.
 */
package com.pelrivex.hr.hongri.bean;

public class UserInfoBean {
    public String account;
    public String wechatId;
    public String imageUrl;
    public String userId;
    public String userName;
    public String genderName;
    public String email;
    public String mobiePhone;
}
