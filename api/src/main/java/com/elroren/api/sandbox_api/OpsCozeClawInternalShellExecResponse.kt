/*
 * Holds a shell command's output text and exit code, and converts them to and from JSON under the
 * keys output and exit_code, which toJson and fromJson must keep identical.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class OpsCozeClawInternalShellExecResponse(
    val output: String? = null,
    val exitCode: Double? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "output" to output.bamValueOrNull(),
        "exit_code" to exitCode.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpsCozeClawInternalShellExecResponse? = json?.let {
            OpsCozeClawInternalShellExecResponse(
                output = readString(it.fields["output"]),
                exitCode = readDouble(it.fields["exit_code"])
            )
        }
    }
}
