/*
 * Models the voice config reply: a code, a message and a list of DeveloperApiVoiceInfo entries,
 * converted to and from a BamValue object. On reading, readList walks the data array, and each
 * element passes through readObject into DeveloperApiVoiceInfo.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * The data property is declared in backticks, but toJson refers to it as plain data under the key
 * "data".
 */
data class DeveloperApiGetVoiceConfigResponse(
    val code: String? = null,
    val msg: String? = null,
    val `data`: List<DeveloperApiVoiceInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetVoiceConfigResponse? {
            if (json == null) return null
            // code stays a String but is parsed with readInt64, matching bamInt64NumberOrNull on
            // the way out.
            return DeveloperApiGetVoiceConfigResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                `data` = readList(json.fields["data"]) { json -> readObject(json) { json -> DeveloperApiVoiceInfo.fromJson(json) } },
            )
        }
    }
}
