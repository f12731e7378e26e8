/*
 * Carries an admin request that applies a recommend config to a group of products, converting
 * between the Kotlin object and a BamValue object keyed by snake_case names. toJson writes each
 * property under its key, and the companion fromJson reads the same keys back, so a key renamed in
 * one must be renamed in the other. Every property is nullable and defaults to null.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiSetProductRecommendConfigRequest(
    val opType: AdminApiSetProductRecommendConfigOpType? = null,
    val productIds: List<String>? = null,
    val config: AdminApiProductRecommendConfig? = null,
    val entityType: ProductCommonProductEntityType? = null,
    val reason: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "op_type" to bamValueOrNull(opType),
        "product_ids" to bamInt64ListOrNull(productIds),
        "config" to bamValueOrNull(config),
        "entity_type" to bamValueOrNull(entityType),
        "reason" to bamValueOrNull(reason),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiSetProductRecommendConfigRequest? {
            if (json == null) return null
            // Arguments are passed by position, so they must stay in the constructor's declared
            // order.
            return AdminApiSetProductRecommendConfigRequest(
                AdminApiSetProductRecommendConfigOpType.fromJson(json.fields["op_type"]), readList(json.fields["product_ids"]) { value -> readInt64(value) }, readObject(json.fields["config"]) { value -> AdminApiProductRecommendConfig.fromJson(value) }, ProductCommonProductEntityType.fromJson(json.fields["entity_type"]), readString(json.fields["reason"])
            )
        }
    }
}
