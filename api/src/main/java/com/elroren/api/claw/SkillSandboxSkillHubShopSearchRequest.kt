/*
 * Builds the shop search request body from three strings: a sandbox identity ticket, a search
 * keyword and a pat token. Each is written under a snake_case JSON key and read back from that
 * same key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SkillSandboxSkillHubShopSearchRequest(
    val sandboxIdentityTicket: String? = null,
    val keyword: String? = null,
    val patToken: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "sandbox_identity_ticket" to sandboxIdentityTicket.bamValueOrNull(),
        "keyword" to keyword.bamValueOrNull(),
        "pat_token" to patToken.bamValueOrNull(),
    )

    companion object {
        // Returns null only when the whole object is null. Otherwise each field is read on its
        // own, with no check that any of them is present.
        fun fromJson(json: BamValue.ObjectValue?): SkillSandboxSkillHubShopSearchRequest? {
            if (json == null) return null
            return SkillSandboxSkillHubShopSearchRequest(
                sandboxIdentityTicket = json.fields["sandbox_identity_ticket"].readString(),
                keyword = json.fields["keyword"].readString(),
                patToken = json.fields["pat_token"].readString(),
            )
        }

    }
}
