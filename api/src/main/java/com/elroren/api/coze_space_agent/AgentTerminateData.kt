/*
 * Wraps an optional termination reason string and converts it to and from a BamValue object under
 * the key reason.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AgentTerminateData(
    val reason: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "reason" to bamValueOrNull(reason)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentTerminateData? {
            // A null input object yields null rather than an instance with a null reason.
            if (json == null) return null
            return AgentTerminateData(
                reason = readString(json.fields["reason"])
            )
        }
    }
}
