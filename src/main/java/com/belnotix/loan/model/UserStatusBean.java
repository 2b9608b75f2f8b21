/*
 * Serializable snapshot of a user's account state: an overall status, a blacklist flag, an
 * approval state and five bigprove state codes, all ints, plus creation and update times kept as
 * strings. Callers set each value separately and the class derives nothing from them, so the
 * overall status is not computed from the other codes.
 */
package com.belnotix.loan.model;

import java.io.Serializable;

public class UserStatusBean implements Serializable {

    /**
     * Overall status code, independent of approve and the bigprove fields below.
     */
    private int status;
    /**
     * 用户id
     */
    private int uid;
    /**
     * updated_at
     */
    private String updatedAt;
    /**
     * created_at
     */
    private String createdAt;
    /**
     * 是否在黑名单中
     */
    private int inBlack;
    /**
     * 贷款审批状态
     */
    private int approve;
    /**
     * 芝麻信用状态
     */
    private int bigproveZmxy;
    /**
     * 个人信息
     */
    private int bigproveIdphoto;
    /**
     * 基本信息
     */
    private int bigproveBase;
    /**
     * 通信者补充状态
     */
    private int bigproveCommerce;
    /**
     * 手机认证状态
     */
    private int bigproveMobile;

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getBigproveZmxy() {
        return this.bigproveZmxy;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public int getBigproveIdphoto() {
        return this.bigproveIdphoto;
    }

    public void setBigproveZmxy(int bigproveZmxy) {
        this.bigproveZmxy = bigproveZmxy;
    }

    public int getBigproveBase() {
        return this.bigproveBase;
    }

    public void setBigproveIdphoto(int bigproveIdphoto) {
        this.bigproveIdphoto = bigproveIdphoto;
    }

    public int getBigproveCommerce() {
        return this.bigproveCommerce;
    }

    public void setBigproveBase(int bigproveBase) {
        this.bigproveBase = bigproveBase;
    }

    public int getBigproveMobile() {
        return this.bigproveMobile;
    }

    public void setBigproveCommerce(int bigproveCommerce) {
        this.bigproveCommerce = bigproveCommerce;
    }

    public int getApprove() {
        return this.approve;
    }

    public void setBigproveMobile(int bigproveMobile) {
        this.bigproveMobile = bigproveMobile;
    }

    public void setApprove(int approve) {
        this.approve = approve;
    }

    /**
     * Prints snake_case labels such as updated_at, in_black and bigprove_zmxy instead of the field
     * names, under the label UserStatus, so search logs for those keys and not for the Java names.
     * For example, approve=2 and inBlack=0 print as approve=2, in_black=0.
     */
    public String toString() {
        return "UserStatus{status=" + this.status + ", uid=" + this.uid + ", updated_at=\'" + this.updatedAt + '\'' + ", created_at=\'" + this.createdAt + '\'' + ", in_black=" + this.inBlack + ", approve=" + this.approve + ", bigprove_zmxy=" + this.bigproveZmxy + ", bigprove_idphoto=" + this.bigproveIdphoto + ", bigprove_base=" + this.bigproveBase + ", bigprove_commerce=" + this.bigproveCommerce + ", bigprove_mobile=" + this.bigproveMobile + '}';
    }
}
