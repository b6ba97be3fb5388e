/*
 * Stand-in for the IM library's shared constants: the direction of a history query.
 */
package io.rong.imlib;

public class RongCommonDefine {

    /** FRONT: messages older than the given id; BEHIND: messages newer than it. */
    public enum GetMessageDirection {
        FRONT, BEHIND
    }
}
