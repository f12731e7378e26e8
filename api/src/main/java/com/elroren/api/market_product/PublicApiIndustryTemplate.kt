/*
 * Converts an industry template to and from a BAM object. toJson writes each property under a
 * snake_case key, and the companion fromJson reads the same keys, passing each skill entry to
 * PublicApiIndustryTemplateSkill.fromJson. Text fields, 64-bit counts held as Strings, nested
 * skill objects, the raw products map and the tag list each use their own helper, so a new
 * property needs a matching write and read pair.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PublicApiIndustryTemplate(
    val id: String? = null,
    val name: String? = null,
    val description: String? = null,
    val iconUrl: String? = null,
    val skills: List<PublicApiIndustryTemplateSkill>? = null,
    val coreFeatures: String? = null,
    val installUserCount: String? = null,
    val products: Map<String, BamValue>? = null,
    val tags: List<String>? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id),
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "icon_url" to bamValueOrNull(iconUrl),
        "skills" to bamValueOrNull(skills),
        "core_features" to bamValueOrNull(coreFeatures),
        "install_user_count" to bamInt64NumberOrNull(installUserCount),
        "products" to bamValueOrNull(products),
        "tags" to bamValueOrNull(tags),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiIndustryTemplate? {
            // A null object gives a null template.
            if (json == null) {
                return null
            }
            return PublicApiIndustryTemplate(
                id = readInt64(json.fields["id"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                iconUrl = readString(json.fields["icon_url"]),
                skills = readList(json.fields["skills"]) { item ->
                    readObject(item) { PublicApiIndustryTemplateSkill.fromJson(it) }
                },
                coreFeatures = readString(json.fields["core_features"]),
                installUserCount = readInt64(json.fields["install_user_count"]),
                products = readJsonObject(json.fields["products"]),
                tags = readList(json.fields["tags"]) { item -> readString(item) },
            )
        }
    }
}
