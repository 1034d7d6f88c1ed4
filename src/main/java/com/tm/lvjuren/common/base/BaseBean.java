/*
 * Envelope of every server answer with a typed data payload; only code 1 counts as success, any
 * other code as failure.
 */
package com.tm.lvjuren.common.base;

public class BaseBean<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /**
     * code 1 成功; 0 与 2002 为失败
     */
    public boolean isSuccess() {
        return code == 1;
    }
}
