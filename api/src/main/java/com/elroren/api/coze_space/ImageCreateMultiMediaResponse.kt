/*
 * Holds the status code and message returned for a multimedia create call, stored under the BAM
 * keys code and msg.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/** BAM component: ImageCreateMultiMediaResponse. */
data class ImageCreateMultiMediaResponse(
    /** 状态码 */
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ImageCreateMultiMediaResponse? = json?.let { ImageCreateMultiMediaResponse(code = readInt64(it.fields["code"]), msg = readString(it.fields["msg"])) }
    }
}
