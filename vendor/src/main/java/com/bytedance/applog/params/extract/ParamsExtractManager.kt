/*
 * Stores common-parameter JSON objects under short cp_ids grouped by session, so that payloads can
 * carry only those ids in an "__applog_cp_ids" array. createCommonParams writes a record through
 * the DAO and caches it only if the insert succeeds, and appendCommonParamsId adds an id to a
 * payload. fillCommonParams expands the ids back into fields, while clearCommonParams strips the
 * fields they refer to. Both lookups check the cache first, send all misses to the DAO in one
 * getByIds call, and store the loaded results back into the cache. clearHistorySessionData lists
 * the old ids before deleting their rows so that it can evict them from the cache afterwards.
 */
package com.bytedance.applog.params.extract

import android.content.Context
import com.bytedance.applog.log.LoggerImpl
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

/**
 * ParamsExtractManager 是公参提取/存储的编排层，负责把公参外部化存储，并在需要时展开或清理。
 *
 * 主要职责：
 * - 创建公参记录：为公参生成/复用一个 `cp_id`，并落库，插入成功后写入缓存。
 * - 填公参：把 `__applog_cp_ids` 展开为实际公参字段。
 * - 清理：移除 `__applog_cp_ids` 引用的公参字段，并只保留能解析的 cp_id。
 * - 历史会话清理：删除非当前会话的公参记录及其缓存。
 *
 * 缓存与统计均在当前调用线程内完成。
 */
