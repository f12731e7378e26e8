/*
 * Converts a download-video-file response to and from a JSON object under the keys "code" and
 * "msg". The code is a String, yet it passes through the int64 reader and writer.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CozeClawGatewayVideoDownloadVideoFileResponse(
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoDownloadVideoFileResponse? {
            // A null input object gives a null response, not a response whose fields are all null.
            val fields = (json ?: return null).fields
            return CozeClawGatewayVideoDownloadVideoFileResponse(
                code = readInt64(fields["code"]),
                msg = readString(fields["msg"])
            )
        }
    }
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )
}
