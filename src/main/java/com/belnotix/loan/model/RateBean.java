/*
 * Serializable holder for one bill's money figures and status: principal, interest and fee totals,
 * an overall total, and several overdue, early-settlement and original-amount figures. Every value
 * is a plain int that starts at 0 and changes only through its setter; the class computes nothing,
 * so no field is derived from another. Callers fill it with setters, then read the exposed values
 * through getters or print all of them on one line with toString.
 */
package com.belnotix.loan.model;

import java.io.Serializable;

/**
 * Relies on the default serialVersionUID, which is computed from the class structure; adding,
 * removing or retyping a field changes it, and forms serialized before the change will then fail
 * to deserialize.
 */
public class RateBean implements Serializable {

    /**
     * 本金合计
     */
    private int principal;
    /**
     * 利息合计
     */
    private int interest;
    /**
     * 服务费合计
     */
    private int fee;
    /**
     * 还款合计
     */
    private int totalAmount;
    /**
     * 催告函
     */
    private int dunJaoFee;
    /**
     * 账单状态
     */
    private int status;
    /**
     * 逾期天数
     */
    private int exceedDays;
    /**
     * 逾期罚息合计
     */
    private int overDueInterest;
    /**
     * 逾期金额总额
     */
    private int overDueTotalFee;
    /**
     * 提前结清罚息合计
     */
    private int advanceInterest;
    /**
     * 提前结清最终还款金额
     */
    private int advanceTotalFee;
    /**
     * 原始的发生逾期调整金额总计
     */
    private int originalDueOutTotal;
    /**
     * 原始的最终应还金额
     */
    private int originalTotalFee;
    /**
     * 发生逾期避免逾期服务费
     */
    private int dueoutFee;
    /**
     * 发生逾期避免逾期利息
     */
    private int dueoutInterest;

    public int getPrincipal() {
        return this.principal;
    }

    /**
     * Like every setter here, stores the argument as given, with no check on sign or range, so a
     * negative amount or day count is kept as it is.
     */
    public void setPrincipal(int principal) {
        this.principal = principal;
    }

    public int getInterest() {
        return this.interest;
    }

    public void setInterest(int interest) {
        this.interest = interest;
    }

    public int getFee() {
        return this.fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public int getTotalAmount() {
        return this.totalAmount;
    }

    /**
     * totalAmount is stored on its own and never recomputed; after changing principal, interest or
     * fee, set it again if it must still equal their sum.
     */
    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getDunJaoFee() {
        return this.dunJaoFee;
    }

    public void setDunJaoFee(int dunJaoFee) {
        this.dunJaoFee = dunJaoFee;
    }

    public int getExceedDays() {
        return this.exceedDays;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOverDueInterest() {
        return this.overDueInterest;
    }

    public void setExceedDays(int exceedDays) {
        this.exceedDays = exceedDays;
    }

    public int getOverDueTotalFee() {
        return this.overDueTotalFee;
    }

    public void setOverDueInterest(int overDueInterest) {
        this.overDueInterest = overDueInterest;
    }

    public int getAdvanceInterest() {
        return this.advanceInterest;
    }

    public void setOverDueTotalFee(int overDueTotalFee) {
        this.overDueTotalFee = overDueTotalFee;
    }

    public int getAdvanceTotalFee() {
        return this.advanceTotalFee;
    }

    public void setAdvanceInterest(int advanceInterest) {
        this.advanceInterest = advanceInterest;
    }

    public int getOriginalTotalFee() {
        return this.originalTotalFee;
    }

    public void setAdvanceTotalFee(int advanceTotalFee) {
        this.advanceTotalFee = advanceTotalFee;
    }

    public int getDueoutFee() {
        return this.dueoutFee;
    }

    public void setOriginalTotalFee(int originalTotalFee) {
        this.originalTotalFee = originalTotalFee;
    }

    public int getDueoutInterest() {
        return this.dueoutInterest;
    }

    public void setDueoutFee(int dueoutFee) {
        this.dueoutFee = dueoutFee;
    }

    public void setDueoutInterest(int dueoutInterest) {
        this.dueoutInterest = dueoutInterest;
    }

    /**
     * Concatenates all fifteen fields in declaration order; a new bean prints every value as 0,
     * for example RateBean{principal=0, interest=0, ...}.
     */
    public String toString() {
        return "RateBean{principal=" + this.principal + ", interest=" + this.interest + ", fee=" + this.fee + ", totalAmount=" + this.totalAmount + ", dunJaoFee=" + this.dunJaoFee + ", status=" + this.status + ", exceedDays=" + this.exceedDays + ", overDueInterest=" + this.overDueInterest + ", overDueTotalFee=" + this.overDueTotalFee + ", advanceInterest=" + this.advanceInterest + ", advanceTotalFee=" + this.advanceTotalFee + ", originalDueOutTotal=" + this.originalDueOutTotal + ", originalTotalFee=" + this.originalTotalFee + ", dueoutFee=" + this.dueoutFee + ", dueoutInterest=" + this.dueoutInterest + "}";
    }
}
