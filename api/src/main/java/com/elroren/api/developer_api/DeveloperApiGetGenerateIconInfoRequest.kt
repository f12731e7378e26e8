/*
 * Serializes and parses a request with no fields: toJson always returns an empty object, and
 * fromJson ignores any keys in its input.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class DeveloperApiGetGenerateIconInfoRequest() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        val fields = emptyMap<String, BamValue>()
        return BamValue.ObjectValue(fields)
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetGenerateIconInfoRequest? {
            // Only null input yields null; any object, even one with keys, parses.
            if (json == null) {
                return null
            }
            return DeveloperApiGetGenerateIconInfoRequest()
        }
    }
}
