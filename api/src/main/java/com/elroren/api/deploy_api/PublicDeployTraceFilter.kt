/*
 * Converts a trace log filter to and from a JSON-style object, with toJson and fromJson sharing
 * the keys log_id, input and output.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 日志属性
 */
data class PublicDeployTraceFilter(
    val logId: String? = null,
    val input: String? = null,
    val output: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "log_id" to bamValueOrNull(logId),
        "input" to bamValueOrNull(input),
        "output" to bamValueOrNull(output),
    )

    companion object {
        // Returns null only for a null object. Otherwise each property is filled from readString
        // applied to its own key's entry, whether or not that key is present.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployTraceFilter? =
            if (json == null) null else PublicDeployTraceFilter(
            logId = readString(json.fields["log_id"]),
            input = readString(json.fields["input"]),
            output = readString(json.fields["output"])
        )
    }
}
