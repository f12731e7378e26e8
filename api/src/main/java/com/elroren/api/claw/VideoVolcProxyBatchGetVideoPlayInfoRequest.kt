/*
 * Carries a list of single play-info requests and converts it to and from a JSON object value
 * under the key "vids", reading each element back through the single request type's own fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class VideoVolcProxyBatchGetVideoPlayInfoRequest(
    val vids: List<VideoVolcProxyGetVideoPlayInfoRequest>? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "vids" to bamValueOrNull(vids),
    )

    companion object {
        // A null input yields null rather than a request with no list.
        fun fromJson(json: ObjectValue?): VideoVolcProxyBatchGetVideoPlayInfoRequest? = if (json == null) null else VideoVolcProxyBatchGetVideoPlayInfoRequest(
            vids = readList(json.fields["vids"]) { item ->
                readObject(item) { VideoVolcProxyGetVideoPlayInfoRequest.fromJson(it) }
            },
        )
    }
}
