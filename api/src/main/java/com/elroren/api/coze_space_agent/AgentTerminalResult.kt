/*
 * Holds four lists (stdout, stderr, file changes and errors) and converts them to and from a
 * BamValue object. toJson writes each list under its key through bamValueOrNull. fromJson reads
 * each key back through readList and readObject, and hands every element to the fromJson of the
 * matching Sandbox data type.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class AgentTerminalResult(
    val stdout: List<SandboxStdoutData>? = null,
    val stderr: List<SandboxStderrData>? = null,
    val fileChange: List<SandboxFileChangeData>? = null,
    val err: List<SandboxErrData>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "stdout" to bamValueOrNull(stdout),
        "stderr" to bamValueOrNull(stderr),
        "file_change" to bamValueOrNull(fileChange),
        "err" to bamValueOrNull(err)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentTerminalResult? {
            if (json == null) return null
            return AgentTerminalResult(
                stdout = readList(json.fields["stdout"]) { item -> readObject(item) { v -> SandboxStdoutData.fromJson(v) } },
                stderr = readList(json.fields["stderr"]) { item -> readObject(item) { v -> SandboxStderrData.fromJson(v) } },
                fileChange = readList(json.fields["file_change"]) { item -> readObject(item) { v -> SandboxFileChangeData.fromJson(v) } },
                err = readList(json.fields["err"]) { item -> readObject(item) { v -> SandboxErrData.fromJson(v) } }
            )
        }
    }
}
