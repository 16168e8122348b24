/*
 * Extends BaseBean with a list of reading-history entries, held in a public field that getData and
 * setData also expose.
 */
package com.bridalia.honeypomelo.bean;

import java.util.List;

public class ReadHistoryBean extends BaseBean {

    public List<ReadHistoryDataBean> data;

    public List<ReadHistoryDataBean> getData() {
        return data;
    }

    public void setData(List<ReadHistoryDataBean> data) {
        this.data = data;
    }
}
