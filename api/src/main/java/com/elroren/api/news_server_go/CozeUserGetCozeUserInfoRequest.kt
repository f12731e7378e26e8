/*
 * Request with no fields. toJson always writes an empty object, and fromJson ignores the content,
 * returning null only for null input.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class CozeUserGetCozeUserInfoRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeUserGetCozeUserInfoRequest? {
            if (json == null) return null
            return CozeUserGetCozeUserInfoRequest()
        }
    }
}
