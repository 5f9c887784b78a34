/*
 * Holds two independent lists for the home page: ads that each carry a picture path and links that
 * each carry a site URL. Nothing here ties an ad to a link.
 */
package com.qr.thx.bean;

import java.util.List;

public class HomePageData {
    private List<AdBean> ad;
    private List<LinkBean> link;

    public List<AdBean> getAd() {
        return ad;
    }

    public List<LinkBean> getLink() {
        return link;
    }

    public static class AdBean {
        private String picture_path;

        public String getPicture_path() {
            return picture_path;
        }
    }

    public static class LinkBean {
        private String site_url;

        public String getSite_url() {
            return site_url;
        }
    }
}
