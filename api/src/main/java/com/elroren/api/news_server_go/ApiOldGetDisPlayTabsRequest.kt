/*
 * Request with no fields. toJson returns an empty object, and fromJson gives a fresh instance for
 * any non-null object and null for null.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class ApiOldGetDisPlayTabsRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiOldGetDisPlayTabsRequest? {
            if (json == null) return null
            return ApiOldGetDisPlayTabsRequest()
        }
    }
}
