/*
 * Holds the query for an app's task examples: an ability type and an officially recommended flag,
 * read from and written to a BamValue object under snake_case keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class TaskGetAppTaskExampleListRequest(
    val abilityType: CommonAbilityType? = null,
    val needOfficialRecommended: Boolean? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: ObjectValue?): TaskGetAppTaskExampleListRequest? =
            json?.let {
                TaskGetAppTaskExampleListRequest(
                    CommonAbilityType.fromJson(it.fields["ability_type"]),
                    readBoolean(it.fields["need_official_recommended"]),
                )
            }
    }

    override fun toJson(): ObjectValue =
        bamObject(
            "ability_type" to bamValueOrNull(abilityType),
            "need_official_recommended" to bamValueOrNull(needOfficialRecommended),
        )
}
