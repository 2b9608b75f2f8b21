/*
 * Holds environment settings as strings plus one dev flag: accordUrl and apiUrl, the latest
 * Android and iOS versions, the Android download, env, the approve-amount bounds, phone400,
 * weixinMp, weixinQrcode, h5AppDownload and logoUrl. Every field has a setter. Only logoUrl,
 * phone400, weixinMp, weixinQrcode and h5AppDownload have getters. toString prints every field
 * under snake_case labels, which differ from the camelCase field names.
 */
package com.belnotix.loan.model;

import java.io.Serializable;

public class EnvironmentBean implements Serializable {
    private String accordUrl;
    private String androidLastDownload;
    private String androidLastVersion;//Android最新版本号
    private String apiUrl;
    /**
     * A primitive, so it is false until setDev runs. Every other field stays null until its setter
     * is called.
     */
    private boolean dev;
    private String env;
    private String iosLastVersion;//iOS最新版本号
    /**
     * The bounds are kept as text, so any comparison or arithmetic on them needs parsing first,
     * and a non-numeric value is stored without complaint.
     */
    private String maxApproveAmount;//单笔借款最大，分单位
    private String minApproveAmount;//单笔借款最小，分单位
    private String phone400;
    private String weixinMp;
    private String weixinQrcode;
    private String h5AppDownload;
    private String logoUrl;//logo链接

    /**
     * Returns null if setLogoUrl was never called.
     */
    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setDev(boolean dev) {
        this.dev = dev;
    }

    public String getPhone400() {
        return phone400;
    }

    public void setAccordUrl(String accordUrl) {
        this.accordUrl = accordUrl;
    }

    public String getWeixinMp() {
        return weixinMp;
    }

    public void setAndroidLastDownload(String androidLastDownload) {
        this.androidLastDownload = androidLastDownload;
    }

    public String getWeixinQrcode() {
        return weixinQrcode;
    }

    public void setAndroidLastVersion(String androidLastVersion) {
        this.androidLastVersion = androidLastVersion;
    }

    public String getH5AppDownload() {
        return h5AppDownload;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public void setEnv(String env) { this.env = env; }

    public void setIosLastVersion(String iosLastVersion)  {
        this.iosLastVersion = iosLastVersion;
    }

    public void setMaxApproveAmount(String maxApproveAmount) {
        this.maxApproveAmount = maxApproveAmount;
    }

    public void setMinApproveAmount(String minApproveAmount) {
        this.minApproveAmount = minApproveAmount;
    }

    public void setPhone400(String phone400)  {
        this.phone400 = phone400;
    }

    public void setWeixinMp(String weixinMp) {
        this.weixinMp = weixinMp;
    }

    public void setWeixinQrcode(String weixinQrcode) {
        this.weixinQrcode = weixinQrcode;
    }

    public void setH5AppDownload(String h5AppDownload) {
        this.h5AppDownload = h5AppDownload;
    }


    @Override
    public String toString() {
        // The snake_case labels are output text only and play no part in how fields are set.
        return "EnvironmentBean{" +
                "accord_url='" + accordUrl + '\'' +
                ", android_last_download='" + androidLastDownload + '\'' +
                ", android_last_version='" + androidLastVersion + '\'' +
                ", api_url='" + apiUrl + '\'' +
                ", dev=" + dev +
                ", env='" + env + '\'' +
                ", ios_last_version='" + iosLastVersion + '\'' +
                ", max_approve_amount='" + maxApproveAmount + '\'' +
                ", min_approve_amount='" + minApproveAmount + '\'' +
                ", phone_400='" + phone400 + '\'' +
                ", weixin_mp='" + weixinMp + '\'' +
                ", weixin_qrcode='" + weixinQrcode + '\'' +
                ", h5_app_download='" + h5AppDownload + '\'' +
                ", logo_url='" + logoUrl + '\'' +
                '}';
    }
}
