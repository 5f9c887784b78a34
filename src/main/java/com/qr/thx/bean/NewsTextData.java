/*
 * Holds a list of news items that keep only a title. getList returns the stored list itself.
 */
package com.qr.thx.bean;

import java.util.List;

public class NewsTextData {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
