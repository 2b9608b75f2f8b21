/*
 * Keeps the app's login state, login token, device id, pending APK download id and several model
 * objects in one SharedPreferences file. init must be called once with a context before any
 * getInstance call, which otherwise throws. Primitive values go straight into preferences. Model
 * objects pass through saveObject and getObject, which turn them into Java-serialized,
 * Base64-encoded strings and back. Every write commits synchronously through one shared editor, so
 * each setter has persisted its value by the time it returns.
 */
package com.belnotix.loan.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.belnotix.loan.model.CashAccountBean;
import com.belnotix.loan.model.ContactStateBean;
import com.belnotix.loan.model.EnvironmentBean;
import com.belnotix.loan.model.LastSuccessLoginInfoBean;
import com.belnotix.loan.model.LoanStatusBean;
import com.belnotix.loan.model.PersonInfoBean;
import com.belnotix.loan.model.UserBean;
import com.belnotix.loan.model.UserStatusBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class SharedPrefsHelper {
    private static final String SHARE_PREFERENCE_NAME = "zhangzhong";
    private static final String SHARED_KEY_LOGIN_USER = "shared_key_login_user";
    private static final String SHARED_KEY_UPDATE_APK = "shared_key_update_apk";
    private static final String SHARED_KEY_LOGIN_TOKEN = "shared_key_login_token";
    private static final String SHARED_KEY_USER_IS_LOGIN = "shared_key_user_is_login";
    private static final String SHARED_KEY_ENVIRONMENT = "shared_key_environment";
    private static final String SHARED_KEY_CONTACT_DATA = "shared_key_contact_data";
    private static final String SHARED_KEY_PERSON_INFO = "shared_key_person_info";
    private static final String SHARED_KEY_LOGIN_USER_STATUS="shared_key_login_user_status";
    private static final String SHARED_DEVICE_ID="shared_device_id";
    private static final String SHARED_KEY_LOGIN_USER_CASHACCOUNT="shared_key_login_user_cashaccount";
    private static final String SHARED_KEY_LOGIN_USER_LOAN_STATUS="shared_key_login_user_loan_status";
    private static final String SHARED_KEY_LASTLOGININFO="shared_key_lastlogininfo";
    /**
     * Static and shared by all callers; it is set only by the constructor that init runs.
     */
    private static SharedPreferences prefs;
    private static SharedPrefsHelper instance;
    /**
     * One editor is reused for every write. Each setter puts a single key and commits at once, so
     * no change waits for a later call.
     */
    private static SharedPreferences.Editor editor;
    private SharedPrefsHelper(Context context) {
        prefs = context.getSharedPreferences(SHARE_PREFERENCE_NAME,
                Context.MODE_MULTI_PROCESS);
        editor = prefs.edit();
    }

    /**
     * Throws instead of creating the instance lazily, because no context is available here.
     */
    public static SharedPrefsHelper getInstance() {
        if (instance == null) {
            throw new RuntimeException("please init first!");
        }
        return instance;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. Later calls do
     * nothing, even when given a different context.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new SharedPrefsHelper(context);
        }
    }

    /**
     * Holds the id that DownloadManager.enqueue returned, which ApkDownloader later uses to query
     * or remove that download.
     */
    public void setUpdateApk(long id) {
        editor.putLong(SHARED_KEY_UPDATE_APK, id);
        editor.commit();
    }

    public void setCashAccount(CashAccountBean cashAccount) {
        saveObject(SHARED_KEY_LOGIN_USER_CASHACCOUNT, cashAccount);
    }

    public void setContactData(ContactStateBean contactData) {
        saveObject(SHARED_KEY_CONTACT_DATA, contactData);
    }

    public void setEnvironment(EnvironmentBean environment) {
        saveObject(SHARED_KEY_ENVIRONMENT, environment);
    }

    public void setLastLoginInfo(LastSuccessLoginInfoBean lastLoginInfo) {
        saveObject(SHARED_KEY_LASTLOGININFO, lastLoginInfo);
    }

    public void setLoginUserLoanStatus(LoanStatusBean loanStatus) {
        saveObject(SHARED_KEY_LOGIN_USER_LOAN_STATUS, loanStatus);
    }

    public void setPersonInfo(PersonInfoBean personInfo) {
        saveObject(SHARED_KEY_PERSON_INFO, personInfo);
    }

    public void setLoginUser(UserBean user) {
        saveObject(SHARED_KEY_LOGIN_USER, user);
    }

    public void setLoginUserStatus(UserStatusBean status){
        saveObject(SHARED_KEY_LOGIN_USER_STATUS, status);
    }

    public void setDeviceId(String id) {
        editor.putString(SHARED_DEVICE_ID, id);
        editor.commit();
    }

    //  对象持久化
    public void saveObject(String sharedKey, Object object) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // Base64.DEFAULT breaks the output into lines, and getObject decodes with the same
            // flag, which accepts those line breaks.
            String value = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            editor.putString(sharedKey, value);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public void setUserLogin(boolean isLogin) {
        editor.putBoolean(SHARED_KEY_USER_IS_LOGIN, isLogin);
        editor.commit();
    }

    public void setLoginToken(String loginToken) {
        editor.putString(SHARED_KEY_LOGIN_TOKEN, loginToken);
        editor.commit();
    }

    /**
     * False when the flag was never written.
     */
    public boolean isUserLogin() {
        return prefs.getBoolean(SHARED_KEY_USER_IS_LOGIN, false);
    }

    /**
     * Empty string when nothing is stored, which DeviceUtil treats as no id.
     */
    public String getDeviceId() {
        return prefs.getString(SHARED_DEVICE_ID, "");
    }

    /**
     * 0 when no download id has been stored yet.
     */
    public long getUpdateApk() {
        return prefs.getLong(SHARED_KEY_UPDATE_APK, 0);
    }

    public UserBean getLoginUser() {
        return getObject(SHARED_KEY_LOGIN_USER, UserBean.class);
    }

    /**
     * Empty string, not null, when no token has been saved.
     */
    public String getLoginToken() {
        return prefs.getString(SHARED_KEY_LOGIN_TOKEN, "");
    }

    public EnvironmentBean getEnvironment() {
        return getObject(SHARED_KEY_ENVIRONMENT, EnvironmentBean.class);
    }

    public UserStatusBean getLoginUserStatus() {
        return getObject(SHARED_KEY_LOGIN_USER_STATUS, UserStatusBean.class);
    }

    public ContactStateBean getContactData() {
        return getObject(SHARED_KEY_CONTACT_DATA, ContactStateBean.class);

    }

    public PersonInfoBean getPersonInfo() {
        return getObject(SHARED_KEY_PERSON_INFO, PersonInfoBean.class);
    }

    public CashAccountBean getCashAccount() {
        return getObject(SHARED_KEY_LOGIN_USER_CASHACCOUNT, CashAccountBean.class);
    }

    public LastSuccessLoginInfoBean getLastLoginInfo() {
       return getObject(SHARED_KEY_LASTLOGININFO, LastSuccessLoginInfoBean.class);
    }

    /**
     * Returns null when the key is missing or decoding fails, because every exception from Base64
     * decoding through deserialization is printed and swallowed. The cast to T is unchecked at
     * runtime here. A stored object of another class therefore surfaces as a ClassCastException
     * where the caller uses the result as T, not inside this method.
     */
    public <T> T getObject(String key, Class<T> tClass) {
        T object = null;
        String value = prefs.getString(key, null);
        if (value != null) {
            ByteArrayInputStream byteArrayInputStream = null;
            ObjectInputStream objectInputStream = null;
            try {
                byte[] base64DecoderBytes = Base64.decode(value, Base64.DEFAULT);
                byteArrayInputStream = new ByteArrayInputStream(base64DecoderBytes);
                objectInputStream = new ObjectInputStream(byteArrayInputStream);
                object = (T) objectInputStream.readObject();
            } catch (StreamCorruptedException streamCorruptedException) {
                streamCorruptedException.printStackTrace();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            } catch (ClassNotFoundException classNotFoundException) {
                classNotFoundException.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                try {
                    if (byteArrayInputStream != null) {
                        byteArrayInputStream.close();
                    }
                    if (objectInputStream != null) {
                        objectInputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return object;
    }
}
