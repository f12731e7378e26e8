/*
 * Holds the optional settings of a codegraph files request and maps them to and from a BAM object,
 * with maxDepth sent under the snake_case key max_depth. toJson and fromJson share the same four
 * keys, so what one writes the other reads back.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ServerCodegraphFiles(
    val filter: String? = null,
    val pattern: String? = null,
    val format: String? = null,
    val maxDepth: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "filter" to bamValueOrNull(filter),
            "pattern" to bamValueOrNull(pattern),
            "format" to bamValueOrNull(format),
            "max_depth" to bamValueOrNull(maxDepth),
        )
    }

    companion object {
        /**
         * A null input yields null rather than an empty instance, and each field is read on its
         * own, so one absent key does not stop the others from being read.
         */
        fun fromJson(json: BamValue.ObjectValue?): ServerCodegraphFiles? {
            json ?: return null
            return ServerCodegraphFiles(
                filter = readString(json.fields["filter"]),
                pattern = readString(json.fields["pattern"]),
                format = readString(json.fields["format"]),
                maxDepth = readDouble(json.fields["max_depth"]),
            )
        }
    }
}
