/*
 * Holds a loan summary as ints: uid, account id, loan count, overdue count and a total amount. The
 * two counts and the total can be read back. uid and the account id are visible only through
 * toString.
 */
package com.belnotix.loan.model;

import java.io.Serializable;

/**
 * 贷款状态bean 类
 */
public class LoanStatusBean implements Serializable {

    private int uid;
    private int accountId;
    /**
     * Like every int field here, this defaults to 0, so an unset bean reads 0 for both counts and
     * the total.
     */
    private int loanCount;
    private int overdueCount;
    private int totalAmount;

    public int getLoanCount() {
        return loanCount;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getOverdueCount() {
        return overdueCount;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setLoanCount(int loanCount) {
        this.loanCount = loanCount;
    }

    public void setOverdueCount(int overdueCount) {
        this.overdueCount = overdueCount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    @Override
    public String toString() {
        // Prints under the label LoanStatus, not the class name.
        return "LoanStatus{" +
                "uid=" + uid +
                ", accountId=" + accountId +
                ", loanCount=" + loanCount +
                ", overdueCount=" + overdueCount +
                ", totalAmount=" + totalAmount +
                '}';
    }
}
