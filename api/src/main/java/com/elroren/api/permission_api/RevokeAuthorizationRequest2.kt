/*
 * Carries the credential ID needed to revoke an authorization and converts it to and from a
 * BamValue object under the credential_id key.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class RevokeAuthorizationRequest2(
    /**
     * The unique identifier for the authorization credential.
     */
    val credentialId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "credential_id" to bamValueOrNull(credentialId),
    )

    companion object {
        // Null input returns null; the key read here must match the one toJson writes, or a round
        // trip would lose the ID.
        fun fromJson(json: BamValue.ObjectValue?): RevokeAuthorizationRequest2? {
            if (json == null) {
                return null
            }
            return RevokeAuthorizationRequest2(
                credentialId = readString(json.fields["credential_id"]),
            )
        }
    }
}
