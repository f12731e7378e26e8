/*
 * Holds one event label and converts it to and from a BAM object whose keys are capitalised:
 * "Type", "Value", "Name" and "Extra". Encoding goes through toJson; decoding goes through the
 * companion fromJson, which passes the type to EventsEventLabelType.fromJson and each element of
 * the name list to I18nI18N.fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class EventsEventLabel(
    val type: EventsEventLabelType? = null,
    val value: String? = null,
    val name: List<I18nI18N>? = null,
    val extra: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Type" to bamValueOrNull(type),
        "Value" to bamValueOrNull(value),
        "Name" to bamValueOrNull(name),
        "Extra" to bamValueOrNull(extra),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EventsEventLabel? {
            // A null object gives a null label, not a label whose fields are all null.
            if (json == null) return null
            return EventsEventLabel(
                type = EventsEventLabelType.fromJson(json.fields["Type"]),
                value = json.fields["Value"].readString(),
                name = json.fields["Name"].readList { item -> item.readObject { obj -> I18nI18N.fromJson(obj) } },
                extra = json.fields["Extra"].readString(),
            )
        }
    }
}
