/*
 * Names the two endpoints of a codegraph trace and maps them to and from a BAM object under the
 * keys from and to, which match the property names.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ServerCodegraphTrace(
    val from: String? = null,
    val to: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "from" to bamValueOrNull(from),
            "to" to bamValueOrNull(to),
        )
    }

    companion object {
        /**
         * Both endpoints are read independently, and a null object yields null rather than an
         * instance with two null endpoints.
         */
        fun fromJson(json: BamValue.ObjectValue?): ServerCodegraphTrace? {
            json ?: return null
            return ServerCodegraphTrace(
                from = readString(json.fields["from"]),
                to = readString(json.fields["to"]),
            )
        }
    }
}
