package com.dormefen.videoclip.entity;

/**
 * One server reply: code 1 means success, info is the server's message and data is whatever the
 * callback's onHandleJSON made of the reply's "data" object (null when it had none).
 */
public class Result {

    private int code;
    private String info;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
