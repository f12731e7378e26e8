/*
 * Models the reply to the industry category request: a numeric code, a message and a
 * PublicApiListIndustryCategoriesData payload, converted to and from a BamValue object. fromJson
 * passes the data field to the payload's fromJson, which decodes each category in turn.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiListIndustryCategoriesResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiListIndustryCategoriesData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to code.bamValueOrNull(),
            "message" to message.bamValueOrNull(),
            "data" to data.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiListIndustryCategoriesResponse? {
            // A null input gives a null response, so a missing reply differs from one whose fields
            // are all unset.
            if (json == null) return null
            return PublicApiListIndustryCategoriesResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { PublicApiListIndustryCategoriesData.fromJson(it) },
            )
        }
    }
}
