/*
 * Represents a field-less proxy response: toJson emits an empty object, and fromJson returns a
 * fresh instance for any non-null input and null otherwise.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class CozeStudioCozeStudioProxyResponse() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeStudioCozeStudioProxyResponse? {
            if (json == null) return null
            return CozeStudioCozeStudioProxyResponse()
        }
    }
}
