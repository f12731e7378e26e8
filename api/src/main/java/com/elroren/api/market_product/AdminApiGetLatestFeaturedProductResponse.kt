/*
 * Envelope for the latest-featured-product reply, holding a Double code, a message and a data
 * payload. toJson writes the three keys. fromJson rebuilds them and hands the data object to
 * AdminApiGetLatestFeaturedProductData.fromJson, which then parses the nested featured product
 * config.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiGetLatestFeaturedProductResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: AdminApiGetLatestFeaturedProductData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
            "data" to bamValueOrNull(data),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGetLatestFeaturedProductResponse? {
            // A null object returns null here, so callers must handle a missing response
            // themselves.
            val obj = json ?: return null
            return AdminApiGetLatestFeaturedProductResponse(
                code = readDouble(obj.fields["code"]),
                message = readString(obj.fields["message"]),
                data = readObject(obj.fields["data"]) { AdminApiGetLatestFeaturedProductData.fromJson(it) },
            )
        }
    }
}
