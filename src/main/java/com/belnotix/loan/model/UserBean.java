package com.belnotix.loan.model;

import java.io.Serializable;

/**
 * 用户登录实体包含用户信息
 */
public class UserBean implements Serializable {
    /**
     * Serializable with no serialVersionUID, so changing the field list breaks deserialization of
     * stored instances. Dates and IPs are kept as raw strings and never parsed here.
     */
    private int uid;
    private String username;
    private String nickname;
    private String realname;
    private String idCard;
    /**
     * An int code whose values are not checked here.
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

    public void setUid(int paramInt) {
        this.uid = paramInt;
    }

    public void setUsername(String paramString) {
        this.username = paramString;
    }

    public String getUsername() {
        return this.username;
    }

    public void setSex(int paramInt) {
        this.sex = paramInt;
    }

    public void setNickname(String paramString) {
        this.nickname = paramString;
    }

    public String getRealname() {
        return this.realname;
    }

    public void setRealname(String paramString) {
        this.realname = paramString;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setIdCard(String paramString) {
        this.idCard = paramString;
    }

    public void setBirthday(String paramString) {
        this.birthday = paramString;
    }

    public void setAvatar(String paramString) {
        this.avatar = paramString;
    }

    public void setRegOs(String paramString) {
        this.regOs = paramString;
    }

    public void setRegFrom(String paramString) {
        this.regFrom = paramString;
    }

    public void setRegIp(String paramString) {
        this.regIp = paramString;
    }

    public void setLastLoginIp(String paramString) {
        this.lastLoginIp = paramString;
    }

    public void setLastLoginAt(String paramString) {
        this.lastLoginAt = paramString;
    }

    public void setCreatedAt(String paramString) {
        this.createdAt = paramString;
    }

    public void setUpdatedAt(String paramString) {
        this.updatedAt = paramString;
    }

    /**
     * Labels itself "User", not "UserBean". Every field is printed, idCard, realname and the IP
     * fields included, so the output carries whatever those hold.
     */
    public String toString() {
        return "User{uid=" + this.uid + ", username='" + this.username + '\'' + ", nickname='" + this.nickname + '\'' + ", realname='" + this.realname + '\'' + ", idCard='" + this.idCard + '\'' + ", sex=" + this.sex + ", birthday='" + this.birthday + '\'' + ", avatar='" + this.avatar + '\'' + ", regOs='" + this.regOs + '\'' + ", regFrom='" + this.regFrom + '\'' + ", regIp='" + this.regIp + '\'' + ", lastLoginIp='" + this.lastLoginIp + '\'' + ", lastLoginAt='" + this.lastLoginAt + '\'' + ", createdAt='" + this.createdAt + '\'' + ", updatedAt='" + this.updatedAt + '\'' + '}';
    }
}
