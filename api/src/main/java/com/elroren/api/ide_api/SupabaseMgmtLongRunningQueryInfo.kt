/*
 * Holds one row about a long-running query (pid, duration, state and query text) and converts it
 * to and from a BamValue object under keys of the same names. The pid is stored as a Double. The
 * duration stays a string, so this class does no time parsing.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SupabaseMgmtLongRunningQueryInfo(
    val pid: Double? = null,
    val duration: String? = null,
    val state: String? = null,
    val query: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "pid" to bamValueOrNull<Double>(pid),
        "duration" to bamValueOrNull<String>(duration),
        "state" to bamValueOrNull<String>(state),
        "query" to bamValueOrNull<String>(query),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtLongRunningQueryInfo? {
            // A null input gives a null result rather than a record whose four fields are all
            // null.
            if (json == null) return null
            return SupabaseMgmtLongRunningQueryInfo(
                pid = readDouble(json.fields["pid"]),
                duration = readString(json.fields["duration"]),
                state = readString(json.fields["state"]),
                query = readString(json.fields["query"]),
            )
        }
    }
}
