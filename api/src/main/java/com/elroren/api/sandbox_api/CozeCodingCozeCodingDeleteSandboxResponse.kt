/*
 * Holds no fields, so toJson always emits an empty object and fromJson only checks that an object
 * is present.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/** 删除 sandbox response */
class CozeCodingCozeCodingDeleteSandboxResponse : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingDeleteSandboxResponse? {
            // Any non-null object, whatever keys it holds, yields a fresh empty instance.
            json ?: return null
            return CozeCodingCozeCodingDeleteSandboxResponse()
        }
    }
}
