/*
 * Carries the code, verify state and auth context strings of a Feishu auth callback and maps them
 * to and from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ChannelFeishuAuthCallbackRequest (
    val code: String? = null,
    val verifyState: String? = null,
    val authContext: String? = null,
) : BamJsonSerializable {
    /**
     * The wire keys are snake_case while the properties are camelCase, and fromJson reads the same
     * keys, so both sides must change together for a round trip to keep verifyState and
     * authContext.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "verify_state" to bamValueOrNull(verifyState),
        "auth_context" to bamValueOrNull(authContext),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ChannelFeishuAuthCallbackRequest? = json?.let { value ->
            ChannelFeishuAuthCallbackRequest(
                code = readString(value.fields["code"]),
                verifyState = readString(value.fields["verify_state"]),
                authContext = readString(value.fields["auth_context"]),
            )
        }
    }
}
