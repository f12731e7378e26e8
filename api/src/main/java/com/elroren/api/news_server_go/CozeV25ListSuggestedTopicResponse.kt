/*
 * Holds a suggested-topic response made of a status code, a message and two string lists, and
 * converts it to and from a BamValue object under snake_case keys. toJson writes the same four
 * keys that fromJson reads, so each field keeps its name across serialization and parsing.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

public data class CozeV25ListSuggestedTopicResponse(
    public val code: Double? = null,
    public val message: String? = null,
    public val topicList: List<String>? = null,
    public val rawTopicList: List<String>? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(this.code),
        "message" to bamValueOrNull(this.message),
        "topic_list" to bamValueOrNull(this.topicList),
        "raw_topic_list" to bamValueOrNull(this.rawTopicList)
    )

    public companion object {
        // Each list is read element by element with readString: topic_list fills topicList and
        // raw_topic_list fills rawTopicList. The two lists are read separately, and neither is
        // built from the other.
        public fun fromJson(json: BamValue.ObjectValue?): CozeV25ListSuggestedTopicResponse? = json
            ?.let(
                { obj ->
                    CozeV25ListSuggestedTopicResponse(
                        code = obj.fields["code"].readDouble(),
                        message = obj.fields["message"].readString(),
                        topicList = obj.fields["topic_list"].readList { v -> v.readString() },
                        rawTopicList = obj.fields["raw_topic_list"].readList { v -> v.readString() },
                    )
                }
            )
    }
}
