package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * A request with no fields: toJson always writes an empty object. fromJson ignores the object's
 * contents and returns a new instance for any non-null object, or null for null.
 */
class DeveloperApiFeelGoodAuthRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiFeelGoodAuthRequest? {
            if (json == null) return null
            return DeveloperApiFeelGoodAuthRequest()
        }
    }
}
