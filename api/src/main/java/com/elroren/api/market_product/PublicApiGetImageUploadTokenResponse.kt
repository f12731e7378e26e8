/*
 * Models the reply envelope for an upload token: a numeric code, message text and a
 * ProductCommonImageUploadToken payload, converted to and from a BAM object. It has the same shape
 * as PublicApiGetImageURLResponse and differs only in the type of data and the parser used for it.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetImageUploadTokenResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: ProductCommonImageUploadToken? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: ObjectValue?): PublicApiGetImageUploadTokenResponse? {
            return json?.let {
                // The "data" field is parsed by ProductCommonImageUploadToken's own fromJson,
                // which is passed to readObject as a reference.
                PublicApiGetImageUploadTokenResponse(
                    code = readDouble(it.fields["code"]),
                    message = readString(it.fields["message"]),
                    data = readObject(it.fields["data"], ProductCommonImageUploadToken.Companion::fromJson),
                )
            }
        }
    }
}
