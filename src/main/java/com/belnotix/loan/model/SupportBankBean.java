/*
 * Plain name-and-code pair for a bank entry; unlike the other model classes here, it is not
 * Serializable.
 */
package com.belnotix.loan.model;

public class SupportBankBean {

    private String name;
    private String code;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String toString() {
        return "SupportBankBean{name=\'" + this.name + '\'' + ", code=\'" + this.code + '\'' + '}';
    }
}
