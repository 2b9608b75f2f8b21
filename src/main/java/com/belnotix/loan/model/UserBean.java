/*
 * Serializable profile of a logged-in user: a numeric id, name fields, an id-card number, a sex
 * code, registration details, last-login details and timestamps. All dates and times are kept as
 * raw strings with no parsing or format check, so they hold whatever text the setter received.
 * Values start as 0 or null until set.
 */
package com.belnotix.loan.model;

import java.io.Serializable;

/**
 * 用户登录实体包含用户信息
 */
public class UserBean implements Serializable {
    /**
     * Defaults to 0, so a bean whose uid was never set cannot be told apart from one set to 0.
     */
    private int uid;
    private String username;
    private String nickname;
    private String realname;
    private String idCard;
    /**
     * An int code with no named values here; it reads as 0 until setSex is called.
     */
    private int sex;
    private String birthday;
    private String avatar;
    private String regOs;
    private String regFrom;
    private String regIp;
    private String lastLoginIp;
    private String lastLoginAt;
    private String createdAt;
    private String updatedAt;

    public int getUid() {
        return this.uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return this.username;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealname() {
        return this.realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setRegOs(String regOs) {
        this.regOs = regOs;
    }

    public void setRegFrom(String regFrom) {
        this.regFrom = regFrom;
    }

    public void setRegIp(String regIp) {
        this.regIp = regIp;
    }

    public void setLastLoginIp(String lastLoginIp) {
        this.lastLoginIp = lastLoginIp;
    }

    public void setLastLoginAt(String lastLoginAt) {
        this.lastLoginAt = lastLoginAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Labels itself User rather than UserBean and quotes every string field, so a null shows as
     * 'null'; an unset nickname, for example, prints nickname='null'.
     */
    public String toString() {
        return "User{uid=" + this.uid + ", username='" + this.username + '\'' + ", nickname='" + this.nickname + '\'' + ", realname='" + this.realname + '\'' + ", idCard='" + this.idCard + '\'' + ", sex=" + this.sex + ", birthday='" + this.birthday + '\'' + ", avatar='" + this.avatar + '\'' + ", regOs='" + this.regOs + '\'' + ", regFrom='" + this.regFrom + '\'' + ", regIp='" + this.regIp + '\'' + ", lastLoginIp='" + this.lastLoginIp + '\'' + ", lastLoginAt='" + this.lastLoginAt + '\'' + ", createdAt='" + this.createdAt + '\'' + ", updatedAt='" + this.updatedAt + '\'' + '}';
    }
}
