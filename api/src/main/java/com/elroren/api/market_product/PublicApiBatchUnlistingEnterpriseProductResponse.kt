/*
 * Models a batch unlisting response made of a numeric code, a message and a nested data object. It
 * converts between that model and a BAM object tree through toJson and the companion fromJson,
 * which use the same three keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiBatchUnlistingEnterpriseProductResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiBatchUnlistingEnterpriseProductData? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
            "data" to bamValueOrNull(data),
        )

    companion object {
        // Returns null for a null object. Otherwise each field is read by its key, and the nested
        // data object is decoded by PublicApiBatchUnlistingEnterpriseProductData.fromJson inside
        // readObject.
        fun fromJson(json: ObjectValue?): PublicApiBatchUnlistingEnterpriseProductResponse? {
            if (json == null) return null
            return PublicApiBatchUnlistingEnterpriseProductResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { PublicApiBatchUnlistingEnterpriseProductData.fromJson(it) },
            )
        }
    }
}
