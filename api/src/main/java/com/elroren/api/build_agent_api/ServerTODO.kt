/*
 * Converts a to-do entry with content and status strings to and from a BamValue object under the
 * keys "content" and "status".
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ServerTODO(
    val content: String? = null,
    val status: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * Null input yields null, and the two strings are passed by position in constructor order.
         */
        fun fromJson(json: BamValue.ObjectValue?): ServerTODO? {
            if (json == null) return null
            return ServerTODO(
                readString(json.fields["content"]),
                readString(json.fields["status"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "content" to bamValueOrNull(content),
        "status" to bamValueOrNull(status)
    )
}
