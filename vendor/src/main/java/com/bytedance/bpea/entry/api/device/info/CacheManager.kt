package com.bytedance.bpea.entry.api.device.info

/**
 * 用来管理获取device时缓存的变量
 */
object CacheManager {

    // 存储 cacheName 和 cacheObj的map映射关系
    private val cacheMap = mutableMapOf<String, Any>()

    /**
     * 获取缓存
     * @param key cacheName
     */
    fun <T> getCache(key: String): T {
        // This is an unchecked cast: a missing key returns null, and a wrong type is not detected
        // here.
        return cacheMap[key] as T
    }

    /**
     * 保存缓存
     */
    fun saveCache(key: String, value: Any) {
        cacheMap[key] = value
    }
}
