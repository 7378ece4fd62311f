package com.obdanix.durian.bean;

/**
 * An id (a drawable id or a plain number) with its text, for the fixed menus and lists.
 */
public class PublicBean {

    private int id;

    private String content;

    public PublicBean(int id, String content) {
        this.id = id;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
