/*
 * Converts a describe-project reply between a BamValue object and typed fields. fromJson reads
 * each known key through the read helpers, nesting VideoVolcProxyResponseMetadata and a list of
 * VideoVolcProxyDescribeProjectResult, and toJson writes the same four keys back.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class VideoVolcProxyDescribeProjectResponse(
    val code: Double? = null,
    val msg: String? = null,
    val responseMetaData: VideoVolcProxyResponseMetadata? = null,
    val result: List<VideoVolcProxyDescribeProjectResult>? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyDescribeProjectResponse? {
            if (json == null) return null
            // Keys at this level are snake_case, while each result item is read with the
            // PascalCase keys its own fromJson uses; readList passes every element to readObject
            // before calling the nested fromJson.
            return VideoVolcProxyDescribeProjectResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                responseMetaData = readObject(json.fields["response_meta_data"]) { VideoVolcProxyResponseMetadata.fromJson(it) },
                result = readList(json.fields["result"]) { value -> readObject(value) { VideoVolcProxyDescribeProjectResult.fromJson(it) } },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "response_meta_data" to responseMetaData.bamValueOrNull(),
        "result" to result.bamValueOrNull(),
    )
}
