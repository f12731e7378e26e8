/*
 * Carries the ability type for the example category list request and serialises it under
 * ability_type.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class TaskGetTaskExampleCategoryListRequest (
    val abilityType: CommonAbilityType? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("ability_type" to bamValueOrNull(abilityType))
    companion object {
        // The raw field value goes straight to CommonAbilityType.fromJson, with no readObject step
        // like the object fields in the other files.
        fun fromJson(json: BamValue.ObjectValue?): TaskGetTaskExampleCategoryListRequest? = json?.let { TaskGetTaskExampleCategoryListRequest(abilityType = CommonAbilityType.fromJson(json.fields["ability_type"])) }
    }
}
