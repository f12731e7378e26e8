/*
 * Maps a response carrying code, msg and a nested ImageApiTemplateData to and from a BamValue
 * object tree; toJson and the companion fromJson use the same three keys, and fromJson returns
 * null when given a null object.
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

data class ImageApiTemplateResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: ImageApiTemplateData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to code.bamInt64NumberOrNull(),
            "msg" to msg.bamValueOrNull(),
            "data" to data.bamValueOrNull()
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ImageApiTemplateResponse? = json?.let {
            ImageApiTemplateResponse(
                code = it.fields["code"].readInt64(),
                msg = it.fields["msg"].readString(),
                data = it.fields["data"].readObject { value -> ImageApiTemplateData.fromJson(value) }
            )
        }
    }
}
