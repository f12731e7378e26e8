/*
 * Holds a task's info, its logs, a name, and icon and package links, and converts them to and from
 * a BamValue object keyed by snake_case names. toJson writes each property under its key through
 * bamValueOrNull. fromJson reads the same keys back and hands the nested info and each log entry
 * to their own fromJson methods.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * MethodStruct_TaskData
 *
 */
data class MethodStructTaskData(
    val taskInfo: TaskCommonIntelligenceTaskInfo? = null,
    val taskLogs: List<TaskCommonIntelligenceTaskLog>? = null,
    val name: String? = null,
    val iconUrl: String? = null,
    val packageUrl: String? = null
) : BamJsonSerializable {
    /**
     * Keys written here must match those read in fromJson, or a round trip loses that field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_info" to bamValueOrNull(taskInfo),
        "task_logs" to bamValueOrNull(taskLogs),
        "name" to bamValueOrNull(name),
        "icon_url" to bamValueOrNull(iconUrl),
        "package_url" to bamValueOrNull(packageUrl),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MethodStructTaskData? {
            // A null object gives null rather than an empty instance.
            if (json == null) return null
            // Arguments are positional and must follow constructor order. Each task log entry is
            // read one by one; entries that read as null are left out.
            return MethodStructTaskData(
                readObject<TaskCommonIntelligenceTaskInfo>(json.fields["task_info"]) { TaskCommonIntelligenceTaskInfo.fromJson(it) },
                readList<TaskCommonIntelligenceTaskLog>(json.fields["task_logs"]) { readObject<TaskCommonIntelligenceTaskLog>(it) { TaskCommonIntelligenceTaskLog.fromJson(it) } },
                readString(json.fields["name"]),
                readString(json.fields["icon_url"]),
                readString(json.fields["package_url"]),
            )
        }
    }
}
