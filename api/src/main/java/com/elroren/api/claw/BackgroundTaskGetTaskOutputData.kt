/*
 * Groups the result of fetching a background task's output: the task, its output, an error, a
 * cancel reason and a list of extensions, all optional. Each nested object is converted by its own
 * type's toJson and fromJson, so this class only routes keys to those types. cancelReason is the
 * one plain string field.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class BackgroundTaskGetTaskOutputData(
    public val task: BackgroundTaskTask? = null,
    public val output: BackgroundTaskTaskOutput? = null,
    public val error: BackgroundTaskTaskError? = null,
    public val cancelReason: String? = null,
    public val extensions: List<BackgroundTaskTaskExtension>? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "task" to bamValueOrNull(task),
            "output" to bamValueOrNull(output),
            "error" to bamValueOrNull(error),
            "cancel_reason" to bamValueOrNull(cancelReason),
            "extensions" to bamValueOrNull(extensions),
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): BackgroundTaskGetTaskOutputData? {
            if (json == null) return null
            // Each element of extensions passes through readObject before
            // BackgroundTaskTaskExtension.fromJson because the list holds objects rather than
            // strings; the inner it shadows the outer one and names a single element.
            return BackgroundTaskGetTaskOutputData(
                task = readObject(json.fields["task"]) { BackgroundTaskTask.fromJson(it) },
                output = readObject(json.fields["output"]) { BackgroundTaskTaskOutput.fromJson(it) },
                error = readObject(json.fields["error"]) { BackgroundTaskTaskError.fromJson(it) },
                cancelReason = readString(json.fields["cancel_reason"]),
                extensions = readList(json.fields["extensions"]) { readObject(it) { BackgroundTaskTaskExtension.fromJson(it) } },
            )
        }
    }
}
