/*
 * Converts a tool-request record to and from a BamValue object, using one snake_case key per
 * property in both directions, so fromJson reads each field back under the key that toJson wrote
 * it to. The nested parameters object is built by ServerToolParameters.fromJson through
 * readObject, while the six other fields each go through a scalar reader that matches their type.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ServerToolRequestDetail(
    val toolCallId: String? = null,
    val toolName: String? = null,
    val parameters: ServerToolParameters? = null,
    val isParallel: Boolean? = null,
    val index: Double? = null,
    val streamParameters: String? = null,
    val isHiddenContent: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "tool_call_id" to bamValueOrNull(toolCallId),
            "tool_name" to bamValueOrNull(toolName),
            "parameters" to bamValueOrNull(parameters),
            "is_parallel" to bamValueOrNull(isParallel),
            "index" to bamValueOrNull(index),
            "stream_parameters" to bamValueOrNull(streamParameters),
            "is_hidden_content" to bamValueOrNull(isHiddenContent)
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ServerToolRequestDetail? {
            // A null json yields null rather than a detail with all fields null. A new property
            // needs its key added both here and in toJson, so that the two methods stay matched.
            if (json !is BamValue.ObjectValue) return null
            return ServerToolRequestDetail(
                toolCallId = readString(json.fields["tool_call_id"]),
                toolName = readString(json.fields["tool_name"]),
                parameters = readObject(json.fields["parameters"]) { ServerToolParameters.fromJson(it) },
                isParallel = readBoolean(json.fields["is_parallel"]),
                index = readDouble(json.fields["index"]),
                streamParameters = readString(json.fields["stream_parameters"]),
                isHiddenContent = readBoolean(json.fields["is_hidden_content"])
            )
        }
    }
}
