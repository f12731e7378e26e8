/*
 * Describes the upload reply: a numeric code, a message and a nested image record. toJson writes
 * all three keys, and fromJson rebuilds the nested record by passing the "data" field to
 * AdminApiUploadImageData.fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiUploadImageResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: AdminApiUploadImageData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiUploadImageResponse? =
            json?.let {
                AdminApiUploadImageResponse(
                    code = readDouble(it.fields["code"]),
                    message = readString(it.fields["message"]),
                    data = readObject(it.fields["data"]) { nested -> AdminApiUploadImageData.fromJson(nested) },
                )
            }
    }
}
