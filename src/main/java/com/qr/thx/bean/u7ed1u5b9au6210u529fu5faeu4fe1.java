/*
 * Holds a user_id and a token, each of which can be read through a getter.
 */
package com.qr.thx.bean;

public class u7ed1u5b9au6210u529fu5faeu4fe1 {
    private int user_id;
    private String token;

    public int getUser_id() {
        return user_id;
    }

    public String getToken() {
        return token;
    }
}
