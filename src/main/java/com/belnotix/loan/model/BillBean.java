/*
 * Holds one bill: ids, order number, type and status codes, period and creation times, and
 * principal, interest and fee amounts split into due, repaid, overdue, early-repayment and
 * original figures. fromJson is the parsing path. It reads one JSON object key by key and fills
 * every field through its setter, using defaults for keys that are absent. Every field has a
 * setter but only some have getters, and toString lists all of them.
 */
package com.belnotix.loan.model;

import java.io.Serializable;

import org.json.JSONObject;

public class BillBean implements Serializable {

    /**
     * All money and count fields are int, as read by optInt in fromJson. A JSON value of 12.9
     * arrives as 12, and a numeric string such as "35" arrives as 35.
     */
    private int billId;
    private int accountId;
    private String businessOrderNo;
    private int consumeType;
    private String createTime;
    /**
     * The start, end and create times hold the decimal text of a long produced by fromJson, so
     * they compare as strings, not as numbers.
     */
    private String billStartTime;
    private String billEndTime;
    private int interestPeriod;
    /**
     * Filled from the JSON key dueOutPrincipal; the spelling of this field and its accessors
     * differs from the key.
     */
    private int dueOutPricipal;
    private int dueOutInterest;
    private int dueOutFee;//借款手续费
    private int repaymentedPrincipal;
    private int repaymentedInterest;
    private int repaymentedFee;//已还滞纳金
    private int actualRepaymentTotal;
    /**
     * Unlike the other times, fromJson reads this with optString. It therefore keeps the JSON text
     * as is, and holds "" when the key is absent.
     */
    private String finalRepaymentTime;
    private int status;
    private String remark;
    /**
     * Filled from the JSON key overDueDays, not from a key of its own name.
     */
    private int exceeDays;
    private int overDueInterest;//逾期罚息
    private int overDueTotalFee;//已逾期已还罚息
    private int advanceInterest;
    private int advanceTotalFee;
    private int overDueTotal;//逾期还款
    public void setBusinessOrderNo(String businessOrderNo) {
        this.businessOrderNo = businessOrderNo;
    }

    private int advanceTotal;//提前还款
    private int originalTotalFee;//原借款手续费
    private int originalDueOutTotal;//原始的还款金额

    /**
     * Returns the value parsed from overDueDays, or 0 when the key was missing.
     */
    public int getExceeDays() {
        return exceeDays;
    }

    public void setExceeDays(int exceeDays) {
        this.exceeDays = exceeDays;
    }

    public int getBillId() {
        return billId;
    }

