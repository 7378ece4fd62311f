/*
 * Holds the member tier list. Each row has an id, a price and an original price as text, and a
 * length in whole days.
 */
package com.obdanix.durian.bean;

import java.util.List;

/**
 * 会员列表. money and originalMoney are text.
 */
public class VipListResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        /**
         * Text, so PriceAdapter passes it through StringUtil.ifMoney before putting ￥ in front.
         */
        private String money;
        /**
         * PriceAdapter shows this with a 天 suffix; for example, 30 is shown as 30天.
         */
        private int day_time;
        private String originalMoney;

        public int getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }

        public int getDay_time() {
            return day_time;
        }

        public String getOriginalMoney() {
            return originalMoney;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setDay_time(int day_time) {
            this.day_time = day_time;
        }

        public void setOriginalMoney(String originalMoney) {
            this.originalMoney = originalMoney;
        }
    }
}
