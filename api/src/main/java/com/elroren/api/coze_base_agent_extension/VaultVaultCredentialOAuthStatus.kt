/*
 * Carries the state of one credential's OAuth authorization as nine optional fields mapped to
 * snake_case JSON keys. toJson writes every key through bamObject. fromJson rebuilds the object
 * from a BamValue.ObjectValue and returns null when given null. The two directions must stay in
 * step: a key renamed in one but not the other drops that field on a round trip.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class VaultVaultCredentialOAuthStatus(
    val credentialId: String? = null,
    val status: String? = null,
    val phase: String? = null,
    val nextPhase: String? = null,
    val authorizationUrl: String? = null,
    val expiresAt: String? = null,
    val failureReason: String? = null,
    val authorizationAttemptId: String? = null,
    val isReauthorization: Boolean? = null
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "credential_id" to credentialId.bamValueOrNull(),
        "status" to status.bamValueOrNull(),
        "phase" to phase.bamValueOrNull(),
        "next_phase" to nextPhase.bamValueOrNull(),
        "authorization_url" to authorizationUrl.bamValueOrNull(),
        "expires_at" to expiresAt.bamInt64NumberOrNull(),
        "failure_reason" to failureReason.bamValueOrNull(),
        "authorization_attempt_id" to authorizationAttemptId.bamValueOrNull(),
        "is_reauthorization" to isReauthorization.bamValueOrNull()
    )

    companion object {
        // Arguments are positional, so their order must match the constructor's. expires_at is
        // read with readInt64 into the text that expiresAt holds, while toJson writes that text
        // out as a 64-bit number.
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            VaultVaultCredentialOAuthStatus(
                readString(it.fields["credential_id"]),
                readString(it.fields["status"]),
                readString(it.fields["phase"]),
                readString(it.fields["next_phase"]),
                readString(it.fields["authorization_url"]),
                readInt64(it.fields["expires_at"]),
                readString(it.fields["failure_reason"]),
                readString(it.fields["authorization_attempt_id"]),
                readBoolean(it.fields["is_reauthorization"])
            )
        }
    }
}
