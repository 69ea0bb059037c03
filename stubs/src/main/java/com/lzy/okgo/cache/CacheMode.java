/*
 * Stand-in for okgo's CacheMode (com.lzy.okgo, not served by any registry): how okgo's requests
 * use the response cache.
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Never cache responses. */
    NO_CACHE
}
