/*
 * Holds a sandbox's standard output text and converts it to and from a BAM object with a single
 * "stdout" field.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SandboxStdoutData(
    val stdout: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("stdout" to bamValueOrNull(stdout))
    companion object {
        // A null object gives null, not an instance with empty output.
        fun fromJson(json: BamValue.ObjectValue?): SandboxStdoutData? = json?.let { SandboxStdoutData(stdout = readString(it.fields["stdout"])) }
    }
}
