/*
 * Holds a list of grades, each an id with its display text. It has only getters, so it is
 * read-only once filled.
 */
package com.qr.thx.bean;

import java.util.List;

public class GradeData {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String text;

        public int getId() {
            return id;
        }

        public String getText() {
            return text;
        }
    }
}
