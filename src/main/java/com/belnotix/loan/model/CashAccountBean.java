/*
 * Holds one cash account's figures: total amount, account id, frozen status and frozen amount,
 * remaining available amount, and an update time. Every field has a setter. Only amount and
 * available can be read back, and toString prints all six.
 */
package com.belnotix.loan.model;

import java.io.Serializable;

/**
 * 资金账户JavaBean
 */
public class CashAccountBean implements Serializable {

    /**
     * The amounts are plain ints with no check that available or frozenAmount stays within amount.
     */
    private int amount;//总额度
    private int accountId;//账号id
    private int frozenStatus;//冻结状态
    /**
     * Kept as plain text; nothing here parses it.
     */
    private String updateTime;
    private int available;//剩余可用额度
    private int frozenAmount;//冻结金额，分单位

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getAvailable() {
        return available;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setFrozenStatus(int frozenStatus) {
        this.frozenStatus = frozenStatus;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public void setFrozenAmount(int frozenAmount) {
        this.frozenAmount = frozenAmount;
    }

    @Override
    public String toString() {
        // Prints under the label CashAccount, not the class name.
        return "CashAccount{" +
                "amount=" + amount +
                ", accountId=" + accountId +
                ", frozenStatus=" + frozenStatus +
                ", updateTime='" + updateTime + '\'' +
                ", available=" + available +
                ", frozenAmount=" + frozenAmount +
                '}';
    }
}
