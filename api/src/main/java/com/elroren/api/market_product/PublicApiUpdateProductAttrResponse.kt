/*
 * Holds the reply to a product attribute update: a numeric code, a message and a nested data
 * object. toJson and fromJson use the keys code, message and data. fromJson passes the nested
 * object to PublicApiUpdateProductAttrData.fromJson through readObject.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiUpdateProductAttrResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiUpdateProductAttrData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null object gives null rather than a response with every field empty.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiUpdateProductAttrResponse? {
            if (json == null) return null
            return PublicApiUpdateProductAttrResponse(
                readDouble(json.fields["code"]),
                readString(json.fields["message"]),
                readObject(json.fields["data"], PublicApiUpdateProductAttrData::fromJson),
            )
        }
    }
}
