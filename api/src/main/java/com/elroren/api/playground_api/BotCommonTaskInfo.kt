/*
 * Carries two task settings across the BamValue boundary. One is a boolean flag. The other is a
 * preset-task value that is held as a String but written and read as a 64-bit integer number.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64

data class BotCommonTaskInfo(
    val userTaskAllowed: Boolean? = null,
    val enablePresetTask: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_task_allowed" to bamValueOrNull(userTaskAllowed),
        "enable_preset_task" to bamInt64NumberOrNull(enablePresetTask),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotCommonTaskInfo? {
            if (json == null) return null
            return BotCommonTaskInfo(
                userTaskAllowed = json.fields["user_task_allowed"].readBoolean(),
                enablePresetTask = json.fields["enable_preset_task"].readInt64(),
            )
        }
    }
}
