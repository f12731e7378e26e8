/*
 * Keeps a running size total against maxSize and writes a key/value pair into a JSON object or map
 * only while the total stays within the limit.
 */
package com.bytedance.applog.map.api

import org.json.JSONException
import org.json.JSONObject

class SizeHolder(val maxSize: Int, var currentSize: Int = 0) {
    /**
     * The size is added before the check and never rolled back, so a rejected entry still counts
     * toward the total.
     */
    fun addSize(size: Int): Boolean {
        currentSize += size
        return currentSize <= maxSize
    }

    /**
     * A total exactly equal to maxSize counts as overflow here, though addSize still accepts it.
     */
    fun isOverflow(): Boolean {
        return currentSize >= maxSize
    }

    @Throws(JSONException::class)
    fun putBySizeHolder(json: JSONObject, key: String, value: Any?) {
        if (value == null) return
        val tmpSize = key.getEscapedUtf8StringLength()
        val valueSize = value.toString().getEscapedUtf8StringLength()
        // Each pair costs both lengths plus 6; for example, a one-character key and value cost 8.
        if (addSize(tmpSize + valueSize + 6)) {
            json.put(key, value)
        }
    }

    fun putBySizeHolder(map: MutableMap<String, Any?>, key: String, value: Any?) {
        if (value == null) return
        val tmpSize = key.getEscapedUtf8StringLength()
        val valueSize = value.toString().getEscapedUtf8StringLength()
        if (addSize(tmpSize + valueSize + 6)) {
            map[key] = value
        }
    }
}
