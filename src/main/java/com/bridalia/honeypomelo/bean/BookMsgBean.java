/*
 * Extends BaseBean with one BookDataBean payload, read and replaced through getData and setData.
 */
package com.bridalia.honeypomelo.bean;

public class BookMsgBean extends BaseBean {
    private BookDataBean data;

    public BookDataBean getData() {
        return data;
    }

    public void setData(BookDataBean data) {
        this.data = data;
    }

}
