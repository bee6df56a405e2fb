// Stand-in for GSYVideoPlayer's ProxyCacheManager (a caching proxy for played videos): named by
// CacheFactory.setCacheManager only.
package com.shuyu.gsyvideoplayer.cache;

public class ProxyCacheManager {
}
