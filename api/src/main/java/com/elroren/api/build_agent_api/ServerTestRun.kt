/*
 * Wraps a single params string, read from and written to the "params" key of a BamValue object.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ServerTestRun(
    val params: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * A null object returns null, so callers get the same result as for a missing record.
         */
        fun fromJson(json: BamValue.ObjectValue?): ServerTestRun? {
            if (json == null) return null
            return ServerTestRun(
                readString(json.fields["params"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "params" to bamValueOrNull(params)
    )
}
