/*
 * Carries a product id and an agent id as a request body and parses the same two-key shape back
 * from a BamValue object. Both ids are Kotlin strings that are written with the int64 number
 * helper and read with readInt64.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

/**
 * Type definition for PublicApiInstallProductRequest
 */
data class PublicApiInstallProductRequest(
    val productId: String? = null,
    val agentId: String? = null,
) : BamJsonSerializable {
    /**
     * Key names here must match the ones fromJson reads, or a round trip would lose the ids.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_id" to bamInt64NumberOrNull(productId),
        "agent_id" to bamInt64NumberOrNull(agentId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiInstallProductRequest? {
            // Null input returns null. Otherwise an instance is always built, even if both keys
            // are missing.
            if (json == null) {
                return null
            }
            return PublicApiInstallProductRequest(
                productId = readInt64(json.fields["product_id"]),
                agentId = readInt64(json.fields["agent_id"]),
            )
        }
    }
}
