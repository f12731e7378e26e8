/*
 * Converts a content item of a social-media entry between a BamValue object and a data class.
 * fromJson reads author, link, title and cover as strings, plus two nested lists: content, made of
 * I18nI18N entries, and comments, parsed through EventsSocialMediaComment.fromJson. toJson writes
 * the same seven keys back, so a key renamed in one method must be renamed in the other.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class EventsSocialMediaContent(
    val authorName: String? = null,
    val authorId: String? = null,
    val content: List<I18nI18N>? = null,
    val comments: List<EventsSocialMediaComment>? = null,
    val link: String? = null,
    val title: String? = null,
    val cover: String? = null,
) : BamJsonSerializable {

    companion object {
        /**
         * Returns null for a null object. content and comments are each read element by element
         * through readObject and that element type's fromJson.
         */
        fun fromJson(json: BamValue.ObjectValue?): EventsSocialMediaContent? {
            if (json == null) return null
            return EventsSocialMediaContent(
                authorName = readString(json.fields["author_name"]),
                authorId = readString(json.fields["author_id"]),
                content = readList(json.fields["content"]) { value -> readObject(value) { I18nI18N.fromJson(it) } },
                comments = readList(json.fields["comments"]) { value -> readObject(value) { EventsSocialMediaComment.fromJson(it) } },
                link = readString(json.fields["link"]),
                title = readString(json.fields["title"]),
                cover = readString(json.fields["cover"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "author_name" to bamValueOrNull(authorName),
        "author_id" to bamValueOrNull(authorId),
        "content" to bamValueOrNull(content),
        "comments" to bamValueOrNull(comments),
        "link" to bamValueOrNull(link),
        "title" to bamValueOrNull(title),
        "cover" to bamValueOrNull(cover),
    )
}
