/*
 * Models one item of a list result, with an id, text, an event time and a free-form ext map, and
 * converts it to and from a BamValue object under the same keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class DeveloperApiListItemsResultItem(
    val iid: String? = null,
    val text: String? = null,
    val eventMs: String? = null,
    val ext: Map<String, BamValue>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "iid" to bamValueOrNull(iid),
        "text" to bamValueOrNull(text),
        "event_ms" to bamValueOrNull(eventMs),
        "ext" to bamValueOrNull(ext)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiListItemsResultItem? {
            json ?: return null
            return DeveloperApiListItemsResultItem(
                iid = readString(json.fields["iid"]),
                text = readString(json.fields["text"]),
                eventMs = readString(json.fields["event_ms"]),
                ext = readJsonObject(json.fields["ext"])
            )
        }
    }
}
