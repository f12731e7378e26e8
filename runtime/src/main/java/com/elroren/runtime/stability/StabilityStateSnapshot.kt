package com.elroren.runtime.stability

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * 运行时状态基线。
 *
 * @property key 状态 key。
 * @property values 状态属性。
 * @property encodedBytes 状态编码字节数。
 */
internal data class StabilityStateSnapshot(
    val key: String,
    val values: Map<String, String>,
) {
    /**
     * Computed once on first read: the UTF-8 size of values as JSON, so {"a":"b"} gives 9.
     */
    val encodedBytes: Int by lazy {
        JsonObject(values.mapValues { (_, value) -> JsonPrimitive(value) }).toString().encodeToByteArray().size
    }
}
