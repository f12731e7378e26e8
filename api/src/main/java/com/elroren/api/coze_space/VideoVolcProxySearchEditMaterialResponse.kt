/*
 * Wraps a response made of metadata and a search result, each a nested object type with its own
 * fromJson. toJson writes both under the same two keys that fromJson reads, and fromJson hands
 * each nested object to that type's parser.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class VideoVolcProxySearchEditMaterialResponse(
    val responseMetadata: VideoVolcProxyResponseMetadata? = null,
    val result: VideoVolcProxySearchEditMaterialResult? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "ResponseMetadata" to bamValueOrNull(responseMetadata),
        "Result" to bamValueOrNull(result),
    )

    companion object {
        // Returns null for a null object. Otherwise each field goes through readObject into the
        // nested type's fromJson.
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxySearchEditMaterialResponse? {
            if (json == null) return null
            return VideoVolcProxySearchEditMaterialResponse(
                responseMetadata = json.fields["ResponseMetadata"].readObject { VideoVolcProxyResponseMetadata.fromJson(it) },
                result = json.fields["Result"].readObject { VideoVolcProxySearchEditMaterialResult.fromJson(it) },
            )
        }
    }
}
