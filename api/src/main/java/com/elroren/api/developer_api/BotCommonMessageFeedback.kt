/*
 * Carries a user's feedback on a message: the feedback kind, a list of unlike reason types and
 * free-text detail. toJson writes the three fields under snake_case keys. fromJson reads them back
 * and decodes the kind, and each list item, through the matching enum's fromJson lookup.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class BotCommonMessageFeedback(
    /** feedback type */
    val feedbackType: BotCommonMessageFeedbackType? = null,
    /** unlike feedback reason type */
    val detailTypes: List<BotCommonMessageFeedbackDetailType>? = null,
    /** unlike feedback content */
    val detailContent: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "feedback_type" to bamValueOrNull(this.feedbackType),
            "detail_types" to bamValueOrNull(this.detailTypes),
            "detail_content" to bamValueOrNull(this.detailContent),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotCommonMessageFeedback? = json?.let {
            BotCommonMessageFeedback(
                feedbackType = BotCommonMessageFeedbackType.fromJson(it.fields["feedback_type"]),
                detailTypes = readList(it.fields["detail_types"]) { item ->
                    BotCommonMessageFeedbackDetailType.fromJson(item)
                },
                detailContent = readString(it.fields["detail_content"]),
            )
        }
    }
}
