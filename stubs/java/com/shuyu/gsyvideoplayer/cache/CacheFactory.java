// Stand-in for GSYVideoPlayer's CacheFactory: the chosen cache class is only kept; the stand-in player
// streams without a cache.
package com.shuyu.gsyvideoplayer.cache;

public final class CacheFactory {
    private static Class<?> cacheManager;

    private CacheFactory() {
    }

    public static void setCacheManager(Class<?> manager) {
        cacheManager = manager;
    }
}
