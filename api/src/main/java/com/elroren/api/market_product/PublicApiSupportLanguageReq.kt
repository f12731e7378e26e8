/*
 * Represents a request with no parameters: toJson always emits an empty object, and fromJson
 * returns a fresh instance for any non-null input, ignoring its fields.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class PublicApiSupportLanguageReq : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiSupportLanguageReq? {
            if (json == null) return null
            return PublicApiSupportLanguageReq()
        }
    }
}
