/*
 * Immutable holder for an API reply: a success flag, a message and an untyped data payload, all
 * set once in the constructor.
 */
package com.melnelor.bdf.base.common.result;

/**
 * 接口返回的统一结果：是否成功、提示信息和数据。
 */
public class Result {

    private boolean success;
    private String message;
    private Object data;

    public Result(boolean success, String message, Object data) {
        this.success = success;
        this.message = message;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
