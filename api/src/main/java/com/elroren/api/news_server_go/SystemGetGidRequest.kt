/*
 * A gid request that carries no fields.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class SystemGetGidRequest : BamJsonSerializable {
    /**
     * Always writes an empty object, and fromJson ignores any fields that arrive, returning null
     * only for null input.
     */
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SystemGetGidRequest? {
            json ?: return null
            return SystemGetGidRequest()
        }
    }
}
