/*
 * Stands for a metadata object with no fields: toJson always writes an empty object, and fromJson
 * ignores any keys present.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class OpenapiMetadata() : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiMetadata? {
            if (json == null) return null
            return OpenapiMetadata()
        }
    }
}
