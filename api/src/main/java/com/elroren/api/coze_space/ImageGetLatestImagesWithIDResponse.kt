/*
 * Converts the latest-images response between a BamValue object tree and a Kotlin data class.
 * fromJson reads the code, msg and data keys, and hands the nested data object to
 * ImageGetLatestImagesWithIDResponseData.fromJson. toJson writes the same three keys back, so a
 * field change must be made in both methods.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ImageGetLatestImagesWithIDResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: ImageGetLatestImagesWithIDResponseData? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ImageGetLatestImagesWithIDResponse? {
            // A null input yields null rather than an empty response object.
            val obj = json ?: return null
            return ImageGetLatestImagesWithIDResponse(
                code = readInt64(obj.fields["code"]),
                msg = readString(obj.fields["msg"]),
                data = readObject(obj.fields["data"]) { ImageGetLatestImagesWithIDResponseData.fromJson(it) },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )
}
