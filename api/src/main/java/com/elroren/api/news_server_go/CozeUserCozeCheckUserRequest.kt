/*
 * Represents a check-user request that has no fields. It serializes to an empty object and parses
 * from any non-null object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class CozeUserCozeCheckUserRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeUserCozeCheckUserRequest? {
            if (json == null) return null
            return CozeUserCozeCheckUserRequest()
        }
    }
}
