/*
 * Maps one row of the biz_entity table through xUtils annotations. A JSON string in value is
 * stored under a type and key pair, and flag holds a Date for the last write. The getters and
 * setters are what xUtils uses to read and fill rows.
 */
package com.tz.nsb.db.models;

import com.app.xutils.db.annotation.Column;
import com.app.xutils.db.annotation.Table;

import java.util.Date;

/**
 * 业务缓存表：按type和key存取一段JSON值，flag为最后写入时间
 */
@Table(name = "biz_entity")
public class BizEntity {

    /**
     * Primary key; with autoGen the database assigns it when a new row is inserted.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    @Column(name = "type")
    private String type;

    @Column(name = "key")
    private String key;

    @Column(name = "value")
    private String value;

    /**
     * A Date column; nothing in this class sets it, so the code that writes the row must fill it
     * in.
     */
    @Column(name = "flag")
    private Date flag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Date getFlag() {
        return flag;
    }

    public void setFlag(Date flag) {
        this.flag = flag;
    }

    @Override
    public String toString() {
        // Includes the full value, so a long JSON payload makes an equally long string.
        return "BizEntity{id=" + id + ", type='" + type + "', key='" + key + "', value='" + value
                + "', flag=" + flag + "}";
    }
}
