/*
 * Models a request with no fields: it serializes to an empty object and is rebuilt from any
 * object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * 用于 JSON 序列化的 Kotlin 模型。
 */
class DeveloperApiCardBuilderProxyRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCardBuilderProxyRequest? {
            // Only a null input returns null; the contents of any other object are ignored.
            if (json == null) return null
            return DeveloperApiCardBuilderProxyRequest()
        }
    }
}
