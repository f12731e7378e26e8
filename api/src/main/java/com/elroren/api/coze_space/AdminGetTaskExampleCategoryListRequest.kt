/*
 * Holds the one filter for the admin task example category list, the ability type, and maps it to
 * and from the ability_type key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class AdminGetTaskExampleCategoryListRequest(
    val abilityType: CommonAbilityType? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ability_type" to bamValueOrNull(abilityType),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminGetTaskExampleCategoryListRequest? {
            if (json == null) return null
            // The ability type is parsed from the raw field by CommonAbilityType.fromJson, not by
            // a generic reader.
            return AdminGetTaskExampleCategoryListRequest(
                abilityType = CommonAbilityType.fromJson(json.fields["ability_type"]),
            )
        }
    }
}
