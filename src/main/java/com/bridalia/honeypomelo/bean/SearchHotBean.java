/*
 * Extends BaseBean with a list of SearchHotDataBean entries returned through getData.
 */
package com.bridalia.honeypomelo.bean;

import java.util.List;

public class SearchHotBean extends BaseBean {
    private List<SearchHotDataBean> data;

    public List<SearchHotDataBean> getData() {
        return data;
    }

    public void setData(List<SearchHotDataBean> data) {
        this.data = data;
    }
}
