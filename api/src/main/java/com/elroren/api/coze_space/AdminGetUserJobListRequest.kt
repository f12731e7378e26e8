/*
 * Represents a request with no parameters. toJson always produces an empty object, and fromJson
 * returns a fresh instance for any non-null object and ignores its fields.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class AdminGetUserJobListRequest : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminGetUserJobListRequest? {
            if (json == null) return null
            return AdminGetUserJobListRequest(
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())
}
