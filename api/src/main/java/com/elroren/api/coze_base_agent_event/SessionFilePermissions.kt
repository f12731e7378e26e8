/*
 * Converts a file's three permission flags to and from a BamValue object keyed "read", "write" and
 * "execute". Each flag may be null: toJson passes each flag through bamValueOrNull, and fromJson
 * reads it back with readBoolean from the matching key.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class SessionFilePermissions(
    val read: Boolean? = null,
    val write: Boolean? = null,
    val execute: Boolean? = null,
) : BamJsonSerializable {
    /**
     * These keys must match the ones fromJson reads, or that flag is lost in a round trip.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "read" to bamValueOrNull(read),
            "write" to bamValueOrNull(write),
            "execute" to bamValueOrNull(execute),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SessionFilePermissions? {
            val source = json ?: return null
            return SessionFilePermissions(
                read = readBoolean(source.fields["read"]),
                write = readBoolean(source.fields["write"]),
                execute = readBoolean(source.fields["execute"]),
            )
        }
    }
}
