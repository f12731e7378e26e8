/*
 * Represents a request with no fields: toJson always returns an empty object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class ApiOldGetUserLocationCountryRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(element: BamValue.ObjectValue?): ApiOldGetUserLocationCountryRequest? {
            // The contents of a non-null element are ignored, and only a null element yields null.
            if (element == null) return null
            return ApiOldGetUserLocationCountryRequest()
        }
    }
}
