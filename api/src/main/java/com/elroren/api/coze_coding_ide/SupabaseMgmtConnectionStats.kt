/*
 * Holds connection statistics and converts them to and from the BamValue object form. toJson
 * writes each property under a snake_case key, and fromJson reads the same keys back, so the key
 * strings in both methods must stay in step. Nested per-state counts are built by
 * SupabaseMgmtConnectionStateCount.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

public data class SupabaseMgmtConnectionStats(
    public val connectionsByState: List<SupabaseMgmtConnectionStateCount>? = null,
    public val maxConnections: Double? = null,
    public val connectionUsagePct: Double? = null,
    public val totalConnections: Double? = null,
) : BamJsonSerializable {
    /**
     * All four keys are always written, including those of null properties, with each value passed
     * through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "connections_by_state" to bamValueOrNull(connectionsByState),
        "max_connections" to bamValueOrNull(maxConnections),
        "connection_usage_pct" to bamValueOrNull(connectionUsagePct),
        "total_connections" to bamValueOrNull(totalConnections),
    )

    public companion object {
        // A null input returns null, and any other object yields an instance. Each
        // connections_by_state element is read as an object and passed to
        // SupabaseMgmtConnectionStateCount.fromJson.
        public fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtConnectionStats? {
            val value = json ?: return null
            return SupabaseMgmtConnectionStats(
                connectionsByState = readList(value.fields["connections_by_state"]) { readObject(it) { json -> SupabaseMgmtConnectionStateCount.fromJson(json) } },
                maxConnections = readDouble(value.fields["max_connections"]),
                connectionUsagePct = readDouble(value.fields["connection_usage_pct"]),
                totalConnections = readDouble(value.fields["total_connections"]),
            )
        }
    }
}
