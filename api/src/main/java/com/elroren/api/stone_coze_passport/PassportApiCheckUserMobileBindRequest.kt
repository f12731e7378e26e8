/*
 * Represents a check-mobile-bind request that has no parameters. toJson always emits an empty
 * object, and fromJson ignores every field but still returns null for a null object.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class PassportApiCheckUserMobileBindRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PassportApiCheckUserMobileBindRequest? {
            if (json == null) return null
            return PassportApiCheckUserMobileBindRequest()
        }
    }
}
