/*
 * Request for the podcast-config call, which has no fields. toJson always yields an empty object,
 * and fromJson returns null only when no object was given.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * 获取播客配置接口的请求体。
 */
class ResourceGetPodcastConfigRequest() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetPodcastConfigRequest? {
            if (json == null) return null
            return ResourceGetPodcastConfigRequest()
        }
    }
}
