/*
 * Common reply envelope: only code "0" means success, and a missing code counts as failure.
 */
package com.gallero.xlabel.dto;

public class BaseResult {
    private String code;
    private String msg;

    public boolean isOk() {
        return "0".equals(code);
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
