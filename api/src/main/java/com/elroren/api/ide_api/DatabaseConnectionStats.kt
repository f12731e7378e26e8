/*
 * Converts connection statistics between this data class and a BamValue object, including a nested
 * list whose elements are DatabaseConnectionStateCount values. fromJson reads that list element by
 * element through the nested type's fromJson, while toJson passes the list to bamValueOrNull as
 * one value. The numeric fields are Doubles, not the int64 form used for the nested count.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class DatabaseConnectionStats(
    val connectionsByState: List<DatabaseConnectionStateCount>? = null,
    val maxConnections: Double? = null,
    val connectionUsagePct: Double? = null,
    val totalConnections: Double? = null
) : BamJsonSerializable {
    /**
     * The whole connectionsByState list is handed to bamValueOrNull, alongside the three Double
     * properties.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "connections_by_state" to bamValueOrNull(connectionsByState),
        "max_connections" to bamValueOrNull(maxConnections),
        "connection_usage_pct" to bamValueOrNull(connectionUsagePct),
        "total_connections" to bamValueOrNull(totalConnections)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabaseConnectionStats? {
            if (json == null) return null
            // For connections_by_state, readList applies readObject to each element, which
            // delegates to DatabaseConnectionStateCount.fromJson. The remaining keys use
            // readDouble.
            return DatabaseConnectionStats(
                connectionsByState = readList(json.fields["connections_by_state"]) { readObject(it) { obj -> DatabaseConnectionStateCount.fromJson(obj) } },
                maxConnections = readDouble(json.fields["max_connections"]),
                connectionUsagePct = readDouble(json.fields["connection_usage_pct"]),
                totalConnections = readDouble(json.fields["total_connections"])
            )
        }
    }
}
