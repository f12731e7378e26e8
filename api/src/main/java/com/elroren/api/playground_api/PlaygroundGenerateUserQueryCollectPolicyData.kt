/*
 * Holds a policy link and maps it to and from a BamValue object under the key policy_link.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundGenerateUserQueryCollectPolicyData(
    val policyLink: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGenerateUserQueryCollectPolicyData? {
            // Null input returns null, not an instance whose policyLink is null.
            if (json == null) return null
            return PlaygroundGenerateUserQueryCollectPolicyData(
                policyLink = readString(json.fields["policy_link"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "policy_link" to bamValueOrNull(policyLink)
        )
}
