/*
 * Request with no fields. toJson builds an empty object map, and fromJson turns any non-null
 * object, whatever it holds, into a new instance and null into null.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class ApiOldEventTopicPopularityCalculateRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiOldEventTopicPopularityCalculateRequest? {
            if (json == null) return null
            return ApiOldEventTopicPopularityCalculateRequest()
        }
    }
}
