/*
 * Response with no fields. toJson emits an empty object, and fromJson ignores the object's
 * contents, returning null only for null input.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class ApiOldEventDisinterestResponse : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiOldEventDisinterestResponse? {
            if (json == null) return null
            return ApiOldEventDisinterestResponse()
        }
    }
}
