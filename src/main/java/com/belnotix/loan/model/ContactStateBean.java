/*
 * Records whether the contact book has been uploaded, together with the list of contacts. Both are
 * written through setters and read back only through toString.
 */
package com.belnotix.loan.model;

import java.io.Serializable;
import java.util.List;

public class ContactStateBean implements Serializable {
    /**
     * Starts false, so a fresh bean reports no upload until setUploadContact(true) runs.
     */
    private boolean isUploadContact = false;//是否上传通讯录
    /**
     * Null until set, and toString then prints null. Serializing the bean also needs the list
     * implementation to be Serializable.
     */
    private List<ContactBean> contactBeens;//通讯录

    public void setContactBeens(List<ContactBean> contactBeens) {
        this.contactBeens = contactBeens;
    }

    public void setUploadContact(boolean uploadContact) {
        isUploadContact = uploadContact;
    }

    @Override
    public String toString() {
        return "ContactStateBean{" +
                "isUploadContact=" + isUploadContact +
                ", contactBeens=" + contactBeens +
                '}';
    }
}
