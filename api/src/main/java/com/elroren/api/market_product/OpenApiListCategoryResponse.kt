/*
 * Models the reply to a category listing, made of a numeric code, a message and an
 * OpenApiListCategoryData page, and maps it to and from a BamValue object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Response for listing categories
 */
public data class OpenApiListCategoryResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenApiListCategoryData? = null,
) : BamJsonSerializable {
    /**
     * data is passed whole to bamValueOrNull, and fromJson reads that key back through
     * OpenApiListCategoryData.fromJson.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): OpenApiListCategoryResponse? =
            json?.let {
        // code and msg are read directly, while data is parsed only through readObject, in whose
        // lambda it names the nested value.
        OpenApiListCategoryResponse(code = readDouble(it.fields["code"]),
            msg = readString(it.fields["msg"]),
            data = readObject(it.fields["data"]) { OpenApiListCategoryData.fromJson(it) },
                
            )
            }
    }
}
