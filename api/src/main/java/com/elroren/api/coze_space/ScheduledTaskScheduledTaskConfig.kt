/*
 * Holds a scheduled task's scheduling options and converts them to and from a BamValue object.
 * toJson and fromJson use the same five snake_case keys, so fromJson reads back what toJson
 * writes.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class ScheduledTaskScheduledTaskConfig(
    val planUpdateConfig: String? = null,
    val saveWithNewTime: Boolean? = null,
    val cronExp: String? = null,
    val executeTime: String? = null,
    val saveAndModifyWithQuery: Boolean? = null,
) : BamJsonSerializable {
    /**
     * Each of the five keys is always passed to bamObject, and bamValueOrNull handles a property
     * that is null.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "plan_update_config" to bamValueOrNull(planUpdateConfig),
        "save_with_new_time" to bamValueOrNull(saveWithNewTime),
        "cron_exp" to bamValueOrNull(cronExp),
        "execute_time" to bamValueOrNull(executeTime),
        "save_and_modify_with_query" to bamValueOrNull(saveAndModifyWithQuery),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ScheduledTaskScheduledTaskConfig? {
            // A missing object yields null rather than a config whose fields are all null.
            if (json == null) return null
            return ScheduledTaskScheduledTaskConfig(
                planUpdateConfig = readString(json.fields["plan_update_config"]),
                saveWithNewTime = readBoolean(json.fields["save_with_new_time"]),
                cronExp = readString(json.fields["cron_exp"]),
                executeTime = readString(json.fields["execute_time"]),
                saveAndModifyWithQuery = readBoolean(json.fields["save_and_modify_with_query"]),
            )
        }
    }
}
