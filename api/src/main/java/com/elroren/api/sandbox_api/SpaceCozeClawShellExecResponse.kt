/*
 * Converts a shell command's output text and exit code to and from a BamValue object under the
 * keys "output" and "exit_code".
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SpaceCozeClawShellExecResponse(
    val output: String? = null,
    val exitCode: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "output" to output.bamValueOrNull(),
        "exit_code" to exitCode.bamValueOrNull(),
    )

    companion object {
        // The exit code is read and stored as a Double, not an integer, so code that checks it
        // compares it with Double values such as 0.0.
        fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawShellExecResponse? = json?.let {
            SpaceCozeClawShellExecResponse(
                output = it.fields["output"].readString(),
                exitCode = it.fields["exit_code"].readDouble(),
            )
        }
    }
}
