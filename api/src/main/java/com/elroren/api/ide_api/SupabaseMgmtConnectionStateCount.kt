/*
 * Converts one connection state and its count between a BamValue object and this data class, where
 * toJson writes the fields and fromJson reads them back under the same keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Connection state and count pair.
 *
 * @property state The connection state.
 * @property count Number of connections in this state.
 */
data class SupabaseMgmtConnectionStateCount(
    val state: String? = null,
    val count: String? = null,
) : BamJsonSerializable {
    /**
     * The count is held as a String but written with bamInt64NumberOrNull, not bamValueOrNull, and
     * fromJson reads it with readInt64, whose result is stored directly in this String field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "state" to bamValueOrNull(state),
        "count" to bamInt64NumberOrNull(count),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtConnectionStateCount? {
            // A null input gives null rather than an instance with every field null.
            if (json == null) return null
            return SupabaseMgmtConnectionStateCount(
            state = json.fields["state"].readString(),
            count = json.fields["count"].readInt64(),
            )
        }
    }
}
