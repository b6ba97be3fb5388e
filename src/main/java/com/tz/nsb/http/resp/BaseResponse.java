/*
 * Base bean for parsed replies: retCode and retMsg form the status pair shared by every response
 * class that extends it. MsgResponse is a separate code and text pair for another reply shape.
 */
package com.tz.nsb.http.resp;

/**
 * 所有响应的基础数据：retCode为"0"时成功，否则retMsg为错误信息
 */
public class BaseResponse {
    /**
     * A String, so callers compare text rather than an int; it is null until set.
     */
    private String retCode;
    private String retMsg;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    /**
     * POS接口的返回信息：code为"0"时成功，否则text为错误信息
     */
    public static class MsgResponse {
        /**
         * MsgResponse does not extend the outer class, so code and text are the only status a
         * reply parsed into it holds.
         */
        private String code;
        private String text;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
