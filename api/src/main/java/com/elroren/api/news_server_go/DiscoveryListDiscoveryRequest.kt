/*
 * Builds a discovery list request from the event ids already displayed and a load count, and
 * converts it to and from a BamValue object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class DiscoveryListDiscoveryRequest(
    val displayedEventIds: List<String>? = null,
    val loadCount: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "displayed_event_ids" to bamValueOrNull(displayedEventIds),
        // load_count is held as a string but sent as an int64 number
        "load_count" to bamInt64NumberOrNull(loadCount),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DiscoveryListDiscoveryRequest? {
            // Null input returns null, as in the other request and response types here.
            if (json == null) return null
            return DiscoveryListDiscoveryRequest(
                displayedEventIds = readList(json.fields["displayed_event_ids"]) { readString(it) },
                loadCount = readInt64(json.fields["load_count"]),
            )
        }
    }
}
