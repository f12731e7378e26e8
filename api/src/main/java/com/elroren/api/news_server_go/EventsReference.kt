/*
 * Converts a news event reference to and from a BamValue JSON object. toJson and fromJson use the
 * same seven keys, and isHot is the only property whose key differs from its name (is_hot). Every
 * property is optional, so a partial object still builds a reference.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class EventsReference(val title: String? = null, val link: String? = null, val date: String? = null, val order: Double? = null, val uuid: String? = null, val source: String? = null, val isHot: Boolean? = null) : BamJsonSerializable {
        override fun toJson(): BamValue.ObjectValue = bamObject("title" to bamValueOrNull(title), "link" to bamValueOrNull(link), "date" to bamValueOrNull(date), "order" to bamValueOrNull(order), "uuid" to bamValueOrNull(uuid), "source" to bamValueOrNull(source), "is_hot" to bamValueOrNull(isHot))

        companion object {
            fun fromJson(json: BamValue.ObjectValue?): EventsReference? {
                // A null object gives a null reference, not one with every field null.
                if (json == null) return null
                // Each field is read from its own key on its own, so an absent key hands null to
                // that field's reader and leaves the other fields unaffected.
                return EventsReference(title = readString(json.fields["title"]), link = readString(json.fields["link"]), date = readString(json.fields["date"]), order = readDouble(json.fields["order"]), uuid = readString(json.fields["uuid"]), source = readString(json.fields["source"]), isHot = readBoolean(json.fields["is_hot"]))
            }
        }
    }
