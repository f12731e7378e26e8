/*
 * Represents a request with no fields. toJson always emits an empty object, and fromJson returns a
 * new instance for any non-null input, ignoring its contents.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class BindVolcanoRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BindVolcanoRequest? {
            if (json == null) return null
            return BindVolcanoRequest()
        }
    }
}
