/*
 * Pairs a connection state with a count and maps that pair to and from a JSON object keyed "state"
 * and "count".
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class SupabaseMgmtConnectionStateCount(
    val state: String? = null,
    val count: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "state" to bamValueOrNull(state),
            "count" to bamInt64NumberOrNull(count)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtConnectionStateCount? =
            json?.let {
                SupabaseMgmtConnectionStateCount(
                    state = readString(json.fields["state"]),
                    count = readInt64(json.fields["count"])
                )
            }
    }
}
