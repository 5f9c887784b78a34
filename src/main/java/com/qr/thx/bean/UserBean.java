/*
 * Holds the user that SpTools saves as JSON: an id, a token and a mobile. SpTools treats a user
 * whose token is empty or missing as logged out.
 */
package com.qr.thx.bean;

public class UserBean {
    private int id;
    private String token;
    private String mobile;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
