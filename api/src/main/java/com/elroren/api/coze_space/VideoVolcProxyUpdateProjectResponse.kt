/*
 * Models the reply to a project update, with ResponseMetadata decoded as a nested object and
 * Result read as a Double. toJson and fromJson use the same two keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject

/** 更新项目信息响应数据 */
public data class VideoVolcProxyUpdateProjectResponse(
    public val responseMetadata: VideoVolcProxyResponseMetadata? = null,
    public val result: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "ResponseMetadata" to bamValueOrNull(responseMetadata),
            "Result" to bamValueOrNull(result),
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyUpdateProjectResponse? {
            // A null object gives a null response, which callers must tell apart from a response
            // whose two fields are both null.
            if (json == null) return null
            return VideoVolcProxyUpdateProjectResponse(
                responseMetadata = readObject(json.fields["ResponseMetadata"]) { value -> VideoVolcProxyResponseMetadata.fromJson(value) },
                result = readDouble(json.fields["Result"]),
            )
        }
    }
}
