/*
 * Converts an upload response to and from a Bam JSON object. toJson writes the keys code, msg and
 * data, and fromJson reads the same keys back. The nested data object is handed to
 * VideoUploadResourceData.fromJson, so the two types are parsed in one pass.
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

public data class VideoUploadVideoResourceResponse(
    val code: String? = null,
    val msg: String? = null,
    val `data`: VideoUploadResourceData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(`data`),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): VideoUploadVideoResourceResponse? =
            json?.let {
                VideoUploadVideoResourceResponse(
                    code = readInt64(it.fields["code"]),
                    msg = readString(it.fields["msg"]),
                    `data` = readObject(it.fields["data"]) { value -> VideoUploadResourceData.fromJson(value) },
                )
}
    }
}
