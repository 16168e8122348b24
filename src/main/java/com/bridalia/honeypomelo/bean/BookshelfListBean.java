/*
 * Extends BaseBean with a list of bookshelf entries; the list is null until setData assigns one.
 */
package com.bridalia.honeypomelo.bean;

import java.util.List;

public class BookshelfListBean extends BaseBean {
    private List<BookshelfDataBean> data;

    public List<BookshelfDataBean> getData() {
        return data;
    }

    public void setData(List<BookshelfDataBean> data) {
        this.data = data;
    }
}
