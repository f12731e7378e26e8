/*
 * Represents a parameter object with no fields: toJson always emits an empty object, and fromJson
 * ignores the input's contents, returning null only for null.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class FileJsonrpcFilePackParam : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(
            emptyMap()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFilePackParam? {
            if (json == null) return null
            return FileJsonrpcFilePackParam()
        }
    }
}
