/*
 * Converts between a JSON object and four optional lists of I18nI18N, stored under snake_case
 * keys. toJson writes each list with bamValueOrNull, and the companion fromJson reads the same
 * keys back.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class EventsRawEventContent(
    val unparsedArticles: List<I18nI18N>? = null,
    val simpleRead: List<I18nI18N>? = null,
    val aiRead: List<I18nI18N>? = null,
    val introduction: List<I18nI18N>? = null,
) : BamJsonSerializable {
    /**
     * The keys written here must match the ones fromJson reads, or a round trip would lose that
     * field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "unparsed_articles" to bamValueOrNull(unparsedArticles),
        "simple_read" to bamValueOrNull(simpleRead),
        "ai_read" to bamValueOrNull(aiRead),
        "introduction" to bamValueOrNull(introduction),
    )

    companion object {
        // A null object gives null. Otherwise, each list is read from its own key, and each
        // element is passed to I18nI18N.fromJson through readObject.
        fun fromJson(json: BamValue.ObjectValue?): EventsRawEventContent? {
            if (json == null) {
                return null
            }
            return EventsRawEventContent(
                unparsedArticles = readList(json.fields["unparsed_articles"]) { readObject(it, I18nI18N.Companion::fromJson) },
                simpleRead = readList(json.fields["simple_read"]) { readObject(it, I18nI18N.Companion::fromJson) },
                aiRead = readList(json.fields["ai_read"]) { readObject(it, I18nI18N.Companion::fromJson) },
                introduction = readList(json.fields["introduction"]) { readObject(it, I18nI18N.Companion::fromJson) },
            )
        }
    }
}
