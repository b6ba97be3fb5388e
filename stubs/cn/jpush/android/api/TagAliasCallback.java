/*
 * Stand-in for the push service SDK (cn.jpush.android.api): the answer to setAlias.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
