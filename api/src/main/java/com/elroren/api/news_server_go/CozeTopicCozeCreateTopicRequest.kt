/*
 * Carries a create-topic request with six optional fields. fromJson reads them from a parsed
 * object, and toJson writes them back under the same snake_case keys. A null object yields null;
 * otherwise all six fields are read, each from its own key.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CozeTopicCozeCreateTopicRequest(
    val topicName: String? = null,
    val interests: String? = null,
    val topicId: String? = null,
    val createUnique: Boolean? = null,
    val topicShowName: String? = null,
    val topicType: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeTopicCozeCreateTopicRequest? {
            if (json == null) {
                return null
            }
            return CozeTopicCozeCreateTopicRequest(
                topicName = readString(json.fields["topic_name"]),
                interests = readString(json.fields["interests"]),
                topicId = readInt64(json.fields["topic_id"]),
                createUnique = readBoolean(json.fields["create_unique"]),
                topicShowName = readString(json.fields["topic_show_name"]),
                topicType = readString(json.fields["topic_type"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        // These keys must match the ones in fromJson, or a round trip through toJson and fromJson
        // would lose the field.
        return bamObject(
            "topic_name" to bamValueOrNull(topicName),
            "interests" to bamValueOrNull(interests),
            "topic_id" to bamInt64NumberOrNull(topicId),
            "create_unique" to bamValueOrNull(createUnique),
            "topic_show_name" to bamValueOrNull(topicShowName),
            "topic_type" to bamValueOrNull(topicType)
        )
    }
}
