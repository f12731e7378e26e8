/*
 * Holds a two-part reply, metadata plus a progress result, and converts it to and from a BamValue
 * object. toJson writes each part under a capitalized key. fromJson reads those same keys and
 * hands each nested object to that type's own fromJson through readObject.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class VideoVolcProxyGetDirectEditProgressResponse(
    val responseMetadata: VideoVolcProxyResponseMetadata? = null,
    val result: VideoVolcProxyGetDirectEditProgressResult? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ResponseMetadata" to bamValueOrNull(responseMetadata),
        "Result" to bamValueOrNull(result)
    )

    companion object {
        // A null input gives null. Any other input always builds an instance, even when neither
        // key is present.
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyGetDirectEditProgressResponse? {
            if (json == null) return null
            return VideoVolcProxyGetDirectEditProgressResponse(responseMetadata = readObject(json.fields["ResponseMetadata"]) { VideoVolcProxyResponseMetadata.fromJson(it) }, result = readObject(json.fields["Result"]) { VideoVolcProxyGetDirectEditProgressResult.fromJson(it) })
        }
    }
}
