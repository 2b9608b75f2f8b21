package com.belnotix.loan.model;

import java.io.Serializable;

/**
 * 还款列表包含实体
 */
public class RepaymentBillBean implements Serializable {

    /**
     * Only repaymentBillId and repaymentAmount have getters. The other fields can be set but are
     * read back only through toString. Serializable with no serialVersionUID, so changing the
     * field list breaks deserialization of instances stored earlier.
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
     * Kept as an int like every other value here, so a fractional rate cannot be stored.
     */
    private int overdueFeeRate;
    private int overdueServiceFee;

    public int getRepaymentBillId() {
        return this.repaymentBillId;
    }

    public void setRepaymentBillId(int paramInt) {
        this.repaymentBillId = paramInt;
    }

    public void setCreateTime(String paramString) {
        this.createTime = paramString;
    }

    public int getRepaymentAmount() {
        return this.repaymentAmount;
    }

    public void setAccountId(int paramInt) {
        this.accountId = paramInt;
    }

    public void setBillId(int paramInt) {
        this.billId = paramInt;
    }

    public void setRepaymentAmount(int paramInt) {
        this.repaymentAmount = paramInt;
    }

    public void setStatus(int paramInt) {
        this.status = paramInt;
    }

    public void setType(int paramInt) {
        this.type = paramInt;
    }

    public void setPrincipal(int paramInt) {
        this.principal = paramInt;
    }

    public void setInterest(int paramInt) {
        this.interest = paramInt;
    }

    public void setFee(int paramInt) {
        this.fee = paramInt;
    }

    public void setOverdueDay(int paramInt) {
        this.overdueDay = paramInt;
    }

    public void setOverdueInterest(int paramInt) {
        this.overdueInterest = paramInt;
    }

    public void setOverdueFeeRate(int paramInt) {
        this.overdueFeeRate = paramInt;
    }

    public void setOverdueServiceFee(int paramInt) {
        this.overdueServiceFee = paramInt;
    }

    /**
     * Quotes only createTime. That String is printed as stored, with no date parsing.
     */
    public String toString() {
        return "RepaymentBillBean{repaymentBillId=" + this.repaymentBillId + ", accountId=" + this.accountId + ", billId=" + this.billId + ", repaymentAmount=" + this.repaymentAmount + ", status=" + this.status + ", createTime=\'" + this.createTime + '\'' + ", type=" + this.type + ", principal=" + this.principal + ", interest=" + this.interest + ", fee=" + this.fee + ", overdueDay=" + this.overdueDay + ", overdueInterest=" + this.overdueInterest + ", overdueFeeRate=" + this.overdueFeeRate + ", overdueServiceFee=" + this.overdueServiceFee + '}';
    }
}
