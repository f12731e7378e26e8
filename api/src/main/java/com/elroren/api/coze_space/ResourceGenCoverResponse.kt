/*
 * Wraps the reply to a cover generation request, made of a status code, a message and an optional
 * ResourceGenCoverResponseData payload. It converts that reply to and from a BAM JSON object keyed
 * code, msg and data.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ResourceGenCoverResponse(
    val code: String? = null,
    val msg: String? = null,
    val `data`: ResourceGenCoverResponseData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(`data`),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGenCoverResponse? {
            if (json == null) return null
            return ResourceGenCoverResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                `data` = readObject(json.fields["data"]) { value -> ResourceGenCoverResponseData.fromJson(value) },
            )
        }
    }
}
