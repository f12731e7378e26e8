/*
 * Describes the reply to an image upload: a Double code, a message string and a nested
 * PublicApiUploadImageData. toJson writes all three under code, message and data. fromJson
 * rebuilds them and hands the data object to PublicApiUploadImageData.fromJson via readObject.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiUploadImageResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiUploadImageData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // Null input gives null instead of a response with every field empty.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiUploadImageResponse? {
            if (json == null) return null
            return PublicApiUploadImageResponse(
                readDouble(json.fields["code"]),
                readString(json.fields["message"]),
                readObject(json.fields["data"], PublicApiUploadImageData::fromJson),
            )
        }
    }
}
