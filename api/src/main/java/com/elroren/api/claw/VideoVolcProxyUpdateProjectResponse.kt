/*
 * Converts the update-project response to and from a BamValue object with snake_case keys. The
 * nested metadata is parsed by VideoVolcProxyResponseMetadata.fromJson. Both numeric fields, code
 * and result, are held as Double.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class VideoVolcProxyUpdateProjectResponse(
    val code: Double? = null,
    val msg: String? = null,
    val responseMetaData: VideoVolcProxyResponseMetadata? = null,
    val result: Double? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "response_meta_data" to bamValueOrNull(responseMetaData),
            "result" to bamValueOrNull(result),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyUpdateProjectResponse? {
            // A null input or a null fields map gives a null response. Otherwise the response is
            // built from whatever the four readers return.
            val obj = json?.fields ?: return null
            // Read with readDouble even when the value is a whole number, matching the Double
            // property type.
            val code = obj["code"].readDouble()
            val msg = obj["msg"].readString()
            val responseMetaData = obj["response_meta_data"].readObject { VideoVolcProxyResponseMetadata.fromJson(it) }
            val result = obj["result"].readDouble()
            return VideoVolcProxyUpdateProjectResponse(code, msg, responseMetaData, result)
        }
    }
}
