/*
 * Carries the result of starting an OAuth authorization for a vault credential: the credential and
 * attempt ids, the status and phase, the authorization URL, when it expires, and whether it is a
 * reauthorization. toJson and fromJson map the same snake_case keys in both directions.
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

/**
 * expiresAt is a String in Kotlin, yet it is the only field written through bamInt64NumberOrNull
 * and read through readInt64 instead of the plain string helpers, so callers must convert the
 * string before doing any time arithmetic.
 */
data class VaultStartVaultCredentialOAuthData(
    public val credentialId: String? = null,
    public val status: String? = null,
    public val phase: String? = null,
    public val authorizationUrl: String? = null,
    public val expiresAt: String? = null,
    public val authorizationAttemptId: String? = null,
    public val isReauthorization: Boolean? = null
) : BamJsonSerializable {
    /**
     * Keys here must match those read in fromJson; expires_at is the one key that goes through the
     * int64 helper on both sides.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "credential_id" to bamValueOrNull(credentialId),
        "status" to bamValueOrNull(status),
        "phase" to bamValueOrNull(phase),
        "authorization_url" to bamValueOrNull(authorizationUrl),
        "expires_at" to bamInt64NumberOrNull(expiresAt),
        "authorization_attempt_id" to bamValueOrNull(authorizationAttemptId),
        "is_reauthorization" to bamValueOrNull(isReauthorization)
    )

    public companion object {
        // Returns null only when json is null; otherwise every field is read by its key.
        public fun fromJson(json: BamValue.ObjectValue?): VaultStartVaultCredentialOAuthData? = json?.let {
            VaultStartVaultCredentialOAuthData(
        credentialId = readString(it.fields["credential_id"]),
        status = readString(it.fields["status"]),
        phase = readString(it.fields["phase"]),
        authorizationUrl = readString(it.fields["authorization_url"]),
        expiresAt = readInt64(it.fields["expires_at"]),
        authorizationAttemptId = readString(it.fields["authorization_attempt_id"]),
        isReauthorization = readBoolean(it.fields["is_reauthorization"])
            )
        }
    }
}
