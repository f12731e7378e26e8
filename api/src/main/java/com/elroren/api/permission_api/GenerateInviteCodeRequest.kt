package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * Describes a request with no fields: toJson always emits an empty object, and fromJson ignores
 * the object's contents.
 */
class GenerateInviteCodeRequest() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(fields = emptyMap())
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): GenerateInviteCodeRequest? {
            // Only a null input gives null; any other object, empty or not, gives a fresh
            // instance.
            if (json == null) return null
            return GenerateInviteCodeRequest()
        }
    }
}
