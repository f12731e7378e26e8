/*
 * Empty request with no fields: toJson always yields an empty object, and fromJson ignores the
 * content, returning a new instance for any non-null input.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class SystemCleanBannedRagIdRequest(): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SystemCleanBannedRagIdRequest? = json?.let { value -> SystemCleanBannedRagIdRequest() }
    }

}
