/*
 * Stand-in for the messenger SDK (com.tencent.mm.sdk): a request sent to the messenger app.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
