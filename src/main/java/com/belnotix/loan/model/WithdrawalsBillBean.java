/*
 * Serializable withdrawal record with int ids, an amount, three further strings, a status code and
 * text timestamps; its only method is toString.
 */
package com.belnotix.loan.model;

import java.io.Serializable;

public class WithdrawalsBillBean implements Serializable {

    private int id;
    private int businessOrderNo;
    private int uid;
    private int amount;
    private String junziNo;
    private String junziSignLink;
    private String kunziLink;
    private int status;
    private String createdAt;
    private String updatedAt;

    /**
     * Prints snake_case keys such as junzi_no and created_at, and quotes the string values.
     */
    public String toString() {
        return "WithdrawalsBillBean{id=" + this.id + ", businessOrderNo=" + this.businessOrderNo + ", uid=" + this.uid + ", amount=" + this.amount + ", junzi_no=\'" + this.junziNo + '\'' + ", junzi_sign_link=\'" + this.junziSignLink + '\'' + ", kunzi_link=\'" + this.kunziLink + '\'' + ", status=" + this.status + ", created_at=\'" + this.createdAt + '\'' + ", updated_at=\'" + this.updatedAt + '\'' + '}';
    }
}
