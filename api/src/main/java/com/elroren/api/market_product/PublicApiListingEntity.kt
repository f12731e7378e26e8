/*
 * Maps a listing entity between its Kotlin fields and a BamValue JSON object, in both directions.
 * fromJson reads each snake_case key from the object's fields, and toJson writes the same keys
 * back. A key renamed in one method must be renamed in the other, or values will not survive a
 * round trip. The three identifier fields are Strings in Kotlin but go through readInt64 and
 * bamInt64NumberOrNull, so they travel as 64-bit numbers in JSON and stay as text in Kotlin.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiListingEntity(
    val entityType: ProductCommonProductEntityType? = null,
    val entityId: String? = null,
    val entityVersion: String? = null,
    val categoryId: String? = null,
    val readme: String? = null,
    val otherCategoryNotes: String? = null,
    val publishMode: ProductCommonProductPublishMode? = null,
    val productName: String? = null,
    val workflowCaseConfig: PublicApiWorkflowCaseConfig? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiListingEntity? {
            // A missing object yields no entity at all, rather than an entity whose fields are all
            // null.
            if (json == null) return null
            // The two enum fields get the raw field value and decode it themselves.
            // workflow_case_config is first passed through readObject, whose lambda hands the
            // nested object to PublicApiWorkflowCaseConfig.fromJson.
            return PublicApiListingEntity(
                entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"]),
                entityId = readInt64(json.fields["entity_id"]),
                entityVersion = readInt64(json.fields["entity_version"]),
                categoryId = readInt64(json.fields["category_id"]),
                readme = readString(json.fields["readme"]),
                otherCategoryNotes = readString(json.fields["other_category_notes"]),
                publishMode = ProductCommonProductPublishMode.fromJson(json.fields["publish_mode"]),
                productName = readString(json.fields["product_name"]),
                workflowCaseConfig = readObject(json.fields["workflow_case_config"]) { PublicApiWorkflowCaseConfig.fromJson(it) }
            )
        }
    }

    /**
     * Each Kotlin field is written under the same key fromJson reads it from, with the identifiers
     * using the int64 writer to match readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "entity_type" to bamValueOrNull(entityType),
        "entity_id" to bamInt64NumberOrNull(entityId),
        "entity_version" to bamInt64NumberOrNull(entityVersion),
        "category_id" to bamInt64NumberOrNull(categoryId),
        "readme" to bamValueOrNull(readme),
        "other_category_notes" to bamValueOrNull(otherCategoryNotes),
        "publish_mode" to bamValueOrNull(publishMode),
        "product_name" to bamValueOrNull(productName),
        "workflow_case_config" to bamValueOrNull(workflowCaseConfig)
    )
}
