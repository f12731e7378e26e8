/*
 * Converts a suggested-question reply between a BamValue object and typed fields: a list of
 * suggested questions, a numeric code and a message. Each field keeps the same snake_case key in
 * both directions. The list elements are built through CozeEventSuggestQuestion.fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class CozeEventGetEventSuggestQuestionResponse(
    public val suggestQuestions: List<CozeEventSuggestQuestion>? = null,
    public val code: Double? = null,
    public val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "suggest_questions" to suggestQuestions.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): CozeEventGetEventSuggestQuestionResponse? = json?.let { value ->
            CozeEventGetEventSuggestQuestionResponse(
                suggestQuestions = value.fields["suggest_questions"].readList { it.readObject(CozeEventSuggestQuestion::fromJson) },
                code = value.fields["code"].readDouble(),
                message = value.fields["message"].readString(),
            )
        }
    }
}
