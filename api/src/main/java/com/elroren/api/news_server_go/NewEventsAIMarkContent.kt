/*
 * Describes one AI mark: a uuid, a title, a mark name, its content text and the EventsNews items
 * it draws on. toJson and fromJson use the same keys, and mark_name is the only key whose spelling
 * differs from its property name.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class NewEventsAIMarkContent(
    val uuid: String? = null,
    val title: String? = null,
    val markName: String? = null,
    val content: String? = null,
    val source: List<EventsNews>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "uuid" to uuid.bamValueOrNull(),
        "title" to title.bamValueOrNull(),
        "mark_name" to markName.bamValueOrNull(),
        "content" to content.bamValueOrNull(),
        "source" to source.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): NewEventsAIMarkContent? {
            if (json == null) return null
            return NewEventsAIMarkContent(
                uuid = json.fields["uuid"].readString(),
                title = json.fields["title"].readString(),
                markName = json.fields["mark_name"].readString(),
                content = json.fields["content"].readString(),
                source = json.fields["source"].readList { it.readObject { EventsNews.fromJson(it) } }
            )
        }
    }
}
