/*
 * Serializable holder for one push message: a display flag, title, content, type, message id,
 * callback address, an action type and a map of action parameters. Because it is Serializable it
 * can travel whole in an Intent or Bundle, which only works if every value in msgActionPara is
 * serializable as well.
 */
package com.tz.nsb.push;

import java.io.Serializable;
import java.util.Map;

/**
 * 推送消息内容（由MsgProcessUtil.getData从推送JSON解析）
 */
public class MessagePushModel implements Serializable {

    /**
     * A fixed UID lets compatible field changes still read older serialized copies instead of
     * failing on a UID mismatch.
     */
    private static final long serialVersionUID = 1L;

    /**
     * isShow is a String flag rather than a boolean, so tests on it compare text.
     */
    private String isShow;
    private String title;
    private String content;
    private String msgType;
    private String messageId;
    private String callBackUrl;
    private String msgActionType;
    /**
     * Values are typed Object, so readers cast each parameter to the type they expect; a missing
     * key gives null from get.
     */
    private Map<String, Object> msgActionPara;

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    public String getMsgActionType() {
        return msgActionType;
    }

    public void setMsgActionType(String msgActionType) {
        this.msgActionType = msgActionType;
    }

    public Map<String, Object> getMsgActionPara() {
        return msgActionPara;
    }

    public void setMsgActionPara(Map<String, Object> msgActionPara) {
        this.msgActionPara = msgActionPara;
    }
}
