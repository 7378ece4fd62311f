/*
 * Holds an int status and a list of Data records, each carrying id, status, status_num, title,
 * code and pay_status with plain getters and setters and no checks. Data is a non-static inner
 * class, so building one in code needs a ChannelBean to attach to, as in bean.new Data().
 */
package com.obdanix.durian.bean;

import java.util.List;

/**
 * 支付通道
 */
public class ChannelBean {

    // 内部类  数据字段
    public class Data {

        private int id;

        private int status;

        private String pay_status;

        private int status_num;

        private String title;

        private String code;


        public String getCode() {
            return code;
        }

        public int getId() {
            return id;
        }

        public String getPay_status() {
            return pay_status;
        }

        public int getStatus() {
            return status;
        }

        /**
         * The accessor says StatusNum while the field is status_num, so field-based binding uses
         * the key status_num and accessor-based binding uses statusNum.
         */
        public int getStatusNum() {
            return status_num;
        }

        public String getTitle() {
            return title;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPay_status(String pay_status) {
            this.pay_status = pay_status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStatusNum(int status_num) {
            this.status_num = status_num;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    // 根类  状态码

    private int status;


    // 字段转成列表
    private List<Data> data;


    /**
     * Returns the stored list as is; null until set.
     */
    public List<Data> getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
