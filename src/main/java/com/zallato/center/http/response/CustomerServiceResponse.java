/*
 * Holds the status code, message and a data object with a single tel field; members stay at their
 * defaults when absent.
 */
package com.zallato.center.http.response;

/** sdk/customer.do 的响应 (Gson) */
public class CustomerServiceResponse {
    private int status;
    private String msg;
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        public String tel;
    }
}
