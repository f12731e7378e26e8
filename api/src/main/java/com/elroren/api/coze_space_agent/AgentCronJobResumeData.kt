/*
 * Holds the options for resuming an agent cron job and converts them to and from a snake_case JSON
 * object. toJson writes the four keys that the companion fromJson reads back.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class AgentCronJobResumeData(
    val saveAndRun: Boolean? = null,
    val saveWithNewTime: Boolean? = null,
    val cronExp: String? = null,
    val execTime: String? = null,
) : BamJsonSerializable {
    /**
     * These key names must match the ones fromJson reads, or a round trip drops the field.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "save_and_run" to saveAndRun.bamValueOrNull(),
            "save_with_new_time" to saveWithNewTime.bamValueOrNull(),
            "cron_exp" to cronExp.bamValueOrNull(),
            "exec_time" to execTime.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentCronJobResumeData? {
            // Null input returns null, so an absent nested object passes straight through.
            if (json == null) {
                return null
            }
            return AgentCronJobResumeData(
            saveAndRun = readBoolean(json.fields["save_and_run"]),
            saveWithNewTime = readBoolean(json.fields["save_with_new_time"]),
            cronExp = readString(json.fields["cron_exp"]),
            execTime = readString(json.fields["exec_time"]),
        )
        }
    }
}
