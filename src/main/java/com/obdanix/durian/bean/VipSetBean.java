/*
 * Holds the member page settings two levels deep. The reply's data object wraps a second data
 * object, the Inner type, which pairs int switches with the content objects they describe.
 * Reaching any switch takes getData().getData(), and either step can return null. The switches and
 * the parts are separate fields, so a caller decides on its own which part a switch governs.
 */
package com.obdanix.durian.bean;

import java.util.List;

/**
 * 会员页面配置: data.data holds the switches (is_head, the *_id fields) and the parts they turn on.
 */
public class VipSetBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * Null when the reply lacks the inner object; callers go through this getter before they
         * can read any switch.
         */
        private Inner data;

        public Inner getData() {
            return data;
        }

        public void setData(Inner data) {
            this.data = data;
        }
    }

    /**
     * Plain holder with no logic; every getter returns its field as stored.
     */
    public static class Inner {

        /**
         * A switch missing from the reply keeps Java's default of 0, so an absent switch reads the
         * same as one sent as 0.
         */
        private int is_head;
        private int visit_id;
        private int material_id;
        private int is_top;
        private int is_exchange;
        private int head_id;
        private int remark_id;
        /**
         * The parts are objects and stay null unless set; nothing in this type ties a part to its
         * int switch, so a set switch can still come with a null part.
         */
        private Item visit;
        private Item material;
        private Item top;
        private Item head;
        private Remark remark;

        public int getIs_head() {
            return is_head;
        }

        public int getVisit_id() {
            return visit_id;
        }

        public int getMaterial_id() {
            return material_id;
        }

        public int getIs_top() {
            return is_top;
        }

        public int getIs_exchange() {
            return is_exchange;
        }

        public int getHead_id() {
            return head_id;
        }

        public int getRemark_id() {
            return remark_id;
        }

        public Item getVisit() {
            return visit;
        }

        public Item getMaterial() {
            return material;
        }

        public Item getTop() {
            return top;
        }

        public Item getHead() {
            return head;
        }

        public Remark getRemark() {
            return remark;
        }

        public void setIs_head(int is_head) {
            this.is_head = is_head;
        }

        public void setVisit_id(int visit_id) {
            this.visit_id = visit_id;
        }

        public void setMaterial_id(int material_id) {
            this.material_id = material_id;
        }

        public void setIs_top(int is_top) {
            this.is_top = is_top;
        }

        public void setIs_exchange(int is_exchange) {
            this.is_exchange = is_exchange;
        }

        public void setHead_id(int head_id) {
            this.head_id = head_id;
        }

        public void setRemark_id(int remark_id) {
            this.remark_id = remark_id;
        }

        public void setVisit(Item visit) {
            this.visit = visit;
        }

        public void setMaterial(Item material) {
            this.material = material;
        }

        public void setTop(Item top) {
            this.top = top;
        }

        public void setHead(Item head) {
            this.head = head;
        }

        public void setRemark(Remark remark) {
            this.remark = remark;
        }
    }

    /**
     * Carries one text value, shared by the visit, material, top and head parts.
     */
    public static class Item {

        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Unlike Item, it carries a list of text lines rather than one string; the list is null when
     * absent.
     */
    public static class Remark {

        private List<String> content;

        public List<String> getContent() {
            return content;
        }

        public void setContent(List<String> content) {
            this.content = content;
        }
    }
}
