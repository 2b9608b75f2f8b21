/*
 * Holds one contact's name and phone number. Both are set through setters and are visible only
 * through toString. It is Serializable, so it can travel inside ContactStateBean's list when that
 * bean is serialized.
 */
package com.belnotix.loan.model;

import java.io.Serializable;

public class ContactBean implements Serializable {

    private String contactName;//联系人姓名
    private String phoneNum;//联系人号码

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    @Override
    public String toString() {
        return "ContactBean{" +
                "contactName='" + contactName + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                '}';
    }
}
