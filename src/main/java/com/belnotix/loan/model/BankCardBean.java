/*
 * Holds one bank card record: account and user ids, holder name, phone, card number, bank name,
 * attestation status and times, and a logo string. Values arrive through setters, and only the
 * card number, bank name and logo can be read back. toString prints every field, including the
 * ones that have only a setter. Being Serializable, it can go through Java serialization together
 * with its String and int fields.
 */
package com.belnotix.loan.model;

import java.io.Serializable;

/**
 * 卡信息JavaBean
 */
public class BankCardBean implements Serializable {
    /**
     * The int fields default to 0 and the strings to null until set; toString prints those
     * defaults as 0 and null.
     */
    private int accountId;
    private int userId;
    private String userRealName;
    private String phone;
    private String bankCardNum;
    private String bankName;// 银行卡名称
    /**
     * Stored as a raw int; nothing here maps its values to meanings.
     */
    private int attestationStatus;
    /**
     * Both times are kept as plain strings; nothing here parses them.
     */
    private String attestationTime;
    private String createTime;
    /**
     * Stored and returned as given. The class does not check whether it holds a link or some other
     * text.
     */
    private String logo;

    public String getBankCardNum() {
        return bankCardNum;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getLogo() {
        return logo;
    }

    public void setBankCardNum(String bankCardNum) {
        this.bankCardNum = bankCardNum;
    }

    public void setAttestationStatus(int attestationStatus) {
        this.attestationStatus = attestationStatus;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setAttestationTime(String attestationTime) {
        this.attestationTime = attestationTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    @Override
    public String toString() {
        return "BankCardBean{" +
                "accountId=" + accountId +
                ", userId=" + userId +
                ", userRealName='" + userRealName + '\'' +
                ", phone='" + phone + '\'' +
                ", bankCardNum='" + bankCardNum + '\'' +
                ", bankName='" + bankName + '\'' +
                ", attestationStatusStatus=" + attestationStatus +
                ", attestationTime='" + attestationTime + '\'' +
                ", createTime='" + createTime + '\'' +
                ", logo='" + logo + '\'' +
                '}';
    }
}
