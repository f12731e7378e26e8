/*
 * Carries a tool call's id and its output as a JSON-ready value. toJson writes both fields under
 * snake_case keys and the companion's fromJson reads those same keys back, so the two key sets
 * must stay in step.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiToolOutput(
    val toolCallId: String? = null,
    val output: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "tool_call_id" to bamValueOrNull(toolCallId),
        "output" to bamValueOrNull(output)
    )

    companion object {
        // A null object yields null rather than an instance with every field unset.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiToolOutput? = if (json == null) {
            null
        } else {
            DeveloperApiToolOutput(
                toolCallId = readString(json.fields["tool_call_id"]),
                output = readString(json.fields["output"])
            )
        }
    }
}
