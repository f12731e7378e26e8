/*
 * Describes one theme brief with an id, a name, a list of content titles and a list of event
 * entries, and converts to and from BamValue objects. Its fromJson is the element decoder that
 * CustomThemeGetUpdatedCustomThemeBriefResponse uses, and it hands each content entry to
 * EventsEventBasicInfo.fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class CustomThemeThemeBrief(
    public val id: String? = null,
    public val name: String? = null,
    public val contentTitle: List<String>? = null,
    public val content: List<EventsEventBasicInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id),
        "name" to bamValueOrNull(name),
        "content_title" to bamValueOrNull(contentTitle),
        "content" to bamValueOrNull(content),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): CustomThemeThemeBrief? {
            if (json == null) return null
            return CustomThemeThemeBrief(id = json.fields["id"].readInt64(),
            name = json.fields["name"].readString(),
            contentTitle = json.fields["content_title"].readList { it.readString() },
            content = json.fields["content"].readList { it.readObject { value -> EventsEventBasicInfo.fromJson(value) } })
        }
    }
}
