/*
 * Wraps the product-label listing reply in a code, message and data payload, parsing the payload
 * through PublicApiListProductLabelsData.fromJson and writing the same three keys back in toJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiListProductLabelsResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiListProductLabelsData? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null object yields null; code is read as Double and message as String, mirroring the
         * declared field types.
         */
        fun fromJson(json: BamValue.ObjectValue?): PublicApiListProductLabelsResponse? = json?.let {
            PublicApiListProductLabelsResponse(
                readDouble(it.fields["code"]),
                readString(it.fields["message"]),
                readObject(it.fields["data"]) { value -> PublicApiListProductLabelsData.fromJson(value) },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )
}
