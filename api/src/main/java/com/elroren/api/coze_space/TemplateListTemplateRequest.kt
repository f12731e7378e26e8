/*
 * Describes a template-list query with size, cursor, tags, ability type and API template type, and
 * maps it to and from a BamValue object. toJson and fromJson must keep identical snake_case keys,
 * or a round trip would lose that field.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class TemplateListTemplateRequest(
    val size: Double? = null,
    val cursor: String? = null,
    val tags: List<String>? = null,
    val abilityType: CommonAbilityType? = null,
    val apiTemplateType: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "size" to bamValueOrNull(size),
            "cursor" to bamValueOrNull(cursor),
            "tags" to bamValueOrNull(tags),
            "ability_type" to bamValueOrNull(abilityType),
            "api_template_type" to bamValueOrNull(apiTemplateType)
        )
    }

    companion object {
        /**
         * Null input gives null, and every other object yields a request even if no key matches.
         * abilityType is decoded by CommonAbilityType.fromJson on the raw field instead of a
         * generic read helper, and tags reads each element with readString.
         */
        fun fromJson(json: BamValue.ObjectValue?): TemplateListTemplateRequest? {
            if (json == null) return null
            return TemplateListTemplateRequest(
                size = readDouble(json.fields["size"]),
                cursor = readString(json.fields["cursor"]),
                tags = readList(json.fields["tags"]) { v -> readString(v) },
                abilityType = CommonAbilityType.fromJson(json.fields["ability_type"]),
                apiTemplateType = readString(json.fields["api_template_type"])
            )
        }
    }
}
