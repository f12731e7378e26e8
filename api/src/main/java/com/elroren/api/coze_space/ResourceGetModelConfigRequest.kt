/*
 * Request for the model-config call, which has no fields. toJson always yields an empty object,
 * and fromJson only checks that some object was given.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * 获取模型配置接口的请求体。
 */
class ResourceGetModelConfigRequest() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetModelConfigRequest? {
            if (json == null) return null
            return ResourceGetModelConfigRequest()
        }
    }
}
