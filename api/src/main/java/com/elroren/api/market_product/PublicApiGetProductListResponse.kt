/*
 * Wraps the product listing in the outer response envelope, made of a numeric code, a message and
 * the data payload. fromJson reads the envelope fields and passes the data object on to
 * PublicApiGetProductListData.fromJson. toJson writes data back as a nested value under the same
 * key.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetProductListResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiGetProductListData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to code.bamValueOrNull(),
            "message" to message.bamValueOrNull(),
            "data" to data.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetProductListResponse? {
            // A missing envelope gives null rather than an object with every field null.
            if (json == null) return null
            return PublicApiGetProductListResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { PublicApiGetProductListData.fromJson(it) },
            )
        }
    }
}
