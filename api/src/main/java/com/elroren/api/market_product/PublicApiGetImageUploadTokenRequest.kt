/*
 * Represents a request with no fields: toJson always emits an empty BAM object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue

class PublicApiGetImageUploadTokenRequest : BamJsonSerializable {
    override fun toJson(): ObjectValue = ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: ObjectValue?): PublicApiGetImageUploadTokenRequest? {
            // Any non-null object yields a fresh instance, whatever it holds, and null yields
            // null.
            return json?.let {
                PublicApiGetImageUploadTokenRequest()
            }
        }
    }
}
