/*
 * Represents a parameter object with no fields: toJson always writes an empty object, and fromJson
 * ignores the input's keys, returning null only for null.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue

/**
 * Json-RPC 请求的参数信息
 */
class PreviewJsonrpcPreviewStatusParam : BamJsonSerializable {
    override fun toJson(): ObjectValue = ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: ObjectValue?): PreviewJsonrpcPreviewStatusParam? = json?.let {
            PreviewJsonrpcPreviewStatusParam()
        }
    }
}
