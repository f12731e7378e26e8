/*
 * Carries the fields of a shell-exited notification between a Kotlin object and a BamValue object.
 * toJson writes each property under a key of the same name, and fromJson reads the same three keys
 * back, so the two sides must keep matching key strings.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ShellJsonrpcShellExitedParam(
    val sessionId: String? = null,
    val exitCode: Double? = null,
    val signal: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "sessionId" to sessionId.bamValueOrNull(),
        "exitCode" to exitCode.bamValueOrNull(),
        "signal" to signal.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ShellJsonrpcShellExitedParam? {
            if (json == null) return null
            return ShellJsonrpcShellExitedParam(
                sessionId = json.fields["sessionId"].readString(),
                exitCode = json.fields["exitCode"].readDouble(),
                signal = json.fields["signal"].readString(),
            )
        }
    }
}