    public void setBillId(int billId) {
        this.billId = billId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * With fromJson input this is digits from optLong, for example "1234", and "0" when the key
     * was absent.
     */
    public String getBillEndTime() {
        return billEndTime;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setBillStartTime(String billStartTime) {
        this.billStartTime = billStartTime;
    }

    public int getOriginalDueOutTotal() {
        return originalDueOutTotal;
    }

    public void setConsumeType(int consumeType) {
        this.consumeType = consumeType;
    }

    public void setBillEndTime(String billEndTime) {
        this.billEndTime = billEndTime;
    }

    public int getDueOutPricipal() {
        return dueOutPricipal;
    }

    public void setInterestPeriod(int interestPeriod) {
        this.interestPeriod = interestPeriod;
    }

    public void setFinalRepaymentTime(String finalRepaymentTime) {
        this.finalRepaymentTime = finalRepaymentTime;
    }

    public int getDueOutInterest() {
        return dueOutInterest;
    }

    public void setOriginalDueOutTotal(int originalDueOutTotal) {
        this.originalDueOutTotal = originalDueOutTotal;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getDueOutFee() {
        return dueOutFee;
    }

    public void setDueOutPricipal(int dueOutPricipal) {
        this.dueOutPricipal = dueOutPricipal;
    }

    public int getStatus() {
        return status;
    }

    public void setDueOutInterest(int dueOutInterest) {
        this.dueOutInterest = dueOutInterest;
    }

    public int getOverDueInterest() {
        return overDueInterest;
    }

    public void setDueOutFee(int dueOutFee) {
        this.dueOutFee = dueOutFee;
    }

    public int getOverDueTotalFee() {
        return overDueTotalFee;
    }

    public void setRepaymentedPrincipal(int repaymentedPrincipal) {
        this.repaymentedPrincipal = repaymentedPrincipal;
    }

    public int getAdvanceInterest() {
        return advanceInterest;
    }

    public void setRepaymentedInterest(int repaymentedInterest) {
        this.repaymentedInterest = repaymentedInterest;
    }

    public int getAdvanceTotalFee() {
        return advanceTotalFee;
    }

    public void setRepaymentedFee(int repaymentedFee) {
        this.repaymentedFee = repaymentedFee;
    }

    public int getOverDueTotal() {
        return overDueTotal;
    }

    public void setActualRepaymentTotal(int actualRepaymentTotal) {
        this.actualRepaymentTotal = actualRepaymentTotal;
    }

    public int getAdvanceTotal() {
        return advanceTotal;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOriginalTotalFee() {
        return originalTotalFee;
    }

    public void setOverDueInterest(int overDueInterest) {
        this.overDueInterest = overDueInterest;
    }

    public void setOverDueTotalFee(int overDueTotalFee) {
        this.overDueTotalFee = overDueTotalFee;
    }

    public void setAdvanceInterest(int advanceInterest) {
        this.advanceInterest = advanceInterest;
    }

    public void setAdvanceTotalFee(int advanceTotalFee) {
        this.advanceTotalFee = advanceTotalFee;
    }

    public void setOverDueTotal(int overDueTotal) {
        this.overDueTotal = overDueTotal;
    }

    public void setAdvanceTotal(int advanceTotal) {
        this.advanceTotal = advanceTotal;
    }

    @Override
    public String toString() {
        return "BillBean{" +
                "billId=" + billId +
                ", accountId=" + accountId +
                ", businessOrderNo='" + businessOrderNo + '\'' +
                ", consumeType=" + consumeType +
                ", createTime='" + createTime + '\'' +
                ", billStartTime='" + billStartTime + '\'' +
                ", billEndTime='" + billEndTime + '\'' +
                ", interestPeriod=" + interestPeriod +
                ", dueOutPricipal=" + dueOutPricipal +
                ", dueOutInterest=" + dueOutInterest +
                ", dueOutFee='" + dueOutFee + '\'' +
                ", repaymentedPrincipal=" + repaymentedPrincipal +
                ", repaymentedInterest=" + repaymentedInterest +
                ", repaymentedFee=" + repaymentedFee +
                ", actualRepaymentTotal=" + actualRepaymentTotal +
                ", finalRepaymentTime='" + finalRepaymentTime + '\'' +
                ", status=" + status +
                ", remark='" + remark + '\'' +
                ", exceeDays=" + exceeDays +
                ", overDueInterest=" + overDueInterest +
                ", overDueTotalFee=" + overDueTotalFee +
                ", advanceInterest=" + advanceInterest +
                ", advanceTotalFee=" + advanceTotalFee +
                ", overDueTotal=" + overDueTotal +
                ", advanceTotal=" + advanceTotal +
                ", originalTotalFee=" + originalTotalFee +
                ", originalDueOutTotal=" + originalDueOutTotal +
                '}';
    }

    public void setOriginalTotalFee(int originalTotalFee) {
        this.originalTotalFee = originalTotalFee;
    }

    /**
     * Reads one element of the bill endpoint's data array.
     */
    public static BillBean fromJson(JSONObject item) {
        // Starts from a fresh bean; every one of its fields is then assigned below, so none keeps
        // the plain Java default.
        BillBean bill = new BillBean();
        // optInt returns 0 for a missing key or a value that cannot be read as a number, so a bill
        // without billId parses as id 0 rather than failing.
        bill.setBillId(item.optInt("billId"));
        bill.setAccountId(item.optInt("accountId"));
        // optString yields "" for a missing key, so the order number and remark come out empty
        // rather than null in that case.
        bill.setBusinessOrderNo(item.optString("businessOrderNo"));
        bill.setConsumeType(item.optInt("consumeType"));
        // optLong gives 0 when the key is absent, and String.valueOf turns the number into its
        // decimal text. For example, 1234 becomes "1234" and a missing key becomes "0".
        bill.setCreateTime(String.valueOf(item.optLong("createTime")));
        bill.setBillStartTime(String.valueOf(item.optLong("billStartTime")));
        bill.setBillEndTime(String.valueOf(item.optLong("billEndTime")));
        bill.setInterestPeriod(item.optInt("interestPeriod"));
        bill.setOriginalDueOutTotal(item.optInt("originalDueOutTotal"));
        // The JSON key differs from the setter's spelling; renaming either side breaks this
        // mapping silently and leaves the field at 0.
        bill.setDueOutPricipal(item.optInt("dueOutPrincipal"));
        bill.setDueOutInterest(item.optInt("dueOutInterest"));
        bill.setDueOutFee(item.optInt("dueOutFee"));
        bill.setRepaymentedPrincipal(item.optInt("repaymentedPrincipal"));
        bill.setRepaymentedInterest(item.optInt("repaymentedInterest"));
        bill.setRepaymentedFee(item.optInt("repaymentedFee"));
        bill.setActualRepaymentTotal(item.optInt("actualRepaymentTotal"));
        bill.setFinalRepaymentTime(item.optString("finalRepaymentTime"));
        bill.setStatus(item.optInt("status"));
        bill.setRemark(item.optString("remark"));
        // The key overDueDays lands in the exceeDays field, which is read back through
        // getExceeDays.
        bill.setExceeDays(item.optInt("overDueDays"));
        bill.setOverDueInterest(item.optInt("overDueInterest"));
        bill.setOverDueTotalFee(item.optInt("overDueTotalFee"));
        bill.setAdvanceInterest(item.optInt("advanceInterest"));
        bill.setAdvanceTotalFee(item.optInt("advanceTotalFee"));
        bill.setOriginalTotalFee(item.optInt("originalTotalFee"));
        bill.setOverDueTotal(item.optInt("overDueTotal"));
        bill.setAdvanceTotal(item.optInt("advanceTotal"));
        // No key in the input is required, so even an empty JSON object yields a bean with zeros
        // and empty or "0" strings.
        return bill;
    }
}
