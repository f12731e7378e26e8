/*
 * Requests the app template list with one optional CommonAbilityType, stored under the
 * ability_type key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class TemplateGetAppTemplateListRequest(
    val abilityType: CommonAbilityType? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "ability_type" to abilityType.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TemplateGetAppTemplateListRequest? = if (json == null) null else TemplateGetAppTemplateListRequest(
            abilityType = CommonAbilityType.fromJson(json.fields["ability_type"]),
        )
    }
}
