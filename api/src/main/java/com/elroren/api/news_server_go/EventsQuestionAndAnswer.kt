/*
 * Converts a question-and-answer pair between this data class and a BamValue object, where each
 * side is a list of I18nI18N entries. fromJson reads back the keys that toJson writes.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class EventsQuestionAndAnswer(
    val question: List<I18nI18N?>? = null,
    val answer: List<I18nI18N?>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "Question" to bamValueOrNull(question),
            "Answer" to bamValueOrNull(answer),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EventsQuestionAndAnswer? {
            if (json == null) return null
            return EventsQuestionAndAnswer(
                question = readList(json.fields["Question"]) { readObject(it) { I18nI18N.fromJson(it) } },
                answer = readList(json.fields["Answer"]) { readObject(it) { I18nI18N.fromJson(it) } },
            )
        }
    }
}
