/*
 * Wraps the reply to an image-generation call: a status code, a message and an optional nested
 * payload. It is serialized under the same keys that fromJson reads.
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

data class VideoGenImageResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: VideoGenImageResponseData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        ("code" to bamInt64NumberOrNull(code)),
        ("msg" to bamValueOrNull(msg)),
        ("data" to bamValueOrNull(data)),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoGenImageResponse? {
            if (json == null) return null
            return VideoGenImageResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { item -> VideoGenImageResponseData.fromJson(item) },
            )
        }
    }
}
