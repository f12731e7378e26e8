/*
 * Reads cp ids stored under a reserved key of a JSON object and exposes a JSON object's keys as a
 * lazy sequence. Both functions keep no state and need no particular call order.
 */
package com.bytedance.applog.params.extract

import org.json.JSONArray
import org.json.JSONObject

object JsonUtils {

    const val KEY_CP_IDS = "__applog_cp_ids"

    /**
     * 提取 [KEY_CP_IDS] 的值：可接受 String（单点）或 JSONArray（多点）。
     * 任何无效元素跳过；找不到 key 返回空列表。
     */
    fun extractCpIds(target: JSONObject?): List<String> {
        if (target == null) {
            return emptyList()
        }
        // opt returns null only for an absent key. A JSON null or a value of any other type falls
        // through to the final empty return.
        val raw = target.opt(KEY_CP_IDS)
        if (raw == null) {
            return emptyList()
        } else if (raw is String && raw.isNotEmpty()) {
            return listOf(raw)
        } else if (raw is JSONArray) {
            val result = ArrayList<String>(raw.length())
            // Example: ["a", "", 3, "b"] yields ["a", "b"]. Empty strings and non-string items are
            // dropped, while order and duplicates are kept.
            for (i in 0 until raw.length()) {
                val item = raw.opt(i)
                if (item is String && item.isNotEmpty()) {
                    result.add(item)
                }
            }
            return result
        }
        return emptyList()
    }

    /** 把 JSONObject 的 keys() 迭代器转为 Sequence。 */
    fun keysOf(obj: JSONObject): Sequence<String> = sequence {
        // keys() is fetched only when iteration starts, not when keysOf is called, because the
        // sequence builder is lazy.
        val it = obj.keys()
        while (it.hasNext()) {
            val k = it.next()
            yield(k)
        }
    }
}
