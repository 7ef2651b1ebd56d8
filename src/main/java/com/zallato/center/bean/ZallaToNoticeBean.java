/*
 * Plain holder for a notice's id, time and navId values.
 */
package com.zallato.center.bean;

public class ZallaToNoticeBean {
    public String id;
    public String time;
    public String navId;
}
