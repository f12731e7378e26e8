/*
 * Carries one interest-feedback record and converts it to and from the BamValue object form under
 * snake_case keys. toJson writes every property under a fixed key, and the companion fromJson
 * reads the same keys back, so a key renamed in one place must be renamed in the other. A null
 * input object gives a null result rather than an empty record.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class InterestFeedBackObject(
    val feedbackType: InterestFeedBackType? = null,
    val tag: BaseTag? = null,
    val botId: String? = null,
    val eventUuid: String? = null,
    val displayContent: List<I18nI18N>? = null,
    val isAlreadyGivenFeedback: Boolean? = null,
    val isMoment: Boolean? = null
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "feedback_type" to bamValueOrNull(feedbackType),
        "tag" to bamValueOrNull(tag),
        "bot_id" to bamInt64NumberOrNull(botId),
        "event_uuid" to bamValueOrNull(eventUuid),
        "display_content" to bamValueOrNull(displayContent),
        "is_already_given_feedback" to bamValueOrNull(isAlreadyGivenFeedback),
        "is_moment" to bamValueOrNull(isMoment)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            InterestFeedBackObject(
                feedbackType = InterestFeedBackType.fromJson(json.fields["feedback_type"]),
                tag = readObject(json.fields["tag"]) { BaseTag.fromJson(it) },
                botId = readInt64(json.fields["bot_id"]),
                eventUuid = readString(json.fields["event_uuid"]),
                displayContent = readList(json.fields["display_content"]) { readObject(it) { value -> I18nI18N.fromJson(value) } },
                isAlreadyGivenFeedback = readBoolean(json.fields["is_already_given_feedback"]),
                isMoment = readBoolean(json.fields["is_moment"])
            )
        }
    }
}
