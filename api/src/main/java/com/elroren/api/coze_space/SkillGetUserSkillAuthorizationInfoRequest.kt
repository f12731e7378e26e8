/*
 * Wraps a single credential_id string for a request about a user's skill authorization. toJson and
 * fromJson use the same key, so the value survives a round trip.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SkillGetUserSkillAuthorizationInfoRequest(
    val credentialId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "credential_id" to bamValueOrNull(credentialId)
    )

    companion object {
        // A null json gives a null request rather than one with a null credentialId.
        fun fromJson(json: BamValue.ObjectValue?): SkillGetUserSkillAuthorizationInfoRequest? = json?.let {
            SkillGetUserSkillAuthorizationInfoRequest(
                credentialId = readString(it.fields["credential_id"])
            )
        }
    }
}
