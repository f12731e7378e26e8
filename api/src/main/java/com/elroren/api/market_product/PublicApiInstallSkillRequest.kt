/*
 * Carries the body of an install-skill request and converts it to and from a JSON object with
 * snake_case keys, while the ids stay strings on the Kotlin side.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class PublicApiInstallSkillRequest(
    val productId: String? = null,
    val skipCheckConflict: Boolean? = null,
    val agentId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_id" to bamInt64NumberOrNull(productId),
        "skip_check_conflict" to bamValueOrNull(skipCheckConflict),
        "agent_id" to bamValueOrNull(agentId)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiInstallSkillRequest? {
            if (json == null) {
                return null
            }
            return PublicApiInstallSkillRequest(
                productId = readInt64(json.fields["product_id"]),
                skipCheckConflict = readBoolean(json.fields["skip_check_conflict"]),
                agentId = readString(json.fields["agent_id"])
            )
        }
    }
}
