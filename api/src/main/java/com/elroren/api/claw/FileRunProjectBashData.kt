/*
 * Holds the result of a project bash run: exit code, standard output, standard error and a system
 * error text. Each is an optional string mapped to and from a BamValue object under snake_case
 * keys, and fromJson and toJson use the same keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FileRunProjectBashData(
    val exitCode: String? = null,
    val stdout: String? = null,
    val stderr: String? = null,
    val systemError: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * Every field, exit_code included, is read with readString, so the exit code is kept as
         * text rather than as a number.
         */
        fun fromJson(json: BamValue.ObjectValue?): FileRunProjectBashData? {
            if (json == null) return null
            return FileRunProjectBashData(
                exitCode = readString(json.fields["exit_code"]),
                stdout = readString(json.fields["stdout"]),
                stderr = readString(json.fields["stderr"]),
                systemError = readString(json.fields["system_error"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "exit_code" to bamValueOrNull(exitCode),
            "stdout" to bamValueOrNull(stdout),
            "stderr" to bamValueOrNull(stderr),
            "system_error" to bamValueOrNull(systemError),
        )
}
