/*
 * Keeps a most-recent-first history of loaded manifests in a state flow and mirrors it to
 * key-value storage. On first use the object restores the list from storage. After that,
 * addHistory removes a duplicate, puts the new entry at the front and rewrites the whole stored
 * array, while clearRecentApps wipes both copies. Observers read the same list through
 * recentAppsFlow.
 */
package com.bytedance.pai.expo.impl

import com.bytedance.pai.base.logger.PAILogger
import com.bytedance.pai.base.utils.KevaUtil
import com.bytedance.pai.expo.api.bean.IManifestWrapper
import expo.modules.manifests.core.Manifest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

object RecentlyAppCache {
    private const val TAG = "RecentlyAppCache"

    /**
     * Every write replaces the whole list, so collectors of recentAppsFlow see each change.
     */
    private val _recentAppsFlow = MutableStateFlow<List<ExpoManifestWrapper>>(emptyList())
    val recentAppsFlow: Flow<List<IManifestWrapper>> = _recentAppsFlow.map { list ->
        list
    }

    private const val CACHE_KEY_RECENT_APPS = "recent_apps"

    fun addHistory(manifestUrl: String, manifest: Manifest?) {
        // Entries without a manifest, a host URI or a URL are dropped silently.
        if (manifest == null || manifest.hostUri.isNullOrEmpty() || manifestUrl.isEmpty()) {
            return
        }

        // 获取当前列表
        val currentList = _recentAppsFlow.value.toMutableList()
        
        // 使用 getSlug 方法查找重复项
        val existingIndex = currentList.indexOfFirst { wrapper ->
            val wrapperSlug = getSlug(wrapper.manifest)
            val newSlug = getSlug(manifest)
            wrapperSlug != null && wrapperSlug == newSlug
        }
        PAILogger.d(
            TAG,
            "addHistory found by aipa_id: $existingIndex, url=${if (existingIndex >= 0) currentList[existingIndex].originUrl else ""}"
        )
        
        // 如果没找到，也尝试使用 hostUri 查找重复项
        if (existingIndex == -1) {
            val existingIndexByHostUri = currentList.indexOfFirst { wrapper ->
                wrapper.hostUri == manifest.hostUri
            }
            if (existingIndexByHostUri != -1) {
                currentList.removeAt(existingIndexByHostUri)
            }
        } else {
            // 如果找到了重复项，移除它
            currentList.removeAt(existingIndex)
        }
        
        // 将新条目插入到队列开头
        val newWrapper = ExpoManifestWrapper(originUrl = manifestUrl, manifest = manifest)
        currentList.add(0, newWrapper)
        
        _recentAppsFlow.value = currentList
        
        // 保存到本地缓存
        try {
            // 将整个列表转换为JSON字符串数组
            val currentJsonArray = currentList.map { it.toJsonString() }.toTypedArray()
            // The in-memory list is already updated, so a storage failure only leaves the
            // persisted copy stale.
            KevaUtil.saveStringArray(CACHE_KEY_RECENT_APPS, currentJsonArray)
        } catch (e: Exception) {
            PAILogger.e(TAG, "saveManifestToCache error: $e")
        }
    }

    /**
     * Runs on first access of the object, after _recentAppsFlow above is initialized, so the
     * restore writes into a ready flow.
     */
    init {
        loadFromCache()
    }

    /**
     * 根据manifest解析出slug
     */
    private fun getSlug(manifest: Manifest?): String? {
        if (manifest == null) {
            return null;
        }
        // Prefers extra.expoClient.slug from the raw manifest JSON and falls back to legacyID.
        val slug = manifest.rawJson?.optJSONObject("extra")
            ?.optJSONObject("expoClient")?.optString("slug", null)

        if (slug != null) {
            return slug
        }

        val legacyID = manifest.legacyID

        return legacyID
    }

    private fun loadFromCache() {
        try {
            val prevStringArray = KevaUtil.getStringArray(CACHE_KEY_RECENT_APPS)
            if (prevStringArray == null || prevStringArray.isEmpty()) {
                return
            }

            val jsonArray = mutableListOf<ExpoManifestWrapper>()        
            for (jsonWrapper in prevStringArray) {
                // Entries that fail to parse are skipped and the rest are kept.
                val wrapper = ExpoManifestWrapper.fromJsonString(jsonWrapper)
                if (wrapper != null) {
                    jsonArray.add(wrapper)
                }
            }
            _recentAppsFlow.value = jsonArray
        } catch (e: Exception) {
            PAILogger.e(TAG, "loadFromCache error: $e")
            // Any read error leaves the history empty rather than partly loaded.
            _recentAppsFlow.value = emptyList()
        }
    }


    fun clearRecentApps() {
        KevaUtil.clearKey(CACHE_KEY_RECENT_APPS)
        _recentAppsFlow.value = emptyList()
    } 
}
