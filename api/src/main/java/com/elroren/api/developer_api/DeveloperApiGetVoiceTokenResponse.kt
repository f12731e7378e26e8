/*
 * Converts a voice-token API response between a Kotlin value and a BamValue object, mapping code,
 * msg and data by the same keys in both directions, with the nested token built by
 * DeveloperApiVoiceToken.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiGetVoiceTokenResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiVoiceToken? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // code is held as a String but is written through the int64 number helper and read back
        // through readInt64, so it travels as a number rather than as a string value.
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetVoiceTokenResponse? {
            return when (json) {
                // A null input object yields a null response, not a response whose fields are all
                // null.
                null -> null
                else -> DeveloperApiGetVoiceTokenResponse(
                    code = readInt64(json.fields["code"]),
                    msg = readString(json.fields["msg"]),
                    data = readObject(json.fields["data"]) { json ->
                        DeveloperApiVoiceToken.fromJson(json)
                    },
                )
            }
        }
    }
}
