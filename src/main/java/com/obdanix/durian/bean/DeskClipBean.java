/*
 * Holds one list reply in which folders and scripts share a single row type. sfolder_id tells them
 * apart and links each script to the id of its folder.
 */
package com.obdanix.durian.bean;

import java.util.List;

/**
 * 台本夹列表: folders (sfolder_id 0) first, then scripts (sfolder_id is their folder's id, or -1
 * when in no folder).
 */
public class DeskClipBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        private String title;
        private String content;
        /**
         * HomeAdapter treats exactly 0 as a folder, and any other value, -1 included, as a script;
         * for example, a row with sfolder_id 5 is a script in the folder whose id is 5.
         */
        private int sfolder_id;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getSfolder_id() {
            return sfolder_id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setSfolder_id(int sfolder_id) {
            this.sfolder_id = sfolder_id;
        }
    }
}
