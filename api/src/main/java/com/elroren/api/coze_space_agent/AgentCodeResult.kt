/*
 * Gathers four optional lists of sandbox records, stored under the keys stdout, stderr,
 * file_change and err. fromJson rebuilds each list by reading every item as an object and passing
 * it to the fromJson of the matching Sandbox data class.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class AgentCodeResult(
    val stdout: List<SandboxStdoutData>? = null,
    val stderr: List<SandboxStderrData>? = null,
    val fileChange: List<SandboxFileChangeData>? = null,
    val err: List<SandboxErrData>? = null,
) : BamJsonSerializable {
    /**
     * These keys must stay identical to the ones fromJson reads, or a round trip loses that list.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "stdout" to bamValueOrNull(stdout),
            "stderr" to bamValueOrNull(stderr),
            "file_change" to bamValueOrNull(fileChange),
            "err" to bamValueOrNull(err),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentCodeResult? {
            // A null object returns null; otherwise each key is looked up on its own, so a missing
            // key affects only its own list.
            val json = json ?: return null
            return AgentCodeResult(
                stdout = readList(json.fields["stdout"]) { item -> readObject(item) { value -> SandboxStdoutData.fromJson(value) } },
                stderr = readList(json.fields["stderr"]) { item -> readObject(item) { value -> SandboxStderrData.fromJson(value) } },
                fileChange = readList(json.fields["file_change"]) { item -> readObject(item) { value -> SandboxFileChangeData.fromJson(value) } },
                err = readList(json.fields["err"]) { item -> readObject(item) { value -> SandboxErrData.fromJson(value) } },
            )
        }
    }
}