class ParamsExtractManager constructor(
    context: Context,
    maxCacheEntries: Int = 64,
    overrideDao: ParamsExtractDao? = null
) {
    private val appContext: Context = context.applicationContext
    private val dbHelper: ParamsExtractDbHelper = ParamsExtractDbHelper(appContext)
    /**
     * When overrideDao is supplied it replaces the default DAO, but dbHelper is still constructed.
     */
    private val dao: ParamsExtractDao = overrideDao ?: ParamsExtractDao(appContext, dbHelper)
    private val cache: ParamsExtractCache = ParamsExtractCache(maxCacheEntries)

    /**
     * These are plain unsynchronized counters; clear and fill add exactly one hit or one miss per
     * extracted id.
     */
    private var cacheHits: Long = 0L
    private var cacheMisses: Long = 0L

    data class CacheStats(val hits: Long, val misses: Long)

    fun cacheStats(): CacheStats = CacheStats(hits = cacheHits, misses = cacheMisses)

    /**
     * 创建或复用一条公参记录，并返回 cp_id。
     *
     * 若调用方传入非空白的 cpId，则以其为准；否则生成 16 字符的 cp_id。
     */
    fun createCommonParams(sessionId: String, commonParams: JSONObject, cpId: String? = null): String {
        /**
         * A null or blank cpId gets a generated id, and any other value is used unchanged.
         */
        val finalCpId = if (cpId.isNullOrBlank()) generateId() else cpId
        val paramsStr = commonParams.toString()
        val inserted = try {
            dao.insert(finalCpId, sessionId, paramsStr)
        } catch (e: Exception) {
            LoggerImpl.global().warn(
                TAG,
                "createCommonParams insert threw",
                e
            )
            // An exception counts as a failed insert, so the id is still returned but is not
            // cached.
            false
        }
        if (inserted) {
            // 仅在插入成功时才写入缓存，避免 cache 与 DB 不一致
            val record = ParamsExtractDao.ParamsExtractRecord(
                finalCpId,
                sessionId,
                commonParams,
                System.currentTimeMillis()
            )
            cache.put(record)
        } else {
            LoggerImpl.global().warn(
                TAG,
                "insert failed for cpId=$finalCpId session=$sessionId"
            )
        }
        /**
         * The id is returned even when the insert failed, so a payload may reference it and
         * fillCommonParams will later report false for it.
         */
        return finalCpId
    }

    /**
     * 清理 `__applog_cp_ids` 引用的外部化公参字段。
     *
     * 1) 从 JSON 中提取 cp_id 列表
     * 2) 查询这些 cp_id 对应的公参 json（缓存优先）
     * 3) 从 target 中移除所有 cp_id 对应的公参字段（即移除显式值）
     * 4) `__applog_cp_ids` 只保留能解析到公参的 cp_id；若一个都没有则移除该字段
     */
    fun clearCommonParams(target: JSONObject) {
        val ids = JsonUtils.extractCpIds(target)
        if (ids.isEmpty()) return

        // cache-first 查询 id -> json，被命中的 cpid 加入 hitIds，未命中则收集到 needLoad，避免重复查询缓存
        val list = ArrayList<JSONObject>(ids.size)
        val needLoad = ArrayList<String>(ids.size)
        // Holds the ids that resolved: cache hits in input order, then DB loads in map order. For
        // example, with ids [a,b,c], a cached, b in the DB and c missing, the result is [a,b] and
        // c is dropped.
        val hitIds = JSONArray()
        if (ids.isNotEmpty()) {
            for (id in ids) {
                val json = cache.get(id)
                if (json != null) {
                    // 缓存命中：使用缓存的 json，并把 cpid 加入命中数组
                    list.add(json.json)
                    hitIds.put(id)
                    cacheHits++
                    continue
                } else {
                    // 缓存未命中：加入待加载列表
                    needLoad.add(id)
                    cacheMisses++
                }
            }
        }
        val loaded: Map<String, JSONObject> = if (needLoad.isNotEmpty()) {
            try {
                dao.getByIds(needLoad)
            } catch (e: Exception) {
                LoggerImpl.global().warn(TAG, "clearCommonParams getByIds failed", e)
                // A DB failure is treated as nothing loaded, so every id that missed the cache
                // disappears from the rewritten array.
                emptyMap()
            }
        } else {
            emptyMap()
        }
        if (loaded.isNotEmpty()) {
            for ((k, v) in loaded) {
                cache.putJson(k, v)
                hitIds.put(k)
            }
        }

        // 按加载到的 JSON 精确清理 target（命中 cache + 从 DB 加载的结果）
        for (json in list) {
            for (key in JsonUtils.keysOf(json)) {
                // A key named "__applog_cp_ids" inside a stored record is skipped, so the
                // reference array survives until it is rewritten below.
                if ("__applog_cp_ids" == key) continue
                try { target.remove(key) } catch (_: Exception) {}
            }
        }
        for (json in loaded.values) {
            for (key in JsonUtils.keysOf(json)) {
                if ("__applog_cp_ids" == key) continue
                try { target.remove(key) } catch (_: Exception) {}
            }
        }

        try {
            // When no id resolved, the key is removed rather than left as an empty array.
            if (hitIds.length() == 0) target.remove("__applog_cp_ids")
            else target.put("__applog_cp_ids", hitIds)
        } catch (_: Exception) { }
    }

    /**
     * 将公参“填充”到载荷中。
     *
     * 返回值语义：
     * - true：当前内容已完整（既无公参引用，或引用的公参均可解析并已展开）。
     * - false：引用的 cp_id 无法全部解析（例如缺失/DB 异常）。
     *
     * 副作用：
     * - 命中缓存/从 DB 加载 cp_id -> json 映射，并把公参值写入 target（仅当 target 中不存在同名 key）。
     * - 无论成功失败，最终都会移除 `__applog_cp_ids` 字段。
     */
    fun fillCommonParams(target: JSONObject): Boolean {
        val ids = JsonUtils.extractCpIds(target)
        // The key is removed even when no id could be extracted from it, so the payload never
        // keeps the reference field.
        if (ids.isEmpty()) {
            // 兜底移除数组字段
            try {
                target.remove("__applog_cp_ids")
            } catch (_: Exception) {}
            return true
        }
        val loadedJson = ArrayList<JSONObject>(ids.size)
        val needLoad = ArrayList<String>(ids.size)
        for (id in ids) {
            val cached = cache.get(id)
            if (cached != null) {
                loadedJson.add(cached.json)
                cacheHits++
            } else {
                needLoad.add(id)
                cacheMisses++
            }
        }
        val loaded: Map<String, JSONObject> = if (needLoad.isNotEmpty()) {
            try {
                dao.getByIds(needLoad)
            } catch (e: Exception) {
                LoggerImpl.global().warn(TAG, "fillCommonParams getByIds failed", e)
                emptyMap()
            }
        } else {
            emptyMap()
        }
        if (loaded.isNotEmpty()) {
            for ((k, v) in loaded) {
                cache.putJson(k, v)
            }
        }
        // 将 loadedJson & loaded 的所有 key 填充到 target 中（仅当 target 中不存在同名 key）
        for (j in loadedJson) {
            for (key in JsonUtils.keysOf(j)) {
                if ("__applog_cp_ids" == key) continue
                if (!target.has(key)) {
                    try { target.put(key, j.opt(key)) } catch (e: Exception) { LoggerImpl.global().warn(TAG, "fillCommonParams put failed for key=$key", e) }
                }
            }
        }
        for (j in loaded.values) {
            for (key in JsonUtils.keysOf(j)) {
                if ("__applog_cp_ids" == key) continue
                if (!target.has(key)) {
                    try { target.put(key, j.opt(key)) } catch (e: Exception) { LoggerImpl.global().warn(TAG, "fillCommonParams put failed for key=$key", e) }
                }
            }
        }
        // 无论是否完整，都移除 `__applog_cp_ids`
        try { target.remove("__applog_cp_ids") } catch (_: Exception) {}
        // Completeness means cache hits plus loaded misses equals the id count. For example, 3 ids
        // with 1 cache hit and 1 of 2 misses loaded gives 1+1=2, which is not 3, so the result is
        // false.
        return (loadedJson.size + needLoad.count { loaded.containsKey(it) }) == ids.size
    }

    /**
     * 生成 cp_id：UUID 去掉连字符后取前 16 个字符。
     */
    private fun generateId(): String {
        // A UUID has 32 lowercase hex digits once the hyphens are removed, and this keeps the
        // first 16, which include the UUID's fixed version digit.
        return UUID.randomUUID().toString().replace("-", "").take(16)
    }

    /**
     * A null target or an empty id is ignored. Ids are not deduplicated, so appending the same id
     * twice stores it twice.
     */
    fun appendCommonParamsId(target: JSONObject?, id: String?) {
        if (target == null || id.isNullOrEmpty()) return
        val cpsKey = "__applog_cp_ids"
        // optJSONArray returns null when the value is missing or is not an array, and in either
        // case a fresh array replaces it.
        var ids = target.optJSONArray(cpsKey)
        if (ids == null) ids = JSONArray()
        ids.put(id)
        target.put(cpsKey, ids)
    }

    /**
     * 清理非当前 Session 的历史公参记录，并从缓存中移除对应的 cp_id。
     */
    fun clearHistorySessionData(curSid: String) {
        // 读取待删除的 cp_id 列表，用于后续的缓存清理
        val historyIds: List<String> = try {
            // Listing happens before the delete. If listing fails, the rows are still deleted, but
            // their cache entries remain.
            dao.listHistoryIdsByCurrentSession(curSid)
        } catch (e: Exception) {
            LoggerImpl.global().warn(TAG, "listIdsBySession failed for session=$curSid", e)
            emptyList()
        }
        // 删除非当前 Session 的公参记录
        val deleted = try {
            dao.deleteHistoryExcludeCurrentSession(curSid)
        } catch (e: Exception) {
            LoggerImpl.global().warn(TAG, "deleteBySession failed", e)
            // The deleted count is used only in the debug log below.
            0
        }
        // 从缓存中移除历史 cp_id
        try {
            for (id in historyIds) {
                cache.remove(id)
            }
        } catch (e: Exception) {
            LoggerImpl.global().warn(TAG, "cache remove ids by session failed", e)
        }
        LoggerImpl.global().debug(TAG, "clearHistorySessionData currentSession=$curSid, historyIdsSize: ${historyIds.size}, deleted=$deleted")
    }

    companion object {
        /**
         * The tag is a one-element list and is passed as the logger's tag argument.
         */
        private val TAG = listOf("ParamsExtractManager")
    }
}
