/*
 * Pairs a code_key string with an img_url string, each of which can be read only through a getter.
 */
package com.qr.thx.bean;

public class u56feu5f62u9a8cu8bc1u7801 {
    private String code_key;
    private String img_url;

    public String getCode_key() {
        return code_key;
    }

    public String getImg_url() {
        return img_url;
    }
}
