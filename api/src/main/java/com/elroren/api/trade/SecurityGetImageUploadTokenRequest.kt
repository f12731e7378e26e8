/*
 * Represents a request with no parameters. It serializes to an empty BAM object, and fromJson
 * returns a fresh instance for any non-null object, ignoring its fields.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class SecurityGetImageUploadTokenRequest() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SecurityGetImageUploadTokenRequest? {
            if (json == null) return null
            return SecurityGetImageUploadTokenRequest()
        }
    }
}
