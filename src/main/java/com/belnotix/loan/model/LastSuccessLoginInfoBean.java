/*
 * Holds a single phone number with a getter, a setter and toString. A fresh instance returns null
 * from getPhoneNum until setPhoneNum runs.
 */
package com.belnotix.loan.model;

import java.io.Serializable;

public class LastSuccessLoginInfoBean implements Serializable {

    private String phoneNum;//上次成功登录的手机号

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    @Override
    public String toString() {
        return "LastSuccessLoginInfoBean{" +
                "phoneNum='" + phoneNum + '\'' +
                '}';
    }
}
