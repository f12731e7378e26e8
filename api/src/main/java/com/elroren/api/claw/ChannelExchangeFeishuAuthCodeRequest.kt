/*
 * Builds the auth-code exchange request, carrying the code and a verify_state value, and parses
 * the same two keys back from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ChannelExchangeFeishuAuthCodeRequest(
    val code: String? = null,
    val verifyState: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // verifyState is sent under verify_state, the key fromJson also reads. Code is a String
        // here, unlike the Double code of the reply envelopes.
        return bamObject(
            "code" to bamValueOrNull(code),
            "verify_state" to bamValueOrNull(verifyState)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ChannelExchangeFeishuAuthCodeRequest? {
            if (json == null) return null
            return ChannelExchangeFeishuAuthCodeRequest(
                code = readString(json.fields["code"]),
                verifyState = readString(json.fields["verify_state"])
            )
        }
    }
}
