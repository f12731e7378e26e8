/*
 * Holds an optional name, icon and link as text and converts them to and from a BamValue object.
 * toJson and fromJson use the same three keys, so a change to one key must be made in both places.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class EventsSourceInfo(
    val name: String? = null,
    val icon: String? = null,
    val link: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "name" to bamValueOrNull(name),
            "icon" to bamValueOrNull(icon),
            "link" to bamValueOrNull(link),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EventsSourceInfo? {
            // A null object gives a null result, not an instance with every field null. Each field
            // is looked up by its own key, so any absent key simply leaves that one field to
            // readString.
            val obj = json ?: return null
            return EventsSourceInfo(
                name = readString(obj.fields["name"]),
                icon = readString(obj.fields["icon"]),
                link = readString(obj.fields["link"]),
            )
        }
    }
}
