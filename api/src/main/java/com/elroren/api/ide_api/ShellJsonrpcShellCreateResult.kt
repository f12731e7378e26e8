/*
 * Holds three result fields, sessionId, pid and cwd, and maps them to and from a BamValue object
 * under keys with the same names.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ShellJsonrpcShellCreateResult(
    val sessionId: String? = null,
    val pid: Double? = null,
    val cwd: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "sessionId" to bamValueOrNull(sessionId),
            "pid" to bamValueOrNull(pid),
            "cwd" to bamValueOrNull(cwd),
        )

    companion object {
        // Returns null only for a null input object. Otherwise it always builds a result from the
        // three keys.
        fun fromJson(json: BamValue.ObjectValue?): ShellJsonrpcShellCreateResult? =
            if (json == null) {
                null
            } else {
                ShellJsonrpcShellCreateResult(
                    sessionId = json.fields["sessionId"].readString(),
                    pid = json.fields["pid"].readDouble(),
                    cwd = json.fields["cwd"].readString(),
                )
            }
    }
}
