/*
 * Bundles what a background task lookup returns: the task, its output, its error, a cancel reason
 * and a list of extensions. toJson places each child under its own key, and fromJson hands each
 * nested key to the matching type's fromJson through readObject, reading extensions item by item
 * through readList.
 */
package com.elroren.api.claw_execution

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 查询后台任务数据
 */
data class BackgroundTaskGetTaskOutputData(
    val task: BackgroundTaskTask? = null,
    val output: BackgroundTaskTaskOutput? = null,
    val error: BackgroundTaskTaskError? = null,
    val cancelReason: String? = null,
    val extensions: List<BackgroundTaskTaskExtension>? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "task" to bamValueOrNull(task),
            "output" to bamValueOrNull(output),
            "error" to bamValueOrNull(error),
            "cancel_reason" to bamValueOrNull(cancelReason),
            "extensions" to bamValueOrNull(extensions)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BackgroundTaskGetTaskOutputData? {
            // A null object gives null; the key strings below must stay identical to those in
            // toJson, since cancel_reason and every nested object are matched only by name.
            if (json == null) return null
            return BackgroundTaskGetTaskOutputData(
                task = readObject(json.fields["task"]) { BackgroundTaskTask.fromJson(it) },
                output = readObject(json.fields["output"]) { BackgroundTaskTaskOutput.fromJson(it) },
                error = readObject(json.fields["error"]) { BackgroundTaskTaskError.fromJson(it) },
                cancelReason = readString(json.fields["cancel_reason"]),
                extensions = readList(json.fields["extensions"]) { item -> readObject(item) { objVal -> BackgroundTaskTaskExtension.fromJson(objVal) } }
            )
        }
    }
}
