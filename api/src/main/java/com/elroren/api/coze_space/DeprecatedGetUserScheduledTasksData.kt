/*
 * Carries the scheduled-tasks payload: a map under task_num_map whose values stay untyped BamValue
 * entries instead of being parsed into model classes.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject

data class DeprecatedGetUserScheduledTasksData(
    val taskNumMap: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_num_map" to bamValueOrNull(taskNumMap),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeprecatedGetUserScheduledTasksData? = json?.let {
            DeprecatedGetUserScheduledTasksData(
                taskNumMap = readJsonObject(it.fields["task_num_map"]),
            )
        }
    }
}
