/*
 * Carries connection statistics as a data class whose properties are all nullable, and converts it
 * to and from the JSON object model. toJson writes each property under a snake_case key, and the
 * companion fromJson reads those same keys back, so each key stays paired with one property.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class SupabaseMgmtConnectionStats(
    val connectionsByState: List<SupabaseMgmtConnectionStateCount>? = null,
    val maxConnections: Double? = null,
    val connectionUsagePct: Double? = null,
    val totalConnections: Double? = null,
) : BamJsonSerializable {

    /**
     * Every property goes through bamValueOrNull, and the list of state counts is passed as one
     * value rather than converted entry by entry here.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "connections_by_state" to bamValueOrNull(connectionsByState),
        "max_connections" to bamValueOrNull(maxConnections),
        "connection_usage_pct" to bamValueOrNull(connectionUsagePct),
        "total_connections" to bamValueOrNull(totalConnections),
    )

    companion object {
        fun fromJson(`json`: BamValue.ObjectValue?): SupabaseMgmtConnectionStats? {
            // A null object gives a null result rather than a stats object with empty fields.
            if (`json` == null) return null
            return SupabaseMgmtConnectionStats(
                connectionsByState = readList((`json`.fields["connections_by_state"])) { value -> readObject((value)) { value -> SupabaseMgmtConnectionStateCount.fromJson(value) } },
                maxConnections = readDouble((`json`.fields["max_connections"])),
                connectionUsagePct = readDouble((`json`.fields["connection_usage_pct"])),
                totalConnections = readDouble((`json`.fields["total_connections"])),
            )
        }
    }
}
