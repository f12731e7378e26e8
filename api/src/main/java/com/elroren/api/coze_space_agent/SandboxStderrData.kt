/*
 * Wraps one optional stderr string as a BamValue object with a single "stderr" key and reads it
 * back.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SandboxStderrData(
    val stderr: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "stderr" to stderr.bamValueOrNull()
    )

    companion object {
        // A null object returns null; any present object yields an instance, with stderr set to
        // whatever readString gives.
        fun fromJson(json: BamValue.ObjectValue?): SandboxStderrData? {
            if (json == null) return null
            return SandboxStderrData(
                stderr = json.fields["stderr"].readString()
            )
        }
    }
}
