/*
 * Converts a per-state connection count between this data class and a BamValue object, with count
 * kept as text in Kotlin but handled as a 64-bit integer on the wire.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DatabaseConnectionStateCount(
    val state: String? = null,
    val count: String? = null
) : BamJsonSerializable {
    /**
     * count uses the int64 helper here, and fromJson reads it back with readInt64, so both
     * directions agree; state uses the generic helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "state" to bamValueOrNull(state),
        "count" to bamInt64NumberOrNull(count)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabaseConnectionStateCount? {
            if (json == null) return null
            return DatabaseConnectionStateCount(
                state = readString(json.fields["state"]),
                count = readInt64(json.fields["count"])
            )
        }
    }
}
