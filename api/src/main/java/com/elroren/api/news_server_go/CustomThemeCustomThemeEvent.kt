/*
 * Maps a theme event to and from a JSON object. The references, covers and markdown summaries are
 * delegated to the fromJson of EventsReference, EventsCover and I18nI18N. The id and time are held
 * as Kotlin strings but are written and read through the int64 helpers, while the other scalars
 * use the plain value and string helpers.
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

data class CustomThemeCustomThemeEvent(
    val id: String? = null,
    val title: String? = null,
    val summary: String? = null,
    val time: String? = null,
    val refs: List<EventsReference?>? = null,
    val covers: List<EventsCover?>? = null,
    val summaryMarkdown: List<I18nI18N?>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("id" to bamInt64NumberOrNull(id), "title" to bamValueOrNull(title), "summary" to bamValueOrNull(summary), "time" to bamInt64NumberOrNull(time), "refs" to bamValueOrNull(refs), "covers" to bamValueOrNull(covers), "summary_markdown" to bamValueOrNull(summaryMarkdown))
    companion object {
    fun fromJson(json: BamValue.ObjectValue?): CustomThemeCustomThemeEvent? {
        if (json == null) return null
        // For each of the three lists, readList walks the elements and readObject passes each one
        // to the nested type's fromJson. The list element types allow null entries.
        return CustomThemeCustomThemeEvent(id = readInt64(json.fields["id"]), title = readString(json.fields["title"]), summary = readString(json.fields["summary"]), time = readInt64(json.fields["time"]), refs = readList(json.fields["refs"]) { value -> readObject(value) { obj -> EventsReference.fromJson(obj) } }, covers = readList(json.fields["covers"]) { value -> readObject(value) { obj -> EventsCover.fromJson(obj) } }, summaryMarkdown = readList(json.fields["summary_markdown"]) { value -> readObject(value) { obj -> I18nI18N.fromJson(obj) } })
    }
    }
}
