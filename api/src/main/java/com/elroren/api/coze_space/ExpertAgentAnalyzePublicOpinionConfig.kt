/*
 * Describes a public-opinion analysis setup: a keyword, a description, lists of related words and
 * authorized channels, and a search flag. toJson writes each camelCase property under a snake_case
 * key, and fromJson reads those same keys, so the two key sets must change together. Nested list
 * items delegate to the fromJson of their own types.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ExpertAgentAnalyzePublicOpinionConfig(
    val keyWord: String? = null,
    val description: String? = null,
    val relatedWords: List<ExpertAgentRelatedWord>? = null,
    val authorizedChannels: List<ExpertAgentChannel>? = null,
    val isOpenSearch: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "key_word" to bamValueOrNull(keyWord),
        "description" to bamValueOrNull(description),
        "related_words" to bamValueOrNull(relatedWords),
        "authorized_channels" to bamValueOrNull(authorizedChannels),
        "is_open_search" to bamValueOrNull(isOpenSearch),
    )

    companion object {
        // A null json gives a null config; a key absent from fields reaches its reader as null.
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentAnalyzePublicOpinionConfig? = if (json == null) null else ExpertAgentAnalyzePublicOpinionConfig(
            keyWord = readString(json.fields["key_word"]),
            description = readString(json.fields["description"]),
            relatedWords = readList(json.fields["related_words"]) { item ->
                readObject(item) { ExpertAgentRelatedWord.fromJson(it) }
            },
            authorizedChannels = readList(json.fields["authorized_channels"]) { item ->
                readObject(item) { ExpertAgentChannel.fromJson(it) }
            },
            isOpenSearch = readBoolean(json.fields["is_open_search"]),
        )
    }
}
