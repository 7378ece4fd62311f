package com.obdanix.durian.bean;

/**
 * The plain answer of most requests: status 1 is success, result is the text to show.
 */
public class UserEdit {

    private int status;

    private String result;

    public int getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
