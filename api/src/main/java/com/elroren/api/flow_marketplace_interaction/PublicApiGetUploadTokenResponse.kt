/*
 * Models the upload-token response: a numeric code, a message and a
 * FlowMarketplaceInteractionCommonUploadTokenData payload. It is written to and read from a
 * BamValue object under the keys code, message and data. toJson and fromJson use the same keys, so
 * one can read back what the other writes.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 获取上传 token 的响应
 */
data class PublicApiGetUploadTokenResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: FlowMarketplaceInteractionCommonUploadTokenData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data)
    )

    companion object {
        // Returns null only for a null input. The data field is parsed by the payload type's own
        // fromJson, called through readObject.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetUploadTokenResponse? {
            if (json == null) return null
            return PublicApiGetUploadTokenResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { FlowMarketplaceInteractionCommonUploadTokenData.fromJson(it) }
            )
        }
    }
}
