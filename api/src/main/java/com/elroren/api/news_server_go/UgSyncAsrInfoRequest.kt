/*
 * A request with no fields: its JSON form is always an empty object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class UgSyncAsrInfoRequest() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }

    companion object {
        /**
         * The fields of json are never inspected. Only its nullness decides the result.
         */
        fun fromJson(json: BamValue.ObjectValue?): UgSyncAsrInfoRequest? {
            if (json == null) return null
            return UgSyncAsrInfoRequest()
        }
    }
}
