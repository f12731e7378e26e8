/*
 * Holds a recall query with a duration and a threshold, and converts it to and from a BamValue
 * object. fromJson and toJson use the same three keys, so a request keeps its field names across a
 * round trip.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class BytegraphBytegraphRecallRequest(
    val query: String? = null,

    // int64 carried as a string
    val duration: String? = null,

    val threshold: Double? = null,
) : BamJsonSerializable {
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): BytegraphBytegraphRecallRequest? {
            if (json == null) return null
            return BytegraphBytegraphRecallRequest(
                query = readString(json.fields["query"]),
                duration = readInt64(json.fields["duration"]),
                threshold = readDouble(json.fields["threshold"]),
            )
        }
    }

    /**
     * duration keeps its string form in Kotlin and is passed to bamInt64NumberOrNull for output,
     * the counterpart of readInt64 in fromJson, while threshold goes out through the generic
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "query" to bamValueOrNull(query),
            "duration" to bamInt64NumberOrNull(duration),
            "threshold" to bamValueOrNull(threshold),
        )
    }
}
