/*
 * Stand-in for xUtils3's DbException.
 */
package com.app.xutils.ex;

public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }
}
