/*
 * Models a request with no fields: toJson always writes an empty object, and fromJson ignores the
 * object's contents, returning null only for a null input.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class ResourceGetASRTokenRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetASRTokenRequest? {
            if (json == null) return null
            return ResourceGetASRTokenRequest()
        }
    }
}
