/*
 * Carries seven optional string fields that describe a task result, and converts them to and from
 * a BamValue object. toJson writes each property under a snake_case key and fromJson reads the
 * same keys back. Both key lists must change together, or round trips lose fields.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ToolsFrontendToolResultTask(
    val taskId: String? = null,
    val childSessionId: String? = null,
    val status: String? = null,
    val result: String? = null,
    val outputFile: String? = null,
    val error: String? = null,
    val description: String? = null
) : BamJsonSerializable {
    /**
     * Every property is passed to bamValueOrNull, whether null or not. For example, taskId goes
     * under task_id and outputFile goes under output_file.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
        "child_session_id" to bamValueOrNull(childSessionId),
        "status" to bamValueOrNull(status),
        "result" to bamValueOrNull(result),
        "output_file" to bamValueOrNull(outputFile),
        "error" to bamValueOrNull(error),
        "description" to bamValueOrNull(description)
    )

    companion object {
        // Yields null only for a null json. Any other object always produces an instance, with one
        // readString call per key.
        fun fromJson(json: BamValue.ObjectValue?): ToolsFrontendToolResultTask? = json?.let { ToolsFrontendToolResultTask(
            taskId = readString(it.fields["task_id"]),
            childSessionId = readString(it.fields["child_session_id"]),
            status = readString(it.fields["status"]),
            result = readString(it.fields["result"]),
            outputFile = readString(it.fields["output_file"]),
            error = readString(it.fields["error"]),
            description = readString(it.fields["description"])
        ) }
    }
}
