/*
 * Converts a comment record (author name, author id and a list of I18nI18N content entries)
 * between a BamValue object and a data class.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class EventsSocialMediaComment(
    val authorName: String? = null,
    val authorId: String? = null,
    val content: List<I18nI18N>? = null,
) : BamJsonSerializable {

    companion object {
        /**
         * A null json yields null. Each content element is unwrapped with readObject and then
         * parsed by I18nI18N.fromJson.
         */
        fun fromJson(json: BamValue.ObjectValue?): EventsSocialMediaComment? {
            if (json == null) return null
            return EventsSocialMediaComment(
                authorName = readString(json.fields["author_name"]),
                authorId = readString(json.fields["author_id"]),
                content = readList(json.fields["content"]) { value -> readObject(value) { I18nI18N.fromJson(it) } },
            )
        }
    }

    /**
     * Writes exactly the keys that fromJson reads, so a parsed comment can be serialized back
     * under the same names.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "author_name" to bamValueOrNull(authorName),
        "author_id" to bamValueOrNull(authorId),
        "content" to bamValueOrNull(content),
    )
}
