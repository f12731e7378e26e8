/*
 * Envelope of a global-product lookup reply: a numeric code, a message and an
 * AdminApiGetGlobalProductData payload, each optional. fromJson returns null only for a null
 * object and hands the nested "data" field to AdminApiGetGlobalProductData.fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiGetGlobalProductResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: AdminApiGetGlobalProductData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGetGlobalProductResponse? =
            json?.let {
                AdminApiGetGlobalProductResponse(
                    code = readDouble(it.fields["code"]),
                    message = readString(it.fields["message"]),
                    data = readObject(it.fields["data"]) { value -> AdminApiGetGlobalProductData.fromJson(value) },
                )
            }
    }
}
