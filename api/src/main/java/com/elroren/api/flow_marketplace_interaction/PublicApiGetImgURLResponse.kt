/*
 * Models the image-URL reply as an optional code, message and PublicApiGetImgURLData payload.
 * fromJson returns null for a null object. Otherwise it reads each field by its lowercase key and
 * passes the nested data object to PublicApiGetImgURLData.fromJson; toJson writes the same keys
 * back.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetImgURLResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiGetImgURLData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetImgURLResponse? {
            if (json == null) return null
            return PublicApiGetImgURLResponse(
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
                data = json.fields["data"].readObject { PublicApiGetImgURLData.fromJson(it) },
            )
        }
    }
}
