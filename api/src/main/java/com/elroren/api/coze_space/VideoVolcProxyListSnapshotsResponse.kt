/*
 * Wraps the reply to a snapshot listing as response metadata plus a result, and each of the two
 * delegates conversion to its own type.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class VideoVolcProxyListSnapshotsResponse(
    val responseMetadata: VideoVolcProxyResponseMetadata? = null,
    val result: VideoVolcProxyListSnapshotsResult? = null,
) : BamJsonSerializable {
    /**
     * Writes the two parts under ResponseMetadata and Result, the same keys that fromJson reads
     * back.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "ResponseMetadata" to bamValueOrNull(responseMetadata),
            "Result" to bamValueOrNull(result),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyListSnapshotsResponse? {
            // Null input returns null; otherwise each part is read through readObject with its own
            // type's fromJson.
            if (json == null) return null
            return VideoVolcProxyListSnapshotsResponse(
                responseMetadata = readObject(
                    json.fields["ResponseMetadata"],
                ) { VideoVolcProxyResponseMetadata.fromJson(it) },
                result = readObject(json.fields["Result"]) { VideoVolcProxyListSnapshotsResult.fromJson(it) },
            )
        }
    }
}
