/*
 * Describes a shortcut-command request by ability type and by whether general data is wanted, and
 * converts it to and from a BamValue object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class TaskGetShortcutCommandRequest (

    val abilityType: CommonAbilityType? = null,

    val needGeneralData: Boolean? = null

) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "ability_type" to abilityType.bamValueOrNull(),
            "need_general_data" to needGeneralData.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskGetShortcutCommandRequest? {
            if (json == null) return null
            // The raw ability_type value, which may be null, goes straight to
            // CommonAbilityType.fromJson, so that method must handle a missing key.
            // need_general_data uses a safe call instead.
            return TaskGetShortcutCommandRequest(
                abilityType = CommonAbilityType.fromJson(json.fields["ability_type"]),
                needGeneralData = json.fields["need_general_data"]?.readBoolean()
            )
        }
    }
}
