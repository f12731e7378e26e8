/*
 * Maps a listing-product reply between Kotlin and the Bam JSON tree. toJson writes code, message
 * and data under those keys, and the companion fromJson reads them back, handing the data object
 * to PublicApiListingProductData.fromJson. Every field is nullable and defaults to null.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiListingProductResponse(
    val code: Double? = null,

    val message: String? = null,

    val data: PublicApiListingProductData? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null tree yields a null response, not an empty one; otherwise each field is read on
        // its own by key.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiListingProductResponse? {
            if (json == null) {
                return null
            }
            return PublicApiListingProductResponse(
                readDouble(json.fields["code"]),
                readString(json.fields["message"]),
                readObject(json.fields["data"]) { PublicApiListingProductData.fromJson(it) },
            )
        }
    }
}
