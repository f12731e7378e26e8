/*
 * Converts a list-snapshots response, holding a numeric code, a message, response metadata and a
 * result, to and from a BAM object, with the metadata and result decoded by their own types'
 * fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class VideoVolcProxyListSnapshotsResponse(
    val code: Double? = null,
    val msg: String? = null,
    val responseMetaData: VideoVolcProxyResponseMetadata? = null,
    val result: VideoVolcProxyListSnapshotsResult? = null,
) : BamJsonSerializable {
    /**
     * The property responseMetaData is stored under the snake_case key response_meta_data, which
     * fromJson reads back under the same spelling.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "response_meta_data" to bamValueOrNull(responseMetaData),
        "result" to bamValueOrNull(result),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyListSnapshotsResponse? {
            // Only a null object returns null here; any other object yields a response.
            if (json == null) return null
            return VideoVolcProxyListSnapshotsResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                responseMetaData = readObject(json.fields["response_meta_data"]) { VideoVolcProxyResponseMetadata.fromJson(it) },
                result = readObject(json.fields["result"]) { VideoVolcProxyListSnapshotsResult.fromJson(it) },
            )
        }
    }
}
