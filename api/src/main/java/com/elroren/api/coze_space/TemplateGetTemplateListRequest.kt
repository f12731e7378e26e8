/*
 * Describes a request for a page of templates, filtered by category and ability type, and maps it
 * to and from a BamValue object with snake_case keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class TemplateGetTemplateListRequest(
    val categoryId: String? = null,
    val pageSize: Double? = null,
    val page: Double? = null,
    val abilityType: CommonAbilityType? = null,
): BamJsonSerializable {
    /**
     * These keys must match the ones read in fromJson, or a toJson followed by fromJson loses that
     * field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "category_id" to bamValueOrNull(categoryId),
        "page_size" to bamValueOrNull(pageSize),
        "page" to bamValueOrNull(page),
        "ability_type" to bamValueOrNull(abilityType),
    )

    companion object {
        // Null input gives null, and abilityType is decoded by CommonAbilityType.fromJson straight
        // from the raw field value rather than through a read helper.
        fun fromJson(json: BamValue.ObjectValue?): TemplateGetTemplateListRequest? {
            if (json == null) return null
            return TemplateGetTemplateListRequest(
                categoryId = readString(json.fields["category_id"]),
                pageSize = readDouble(json.fields["page_size"]),
                page = readDouble(json.fields["page"]),
                abilityType = CommonAbilityType.fromJson(json.fields["ability_type"]),
            )
        }
    }
}
