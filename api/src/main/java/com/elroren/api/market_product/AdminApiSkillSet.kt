/*
 * Converts an admin skill set record to and from the BamValue JSON tree, pairing a toJson that
 * writes snake_case keys with a companion fromJson that reads the same keys. Identifiers are held
 * as Kotlin strings but pass through the int64 helpers in both directions, while text fields, the
 * status and the category list use the generic value and object readers.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * id, productId and skillProductIds are String-typed, yet they are written with
 * bamInt64NumberOrNull or bamInt64ListOrNull and read with readInt64, so the JSON carries them
 * through the int64 encoding rather than as plain strings.
 */
data class AdminApiSkillSet(
    val id: String? = null,
    val name: String? = null,
    val description: String? = null,
    val iconUri: String? = null,
    val iconUrl: String? = null,
    val introduction: String? = null,
    val extraIntroduction: String? = null,
    val skillProductIds: List<String>? = null,
    val productId: String? = null,
    val productStatus: ProductCommonProductStatus? = null,
    val industryCategories: List<AdminApiIndustryCategory>? = null,
) : BamJsonSerializable {
    /**
     * Each key here must match the one fromJson reads; for the id fields, switching either side to
     * bamValueOrNull or readString would break that int64 pairing.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id),
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "icon_uri" to bamValueOrNull(iconUri),
        "icon_url" to bamValueOrNull(iconUrl),
        "introduction" to bamValueOrNull(introduction),
        "extra_introduction" to bamValueOrNull(extraIntroduction),
        "skill_product_ids" to bamInt64ListOrNull(skillProductIds),
        "product_id" to bamInt64NumberOrNull(productId),
        "product_status" to bamValueOrNull(productStatus),
        "industry_categories" to bamValueOrNull(industryCategories),
    )

    companion object {
        // Returns null for a null input; otherwise each field is read independently, so a missing
        // key affects only that field.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiSkillSet? {
            if (json == null) return null
            // industryCategories unwraps each list item with readObject before
            // AdminApiIndustryCategory.fromJson, while skillProductIds reads each item directly
            // with readInt64.
            return AdminApiSkillSet(
                id = readInt64(json.fields["id"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                iconUri = readString(json.fields["icon_uri"]),
                iconUrl = readString(json.fields["icon_url"]),
                introduction = readString(json.fields["introduction"]),
                extraIntroduction = readString(json.fields["extra_introduction"]),
                skillProductIds = readList(json.fields["skill_product_ids"]){ readInt64(it) },
                productId = readInt64(json.fields["product_id"]),
                productStatus = ProductCommonProductStatus.fromJson(json.fields["product_status"]),
                industryCategories = readList(json.fields["industry_categories"]){ item -> readObject(item) { AdminApiIndustryCategory.fromJson(it) } },
            )
        }
    }
}
