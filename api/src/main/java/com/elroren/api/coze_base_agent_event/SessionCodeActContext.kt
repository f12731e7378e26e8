/*
 * Describes how a script is run, with a path, a list of argument strings and a timeout, and
 * converts it to and from a BamValue object using snake_case keys.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class SessionCodeActContext(
    val scriptPath: String? = null,
    val scriptArgs: List<String>? = null,
    val timeoutSec: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "script_path" to bamValueOrNull(scriptPath),
        "script_args" to bamValueOrNull(scriptArgs),
        "timeout_sec" to bamValueOrNull(timeoutSec),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SessionCodeActContext? = if (json == null) null else SessionCodeActContext(
            scriptPath = readString(json.fields["script_path"]),
            scriptArgs = readList(json.fields["script_args"]) { readString(it) },
            timeoutSec = readDouble(json.fields["timeout_sec"]),
        )
    }
}
