/*
 * Holds a single private mobile string and declares no accessors or constructor.
 */
package com.qr.thx.bean;

public class u53d1u9001u6210u529f {
    private String mobile;
}
