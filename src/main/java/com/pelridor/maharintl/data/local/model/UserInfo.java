/*
 * Holds one account's fields as strings that are set once through the constructor and only read
 * afterwards. Several getters return the same field under a different name. The class is
 * Serializable so the whole object can be stored and restored as one value.
 */
package com.pelridor.maharintl.data.local.model;

import java.io.Serializable;

/**
 * The signed-in user as kept on the device (a one-element list stored under "user").
 */
public class UserInfo implements Serializable {
    private String id;
    private String name;
    private String image;
    private String token;
    private String userType;
    private String expireDate;
    private String phoneNumber;
    private String subscriptionState;
    private String userCode;

    /**
     * Stores each argument as given without any check, so any field may be null.
     */
    public UserInfo(String id, String name, String image, String token, String userType,
                    String expireDate, String phoneNumber, String subscriptionState,
                    String userCode) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.token = token;
        this.userType = userType;
        this.expireDate = expireDate;
        this.phoneNumber = phoneNumber;
        this.subscriptionState = subscriptionState;
        this.userCode = userCode;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the same id field as getId.
     */
    public String getUserId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * getName, getUsername and getUserName all return the one name field.
     */
    public String getUsername() {
        return name;
    }

    public String getUserName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    /**
     * Returns the same image field as getImage.
     */
    public String getAvatar() {
        return image;
    }

    /**
     * The session token sent with authenticated requests.
     */
    public String getToken() {
        return token;
    }

    public String getUserType() {
        return userType;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSubscriptionState() {
        return subscriptionState;
    }

    public String getUserCode() {
        return userCode;
    }
}
