/*
 * Converts an industry template between this data class and a BamValue object. Nested values are
 * handed off to their own converters: the product-id list is converted element by element, and
 * status goes through AdminApiIndustryTemplateStatus. toJson and fromJson use the same snake_case
 * keys, and every property defaults to null.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class AdminApiIndustryTemplate(
    val id: String? = null,
    val name: String? = null,
    val description: String? = null,
    val iconUri: String? = null,
    val iconUrl: String? = null,
    val systemPrompt: String? = null,
    val productIds: List<String>? = null,
    val status: AdminApiIndustryTemplateStatus? = null,
    val coreFeatures: String? = null,
    val installUserCount: String? = null,
    val tags: List<String>? = null,
) : BamJsonSerializable {
    /**
     * id and installUserCount are Strings but are written with bamInt64NumberOrNull. productIds
     * uses bamInt64ListOrNull, while tags, also a List<String>, goes through plain bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to id.bamInt64NumberOrNull(),
        "name" to name.bamValueOrNull(),
        "description" to description.bamValueOrNull(),
        "icon_uri" to iconUri.bamValueOrNull(),
        "icon_url" to iconUrl.bamValueOrNull(),
        "system_prompt" to systemPrompt.bamValueOrNull(),
        "product_ids" to productIds.bamInt64ListOrNull(),
        "status" to status.bamValueOrNull(),
        "core_features" to coreFeatures.bamValueOrNull(),
        "install_user_count" to installUserCount.bamInt64NumberOrNull(),
        "tags" to tags.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiIndustryTemplate? {
            // A null object gives a null template.
            if (json == null) { return null }
            // Lists are rebuilt through readList with a per-element reader: readInt64 for
            // product_ids and readString for tags. install_user_count uses readInt64 to pair with
            // its int64 writer, and status is resolved by matching its wire text against the enum
            // entries.
            return AdminApiIndustryTemplate(
                id = json.fields["id"].readInt64(),
                name = json.fields["name"].readString(),
                description = json.fields["description"].readString(),
                iconUri = json.fields["icon_uri"].readString(),
                iconUrl = json.fields["icon_url"].readString(),
                systemPrompt = json.fields["system_prompt"].readString(),
                productIds = json.fields["product_ids"].readList { value -> value.readInt64() },
                status = AdminApiIndustryTemplateStatus.fromJson(json.fields["status"]),
                coreFeatures = json.fields["core_features"].readString(),
                installUserCount = json.fields["install_user_count"].readInt64(),
                tags = json.fields["tags"].readList { value -> value.readString() },
            )
        }
    }
}
