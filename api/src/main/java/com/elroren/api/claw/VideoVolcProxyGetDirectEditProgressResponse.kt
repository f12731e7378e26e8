/*
 * Converts a direct-edit progress response between a BamValue object and Kotlin fields. fromJson
 * reads each snake_case key into a nullable property and passes the metadata and result objects to
 * their own fromJson. toJson writes the same four keys back, so a parsed response serializes under
 * the names it was read from.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable with a null default, so a response with none of these keys still
 * constructs, with all four fields null.
 */
data class VideoVolcProxyGetDirectEditProgressResponse(
    val code: Double? = null,
    val msg: String? = null,
    val responseMetaData: VideoVolcProxyResponseMetadata? = null,
    val result: VideoVolcProxyGetDirectEditProgressResult? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyGetDirectEditProgressResponse? {
            if (json == null) return null
            return VideoVolcProxyGetDirectEditProgressResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                responseMetaData = readObject(json.fields["response_meta_data"]) {
                    VideoVolcProxyResponseMetadata.fromJson(it)
                },
                result = readObject(json.fields["result"]) {
                    VideoVolcProxyGetDirectEditProgressResult.fromJson(it)
                },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "response_meta_data" to bamValueOrNull(responseMetaData),
            "result" to bamValueOrNull(result),
        )
    }
}
