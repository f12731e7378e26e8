/*
 * Represents a request with no parameters, so toJson always yields an empty object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

public class DatabaseGetProtectSchemaListRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DatabaseGetProtectSchemaListRequest? {
            // Only a null input gives null. Any object, even one with fields, yields a fresh
            // request.
            if (json == null) return null
            return DatabaseGetProtectSchemaListRequest()
        }
    }
}
