/*
 * Extends BaseBean with a list of SearchHistoryDataBean entries, null until setData assigns one.
 */
package com.bridalia.honeypomelo.bean;

import java.util.List;

public class SearchHistoryBean extends BaseBean{
    private List<SearchHistoryDataBean> data;

    public List<SearchHistoryDataBean> getData() {
        return data;
    }

    public void setData(List<SearchHistoryDataBean> data) {
        this.data = data;
    }
}
