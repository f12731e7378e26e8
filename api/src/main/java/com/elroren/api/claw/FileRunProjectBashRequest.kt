/*
 * Describes a bash command to run in a project: project id, command text, working directory,
 * timeout and claw id, all optional. It is converted to and from a BamValue object whose
 * snake_case keys match the camelCase properties.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FileRunProjectBashRequest(
    val projectId: String? = null,
    val command: String? = null,
    val cwd: String? = null,
    val timeout: String? = null,
    val clawId: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileRunProjectBashRequest? {
            if (json == null) return null
            // projectId and timeout are Strings in Kotlin but are read with readInt64, and toJson
            // writes them with bamInt64NumberOrNull. The other three fields use the plain string
            // helpers in both directions.
            return FileRunProjectBashRequest(
                projectId = readInt64(json.fields["project_id"]),
                command = readString(json.fields["command"]),
                cwd = readString(json.fields["cwd"]),
                timeout = readInt64(json.fields["timeout"]),
                clawId = readString(json.fields["claw_id"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "project_id" to bamInt64NumberOrNull(projectId),
            "command" to bamValueOrNull(command),
            "cwd" to bamValueOrNull(cwd),
            "timeout" to bamInt64NumberOrNull(timeout),
            "claw_id" to bamValueOrNull(clawId),
        )
}
