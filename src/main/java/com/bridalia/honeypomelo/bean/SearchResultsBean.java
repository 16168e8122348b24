/*
 * Extends BaseBean with a list of BookDataBean entries read through getData.
 */
package com.bridalia.honeypomelo.bean;

import java.util.List;

public class SearchResultsBean extends BaseBean{
    private List<BookDataBean> data;

    public List<BookDataBean> getData() {
        return data;
    }

    public void setData(List<BookDataBean> data) {
        this.data = data;
    }
}
