/*
 * Holds subjects, each with a name and its list of book versions (an id and a name). Banben shows
 * one row per subject and one radio button per version, and it records the version's position in
 * that list as the choice.
 */
package com.qr.thx.base;

import java.util.List;

/** The book versions of an experience course, one list per subject. */
public class PopupData {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String name;
        private List<VersionBean> version;

        public String getName() {
            return name;
        }

        public List<VersionBean> getVersion() {
            return version;
        }
    }

    public static class VersionBean {
        private int bookversion_id;
        private String name;

        public int getBookversion_id() {
            return bookversion_id;
        }

        public String getName() {
            return name;
        }
    }
}
