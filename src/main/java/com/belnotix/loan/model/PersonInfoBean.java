/*
 * Holds a person's profile as strings: name, id card number, wedding status, culture level, two
 * addresses, and two sets of contact details. Each of its twelve fields has both a getter and a
 * setter, so it can be filled and read one field at a time. toString prints all twelve, labelling
 * the second contact set with snake_case prefixes.
 */
package com.belnotix.loan.model;

import java.io.Serializable;

/**
 * 个人信息
 */
public class PersonInfoBean implements Serializable {

    /**
     * All fields are null until set. No setter trims, validates or checks format, so an id card or
     * phone string is stored exactly as given.
     */
    private String name;// 真实姓名
    private String idCard;// 身份证号码
    private String weddingStatus;// 婚姻状态
    private String cultureLevel;// 文化程度
    private String workAddress;// 户籍地址

    private String homeAddress;// 其它地址
    private String emergencyContact;// 父母姓名（紧急联系人）

    private String contactName;//亲友姓名1
    private String contactTel;// 父母亲电话（亲友1电话）

    private String secondEmergencyContact;// 父母姓名- 2- 亲友姓名2
    /**
     * The second-set counterpart of contactName, read and written through its own getter and
     * setter.
     */
    private String secondContactName;

    private String secondContactTel;// 父母亲电话-2- 亲友电话2

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getWeddingStatus() {
        return weddingStatus;
    }

    public void setWeddingStatus(String weddingStatus) {
        this.weddingStatus = weddingStatus;
    }

    public String getCultureLevel() {
        return cultureLevel;
    }

    public void setCultureLevel(String cultureLevel) {
        this.cultureLevel = cultureLevel;
    }

    public String getWorkAddress() {
        return workAddress;
    }

    public void setWorkAddress(String workAddress) {
        this.workAddress = workAddress;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public String getEmergencyContact() {
        return emergencyContact;
    }

    public void setEmergencyContact(String emergencyContact) {
        this.emergencyContact = emergencyContact;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactTel() {
        return contactTel;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public String getSecondEmergencyContact() {
        return secondEmergencyContact;
    }

    public void setSecondEmergencyContact(String secondEmergencyContact) {
        this.secondEmergencyContact = secondEmergencyContact;
    }

    public String getSecondContactName() {
        return secondContactName;
    }

    public void setSecondContactName(String secondContactName) {
        this.secondContactName = secondContactName;
    }

    public String getSecondContactTel() {
        return secondContactTel;
    }

    public void setSecondContactTel(String secondContactTel) {
        this.secondContactTel = secondContactTel;
    }

    /**
     * String concatenation prints a null field as the text null inside quotes; for example, an
     * unset name appears as name='null'.
     */
    @Override
    public String
    toString() {
        return "PersonInfoBean{" +
                "name='" + name + '\'' +
                ", idCard='" + idCard + '\'' +
                ", weddingStatus='" + weddingStatus + '\'' +
                ", cultureLevel='" + cultureLevel + '\'' +
                ", workAddress='" + workAddress + '\'' +
                ", homeAddress='" + homeAddress + '\'' +
                ", emergencyContact='" + emergencyContact + '\'' +
                ", contactName='" + contactName + '\'' +
                ", contactTel='" + contactTel + '\'' +
                ", second_emergencyContact='" + secondEmergencyContact + '\'' +
                ", second_contactName='" + secondContactName + '\'' +
                ", second_contactTel='" + secondContactTel + '\'' +
                '}';
    }
}
