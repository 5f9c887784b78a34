/*
 * Holds course list entries with an id, a name and a picture URL. The course adapters show the
 * name and the picture, which leaves the id to whoever handles a tap.
 */
package com.qr.thx.bean;

import java.util.List;

public class ExperienceCourseData {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String name;
        private String picture;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPicture() {
            return picture;
        }
    }
}
