/*
 * Holds an integer innerCode together with two text fields, innerDesc and message, each exposed
 * through a plain getter and setter; the int defaults to 0 and both strings to null.
 */
package com.bridalia.honeypomelo.bean;

public class SYSDKBean {
    private int innerCode;
    private String innerDesc;
    private String message;

    public int getInnerCode() {
        return innerCode;
    }

    public String getInnerDesc() {
        return innerDesc;
    }

    public String getMessage() {
        return message;
    }

    public void setInnerCode(int innerCode) {
        this.innerCode = innerCode;
    }

    public void setInnerDesc(String innerDesc) {
        this.innerDesc = innerDesc;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
