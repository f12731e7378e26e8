/*
 * Holds the reply to a batch play-info request: a numeric code, a message, response metadata and a
 * list of results, mapped to and from a JSON object value. toJson and fromJson use the same four
 * snake_case keys, so a value written by one is read back by the other.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class VideoVolcProxyBatchGetVideoPlayInfoResponse(
    val code: Double? = null,
    val msg: String? = null,
    val responseMetaData: VideoVolcProxyResponseMetadata? = null,
    val result: List<VideoVolcProxyGetVideoPlayInfoResult>? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "response_meta_data" to bamValueOrNull(responseMetaData),
        "result" to bamValueOrNull(result),
    )

    companion object {
        // The nested metadata and each result element are decoded by their own types' fromJson,
        // and a null json gives null.
        fun fromJson(json: ObjectValue?): VideoVolcProxyBatchGetVideoPlayInfoResponse? = if (json == null) null else VideoVolcProxyBatchGetVideoPlayInfoResponse(
            code = readDouble(json.fields["code"]),
            msg = readString(json.fields["msg"]),
            responseMetaData = readObject(json.fields["response_meta_data"]) { VideoVolcProxyResponseMetadata.fromJson(it) },
            result = readList(json.fields["result"]) { item ->
                readObject(item) { VideoVolcProxyGetVideoPlayInfoResult.fromJson(it) }
            },
        )
    }
}
