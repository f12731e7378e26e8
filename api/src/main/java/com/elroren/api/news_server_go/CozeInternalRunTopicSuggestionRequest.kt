/*
 * Maps a request carrying one topic id to and from a BamValue object under the key topic_id.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class CozeInternalRunTopicSuggestionRequest(

    // 64-bit id kept as a string, written to JSON as an int64 number
    val topicId: String? = null,

) : BamJsonSerializable {
    /**
     * The id string is passed to bamInt64NumberOrNull, so it goes out as a JSON number rather than
     * quoted text, and fromJson uses readInt64 to turn it back into a string.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "topic_id" to bamInt64NumberOrNull(topicId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeInternalRunTopicSuggestionRequest? {
            if (json == null) return null
            return CozeInternalRunTopicSuggestionRequest(
                topicId = json.fields["topic_id"].readInt64(),
            )
        }
    }
}
