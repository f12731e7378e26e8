/*
 * Holds the result of a mini-program authorization step, a status, an authorization URL and a
 * verify state, converted to and from a BamValue object.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicDeployV2AuthorizeMiniProgramV2Data(
    val status: PublicDeployV2MiniProgramAuthorizationStatusV2? = null,
    val authUrl: String? = null,
    val verifyState: String? = null,
) : BamJsonSerializable {
    /**
     * The status enum goes straight into bamValueOrNull, while fromJson reads it back through
     * PublicDeployV2MiniProgramAuthorizationStatusV2.fromJson, so the two must agree on the wire
     * form.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "status" to bamValueOrNull(status),
        "auth_url" to bamValueOrNull(authUrl),
        "verify_state" to bamValueOrNull(verifyState),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2AuthorizeMiniProgramV2Data? {
            if (json == null) return null
            return PublicDeployV2AuthorizeMiniProgramV2Data(
                status = PublicDeployV2MiniProgramAuthorizationStatusV2.fromJson(json.fields["status"]),
                authUrl = readString(json.fields["auth_url"]),
                verifyState = readString(json.fields["verify_state"]),
            )
        }
    }
}
