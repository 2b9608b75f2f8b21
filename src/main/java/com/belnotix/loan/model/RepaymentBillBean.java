/*
 * Serializable record of one repayment: ids for the record, a user and a bill, the amount paid,
 * its principal, interest and fee parts, overdue figures, status and type codes, and a creation
 * time kept as text. Values are set one by one and nothing is computed from them; the record id
 * and the amount have getters, and the whole record can be printed with toString.
 */
package com.belnotix.loan.model;

import java.io.Serializable;

/**
 * 还款列表包含实体
 */
public class RepaymentBillBean implements Serializable {

    /**
     * Id of this repayment record, held separately from billId.
     */
    private int repaymentBillId;
    /**
     * 用户id
     */
    private int accountId;
    /**
     * 还款订单id
     */
    private int billId;
    /**
     * 还款金额
     */
    private int repaymentAmount;
    /**
     * Status and type are bare int codes; no constants for their values are defined here.
     */
    private int status;
    /**
     * 创建时间，createTime
     */
    private String createTime;
    private int type;
    /**
     * 本金
     */
    private int principal;
    private int interest;
    private int fee;
    /**
     * 逾期天数
     */
    private int overdueDay;
    /**
     * 逾期罚息
     */
    private int overdueInterest;
    /**
     * An int, so any rate stored here must be a whole-number encoding; a fractional rate cannot be
     * kept.
     */
    private int overdueFeeRate;
    private int overdueServiceFee;

    public int getRepaymentBillId() {
        return this.repaymentBillId;
    }

    public void setRepaymentBillId(int repaymentBillId) {
        this.repaymentBillId = repaymentBillId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getRepaymentAmount() {
        return this.repaymentAmount;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setBillId(int billId) {
        this.billId = billId;
    }

    public void setRepaymentAmount(int repaymentAmount) {
        this.repaymentAmount = repaymentAmount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPrincipal(int principal) {
        this.principal = principal;
    }

    public void setInterest(int interest) {
        this.interest = interest;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public void setOverdueDay(int overdueDay) {
        this.overdueDay = overdueDay;
    }

    public void setOverdueInterest(int overdueInterest) {
        this.overdueInterest = overdueInterest;
    }

    public void setOverdueFeeRate(int overdueFeeRate) {
        this.overdueFeeRate = overdueFeeRate;
    }

    public void setOverdueServiceFee(int overdueServiceFee) {
        this.overdueServiceFee = overdueServiceFee;
    }

    /**
     * createTime is wrapped in single quotes, so a null value prints as createTime='null' rather
     * than being left out.
     */
    public String toString() {
        return "RepaymentBillBean{repaymentBillId=" + this.repaymentBillId + ", accountId=" + this.accountId + ", billId=" + this.billId + ", repaymentAmount=" + this.repaymentAmount + ", status=" + this.status + ", createTime=\'" + this.createTime + '\'' + ", type=" + this.type + ", principal=" + this.principal + ", interest=" + this.interest + ", fee=" + this.fee + ", overdueDay=" + this.overdueDay + ", overdueInterest=" + this.overdueInterest + ", overdueFeeRate=" + this.overdueFeeRate + ", overdueServiceFee=" + this.overdueServiceFee + '}';
    }
}
