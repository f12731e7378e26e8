/*
 * Converts the suggested-topics reply between typed properties and a BamValue object. toJson
 * writes suggest_topics, code and message through bamValueOrNull, and fromJson reads those same
 * keys back with the read helpers.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

public data class CozeTopicGetSuggestTopicResponse(
    public val suggestTopics: List<String>? = null,
    public val code: Double? = null,
    public val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "suggest_topics" to bamValueOrNull(suggestTopics),
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
        )

    public companion object {
        // A null object gives null; otherwise each field is read from its own key.
        public fun fromJson(json: BamValue.ObjectValue?): CozeTopicGetSuggestTopicResponse? {
            if (json == null) return null
            return CozeTopicGetSuggestTopicResponse(
                suggestTopics = readList(json.fields["suggest_topics"]) { item -> readString(item) },
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
