/*
 * Maps a suggested-question response between Kotlin properties and a BamValue object. toJson
 * writes each property under a snake_case key, and the companion fromJson reads those same keys
 * back, so the two key lists must stay in step or a round trip drops a field.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CozeUserGetSuggestQuestionResponse(
    val code: Double? = null,
    val message: String? = null,
    val question: String? = null,
    val inputData: String? = null,
    val sessionId: String? = null,
    val id: String? = null,  // int64 -> String
    val taskId: String? = null,  // int64 -> String
    val extra: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "question" to bamValueOrNull(question),
        "input_data" to bamValueOrNull(inputData),
        "session_id" to bamValueOrNull(sessionId),
        "id" to bamInt64NumberOrNull(id),
        "task_id" to bamInt64NumberOrNull(taskId),
        "extra" to bamValueOrNull(extra)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeUserGetSuggestQuestionResponse? {
            // A null object gives a null response, not an instance with every field null.
            if (json == null) return null
            return CozeUserGetSuggestQuestionResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                question = readString(json.fields["question"]),
                inputData = readString(json.fields["input_data"]),
                sessionId = readString(json.fields["session_id"]),
                id = readInt64(json.fields["id"]),
                taskId = readInt64(json.fields["task_id"]),
                extra = readString(json.fields["extra"])
            )
        }
    }
}
