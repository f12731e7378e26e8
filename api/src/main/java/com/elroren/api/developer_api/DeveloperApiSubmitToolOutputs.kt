/*
 * Carries a list of tool calls, each a DeveloperApiInterruptPlugin, and converts it to and from a
 * BamValue object under the tool_calls key.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class DeveloperApiSubmitToolOutputs(
    val toolCalls: List<DeveloperApiInterruptPlugin>? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "tool_calls" to bamValueOrNull(toolCalls),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSubmitToolOutputs? {
            // A null json gives null. Otherwise each list element is unwrapped with readObject and
            // parsed by DeveloperApiInterruptPlugin.fromJson.
            return json?.let {
                DeveloperApiSubmitToolOutputs(
                    toolCalls = readList(json.fields["tool_calls"]) { value ->
                        readObject(value) { DeveloperApiInterruptPlugin.fromJson(it) }
                    },
                )
            }
        }
    }
}
