/*
 * Holds the banner reply as two nested levels. The outer data object wraps the banner_invite flag
 * and a list of Items, and each Item's content is one image entry.
 */
package com.obdanix.durian.bean;

import java.util.List;

/**
 * 首页轮播: banner_invite 1 adds the invite entry; data holds the image addresses.
 */
public class BannerBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private int banner_invite;
        /**
         * Null until set; nothing here defaults it to an empty list, so readers check it before
         * iterating.
         */
        private List<Item> data;

        public int getBanner_invite() {
            return banner_invite;
        }

        public List<Item> getData() {
            return data;
        }

        public void setBanner_invite(int banner_invite) {
            this.banner_invite = banner_invite;
        }

        public void setData(List<Item> data) {
            this.data = data;
        }
    }

    public static class Item {

        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
