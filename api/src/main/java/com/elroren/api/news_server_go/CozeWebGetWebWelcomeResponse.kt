/*
 * Maps six optional fields of a welcome response to and from a BamValue object. Each property uses
 * the same snake_case key in toJson and fromJson, so output from toJson keeps its values when read
 * back.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CozeWebGetWebWelcomeResponse(
    val helloWord: String? = null,
    val question: String? = null,
    val inputData: String? = null,
    val sessionId: String? = null,
    val extra: String? = null,
    val id: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "hello_word" to bamValueOrNull(helloWord),
            "question" to bamValueOrNull(question),
            "input_data" to bamValueOrNull(inputData),
            "session_id" to bamValueOrNull(sessionId),
            "extra" to bamValueOrNull(extra),
            "id" to bamInt64NumberOrNull(id),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeWebGetWebWelcomeResponse? {
            if (json == null) {
                return null
            }

            return CozeWebGetWebWelcomeResponse(
                helloWord = readString(json.fields["hello_word"]),
                question = readString(json.fields["question"]),
                inputData = readString(json.fields["input_data"]),
                sessionId = readString(json.fields["session_id"]),
                extra = readString(json.fields["extra"]),
                id = readInt64(json.fields["id"]),
            )
        }
    }
}
