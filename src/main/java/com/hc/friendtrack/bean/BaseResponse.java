/*
 * Envelope of a server reply, filled by Gson: code 0 means success, and the two-argument
 * constructor builds a local failure whose data stays null.
 */
package com.hc.friendtrack.bean;

public class BaseResponse<T> {
    private int code;
    private String message;
    private T data;

    public BaseResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
