package com.belnotix.loan.model;

/**
 * Not Serializable, unlike the other beans here. code can be set but only name has a getter.
 */
public class SupportBankBean {

    private String name;
    private String code;

    public String getName() {
        return this.name;
    }

    public void setName(String paramString) {
        this.name = paramString;
    }

    public void setCode(String paramString) {
        this.code = paramString;
    }

    public String toString() {
        return "SupportBankBean{name=\'" + this.name + '\'' + ", code=\'" + this.code + '\'' + '}';
    }
}
