/*
 * Describes the filters for an admin template listing and converts them to and from a BamValue
 * object with snake_case keys. The filters are page size and number, template and category id
 * lists, ability type and name. Every property defaults to null, so a caller sets only the filters
 * it needs. Paging here uses a page number rather than a cursor.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

public data class AdminListTemplateRequest(
    val size: Double? = null,
    val page: Double? = null,
    val templateIds: List<String>? = null,
    val categoryIds: List<String>? = null,
    val abilityType: CommonAbilityType? = null,
    val templateName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "size" to bamValueOrNull(size),
        "page" to bamValueOrNull(page),
        "template_ids" to bamValueOrNull(templateIds),
        "category_ids" to bamValueOrNull(categoryIds),
        "ability_type" to bamValueOrNull(abilityType),
        "template_name" to bamValueOrNull(templateName),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AdminListTemplateRequest? {
            // A null json yields null instead of a request with all filters unset.
            if (json == null) {
                return null
            }
            return AdminListTemplateRequest(
                size = readDouble(json.fields["size"]),
                page = readDouble(json.fields["page"]),
                templateIds = readList(json.fields["template_ids"]) { value ->
                    readString(value)
                },
                categoryIds = readList(json.fields["category_ids"]) { value ->
                    readString(value)
                },
                abilityType = CommonAbilityType.fromJson(json.fields["ability_type"]),
                templateName = readString(json.fields["template_name"]),
            )
        }
    }
}
