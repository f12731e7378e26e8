/*
 * Request with no fields: toJson always writes an empty object, so it carries no data in either
 * direction.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class PublicApiCheckUserInTemplateWhiteListRequest() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(
        mapOf()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiCheckUserInTemplateWhiteListRequest? {
            // A null input gives null. Any other object, whatever fields it holds, gives a new
            // empty request.
            if (json == null) return null
            return PublicApiCheckUserInTemplateWhiteListRequest()
        }
    }
}
