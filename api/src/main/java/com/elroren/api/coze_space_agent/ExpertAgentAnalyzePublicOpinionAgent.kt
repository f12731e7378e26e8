/*
 * Carries a keyword, a description, lists of related words and channels, and a search flag between
 * Kotlin properties and snake_case BamValue objects. toJson passes each property through
 * bamValueOrNull under its key. fromJson reads the same keys back and hands each nested list item
 * to the matching type's parser.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ExpertAgentAnalyzePublicOpinionAgent(
    val keyWord: String? = null,
    val description: String? = null,
    val relatedWords: List<ExpertAgentRelatedWord>? = null,
    val channel: List<ExpertAgentChannel>? = null,
    val isOpenSearch: Boolean? = null,
) : BamJsonSerializable {
    /**
     * Key names must stay identical to those read in fromJson, or values will not survive a round
     * trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "key_word" to bamValueOrNull(this.keyWord),
        "description" to bamValueOrNull(this.description),
        "related_words" to bamValueOrNull(this.relatedWords),
        "channel" to bamValueOrNull(this.channel),
        "is_open_search" to bamValueOrNull(this.isOpenSearch),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentAnalyzePublicOpinionAgent? {
            // A null object yields null rather than an instance with every property empty.
            val value = json ?: return null
            // Each list item is first read as an object, then parsed by ExpertAgentRelatedWord or
            // ExpertAgentChannel fromJson.
            return ExpertAgentAnalyzePublicOpinionAgent(
                keyWord = readString(value.fields["key_word"]),
                description = readString(value.fields["description"]),
                relatedWords = readList(value.fields["related_words"]) { item -> readObject(item) { ExpertAgentRelatedWord.fromJson(it) } },
                channel = readList(value.fields["channel"]) { item -> readObject(item) { ExpertAgentChannel.fromJson(it) } },
                isOpenSearch = readBoolean(value.fields["is_open_search"]),
            )
        }
    }
}
