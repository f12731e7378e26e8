/*
 * Converts an industry category between this data class and a BamValue object. toJson writes each
 * property under a snake_case key, and the companion fromJson reads the same keys back into a new
 * instance. Every property is nullable and defaults to null, so a partially filled object can
 * still be built.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AdminApiIndustryCategory(
    val id: String? = null,
    val name: String? = null,
    val sortOrder: Double? = null,
    val isVisible: Boolean? = null,
    val iconUri: String? = null,
    val iconUrl: String? = null,
    val isRecommend: Boolean? = null,
    val description: String? = null,
    val entityType: ProductCommonProductEntityType? = null,
) : BamJsonSerializable {
    /**
     * The keys match the ones fromJson reads, so the two functions mirror each other. The String
     * id goes through bamInt64NumberOrNull, while every other scalar uses bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to id.bamInt64NumberOrNull(),
        "name" to name.bamValueOrNull(),
        "sort_order" to sortOrder.bamValueOrNull(),
        "is_visible" to isVisible.bamValueOrNull(),
        "icon_uri" to iconUri.bamValueOrNull(),
        "icon_url" to iconUrl.bamValueOrNull(),
        "is_recommend" to isRecommend.bamValueOrNull(),
        "description" to description.bamValueOrNull(),
        "entity_type" to entityType.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiIndustryCategory? {
            // A null object gives a null category, not an instance whose fields are all null.
            if (json == null) { return null }
            // Each key's value goes to a typed reader, and id uses readInt64 to match the int64
            // writer. entity_type is passed raw to ProductCommonProductEntityType.fromJson instead
            // of a reader.
            return AdminApiIndustryCategory(
                id = json.fields["id"].readInt64(),
                name = json.fields["name"].readString(),
                sortOrder = json.fields["sort_order"].readDouble(),
                isVisible = json.fields["is_visible"].readBoolean(),
                iconUri = json.fields["icon_uri"].readString(),
                iconUrl = json.fields["icon_url"].readString(),
                isRecommend = json.fields["is_recommend"].readBoolean(),
                description = json.fields["description"].readString(),
                entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"]),
            )
        }
    }
}
