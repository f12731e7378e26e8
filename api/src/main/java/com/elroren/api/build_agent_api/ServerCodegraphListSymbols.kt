/*
 * Holds the optional arguments for listing codegraph symbols and maps them to and from a BAM
 * object. The keys match the property names except filePath, which is sent as file_path. toJson
 * and fromJson use the same four keys, so an instance written by one reads back through the other.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ServerCodegraphListSymbols(
    val filePath: String? = null,
    val prefix: Boolean? = null,
    val kind: String? = null,
    val limit: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "file_path" to bamValueOrNull(filePath),
            "prefix" to bamValueOrNull(prefix),
            "kind" to bamValueOrNull(kind),
            "limit" to bamValueOrNull(limit),
        )
    }

    companion object {
        /**
         * Returns null only for a null input, and each key is read separately, so an absent key
         * leaves only its own property to whatever the read helper yields.
         */
        fun fromJson(json: BamValue.ObjectValue?): ServerCodegraphListSymbols? {
            json ?: return null
            return ServerCodegraphListSymbols(
                filePath = readString(json.fields["file_path"]),
                prefix = readBoolean(json.fields["prefix"]),
                kind = readString(json.fields["kind"]),
                limit = readDouble(json.fields["limit"]),
            )
        }
    }
}
