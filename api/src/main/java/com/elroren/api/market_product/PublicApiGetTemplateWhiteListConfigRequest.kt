/*
 * Models a request with no parameters: toJson always emits an empty object, and fromJson ignores
 * the input's contents, returning a fresh instance for any non-null object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class PublicApiGetTemplateWhiteListConfigRequest() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetTemplateWhiteListConfigRequest? {
            if (json == null) return null
            return PublicApiGetTemplateWhiteListConfigRequest()
        }
    }
}
