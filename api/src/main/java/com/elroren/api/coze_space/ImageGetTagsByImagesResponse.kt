/*
 * Has the same shape as the latest-images response but serves the tag lookup: code, msg and a data
 * object parsed by ImageGetTagsByImagesData.fromJson. toJson writes the same keys back.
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

data class ImageGetTagsByImagesResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: ImageGetTagsByImagesData? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ImageGetTagsByImagesResponse? {
            // A null input yields null, so callers must tell a missing response object apart from
            // an empty one.
            val obj = json ?: return null
            return ImageGetTagsByImagesResponse(
                code = readInt64(obj.fields["code"]),
                msg = readString(obj.fields["msg"]),
                data = readObject(obj.fields["data"]) { ImageGetTagsByImagesData.fromJson(it) },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )
}
