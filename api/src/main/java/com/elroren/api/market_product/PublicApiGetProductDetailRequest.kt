/*
 * Carries the parameters of a product detail request, a product and an entity with extra lookup
 * fields, and converts them to and from a BamValue object. Three identifiers, product_id,
 * entity_id and current_agent_id, are held as Strings but written through bamInt64NumberOrNull and
 * read back with readInt64, so they are stored as 64-bit numbers in the object while remaining
 * text in Kotlin. enterprise_id, by contrast, is written and read as a plain string.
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

data class PublicApiGetProductDetailRequest(
    val productId: String? = null,
    val entityType: ProductCommonProductEntityType? = null,
    val entityId: String? = null,
    val needAuditFailed: Boolean? = null,
    val enterpriseId: String? = null,
    val currentAgentId: String? = null,
    val ttAgwClientIp: String? = null,
) : BamJsonSerializable {
    /**
     * The Tt-Agw-Client-Ip key is written with its exact hyphens and capitals, and fromJson reads
     * the same spelling back.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "product_id" to bamInt64NumberOrNull(productId),
            "entity_type" to bamValueOrNull(entityType),
            "entity_id" to bamInt64NumberOrNull(entityId),
            "need_audit_failed" to bamValueOrNull(needAuditFailed),
            "enterprise_id" to bamValueOrNull(enterpriseId),
            "current_agent_id" to bamInt64NumberOrNull(currentAgentId),
            "Tt-Agw-Client-Ip" to bamValueOrNull(ttAgwClientIp),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetProductDetailRequest? {
            if (json == null) return null
            return PublicApiGetProductDetailRequest(
                productId = readInt64(json.fields["product_id"]),
                entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"]),
                entityId = readInt64(json.fields["entity_id"]),
                needAuditFailed = readBoolean(json.fields["need_audit_failed"]),
                enterpriseId = readString(json.fields["enterprise_id"]),
                currentAgentId = readInt64(json.fields["current_agent_id"]),
                ttAgwClientIp = readString(json.fields["Tt-Agw-Client-Ip"]),
            )
        }
    }
}
