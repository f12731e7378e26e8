/*
 * Represents a request with no parameters. toJson always emits an empty object, and fromJson
 * returns a new instance for any non-null input and ignores its fields.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class UserGetPcClientUsageStatusRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UserGetPcClientUsageStatusRequest? {
            if (json == null) {
                return null
            }
            return UserGetPcClientUsageStatusRequest()
        }
    }
}
