package com.obdanix.durian.bean;

/**
 * 支付宝下单: data is the order string handed to PayTask.payV2.
 */
public class OrderResponse {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
